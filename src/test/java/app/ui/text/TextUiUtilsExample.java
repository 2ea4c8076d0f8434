/*
 * Prints sample results from TextUiUtils under the caller's theme: a lenientFormat call with more
 * arguments than placeholders, each motion easing sampled from t = 0 to 1, and a bounded system
 * property read.
 */
package app.ui.text;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ContextThemeWrapper;

import app.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shows TextUiUtils's calls as a caller makes them, with the caller's theme, and prints each result. */
@RunWith(RobolectricTestRunner.class)
public class TextUiUtilsExample {
    @Test
    public void run() {
        System.out.println("lenientFormat: " + TextUiUtils.lenientFormat("%s of %s", 3, 4, "left over"));
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.CallerTheme);
        for (int attr : new int[] {R.attr.motionEasingStandard, R.attr.motionEasingPath}) {
            TimeInterpolator interpolator = TextUiUtils.resolveMotionEasing(context, attr, null);
            StringBuilder line = new StringBuilder(context.getResources().getResourceEntryName(attr) + ":");
            // Steps of 0.25f are exact in binary floating point, so t reaches exactly 1.0 and each
            // easing prints five samples.
            for (float t = 0; t <= 1; t += 0.25f) {
                line.append(String.format(" %.2f -> %.3f", t, interpolator.getInterpolation(t)));
            }
            System.out.println(line);
        }
        // With timeoutMillis unset this prints the default 100; per the tests, a value outside
        // 0..1000 or one that is not a number throws instead.
        System.out.println("getSystemPropertyLong(timeoutMillis, default 100, 0..1000): "
                + TextUiUtils.getSystemPropertyLong("timeoutMillis", 100, 0, 1000));
    }
}
