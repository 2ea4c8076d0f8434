/*
 * Checks TextUiUtils against a context themed with the caller's test theme: lenient string
 * formatting, argument checks, the emoji consistency set, motion easings read from theme
 * attributes, theme attribute lookups, small view helpers and bounded system property parsing.
 * Each test calls a utility directly and asserts either its result or the exact message it throws,
 * which message() captures. The emoji test installs a Robolectric shadow whose static field
 * decides what the platform call returns. The system property test sets a JVM-wide property and
 * clears it at the end.
 */
package app.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.EmojiConsistency;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.ui.R;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class TextUiUtilsTest {
    /**
     * Every theme attribute lookup in these tests resolves through CallerTheme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.CallerTheme);

    private TimeInterpolator easing(int attr) {
        return TextUiUtils.resolveMotionEasing(context, attr, null);
    }

    private static String message(Class<? extends Throwable> type, Runnable call) {
        // Fails the test unless call throws the given type, and returns the message so that its
        // wording can be compared exactly.
        return assertThrows(type, call::run).getMessage();
    }

    @Test
    public void lenientFormatFillsPlaceholdersAndKeepsTheRest() {
        // Arguments left over after filling the placeholders are appended in square brackets: the
        // 1 fills x=%s, and 2 and 3 become [2, 3].
        assertEquals("x=1 [2, 3]", TextUiUtils.lenientFormat("x=%s", 1, 2, 3));
        // A placeholder with no argument left stays as a literal %s.
        assertEquals("1 and %s", TextUiUtils.lenientFormat("%s and %s", 1));
    }

    @Test
    public void lenientToStringDescribesAThrowingToString() {
        Object broken = new Object() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        // The expected text rebuilds the default Object.toString form, class name, @ and hex
        // identity hash, because the overridden toString cannot be called.
        String id = broken.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(broken));
        assertEquals("<" + id + " threw java.lang.IllegalStateException>", TextUiUtils.lenientToString(broken));
    }

    @Test
    public void checksThrowOnlyOnABadValue() {
        // Passing values return normally; the message is used only on failure, and zero counts as
        // non-negative.
        TextUiUtils.checkArgument("unused", true);
        TextUiUtils.checkNonNegative(0);
        TextUiUtils.checkNotNull("unused", "");
        // The given message becomes the exception's message unchanged.
        assertEquals("bad", message(IllegalArgumentException.class, () -> TextUiUtils.checkArgument("bad", false)));
        assertThrows(IllegalArgumentException.class, () -> TextUiUtils.checkNonNegative(-1));
        assertEquals("value", message(NullPointerException.class, () -> TextUiUtils.checkNotNull("value", null)));
    }

    // Gives getEmojiConsistencySet the set that a test chooses, as a device would.
    @Implements(EmojiConsistency.class)
    public static class ShadowEmojiConsistency {
        /**
         * Static because the shadowed platform method is static; the test sets it before each
         * call.
         */
        static Set<?> set;

        @Implementation
        protected static Set<?> getEmojiConsistencySet() {
            return set;
        }
    }

    @Test
    @Config(shadows = ShadowEmojiConsistency.class)
    public void emojiConsistencySetIsKeptWholeOnlyWhenEveryElementIsACodePointArray() {
        Set<int[]> emoji = Set.of(new int[] {0x1F600}, new int[] {0x1F44D, 0x1F3FD});
        ShadowEmojiConsistency.set = emoji;
        // A set made only of int arrays comes back as the very same object.
        assertSame(emoji, TextUiUtils.getEmojiConsistencySet());
        // One element that is not an int array makes the result empty, even though an int array is
        // also present, so the set is never filtered element by element.
        ShadowEmojiConsistency.set = Set.of(new int[] {0x1F600}, "not code points");
        assertTrue(TextUiUtils.getEmojiConsistencySet().isEmpty());
    }

    @Test
    public void motionEasingFollowsTheThemeOrGivesBackTheDefault() {
        // At t = 0.5 the theme's standard easing gives about 0.775 (within 0.01), where a linear
        // one would give 0.5.
        assertEquals(0.775f, easing(R.attr.motionEasingStandard).getInterpolation(0.5f), 0.01f);
        // The path easing gives 0.4 at t = 0.25.
        assertEquals(0.4f, easing(R.attr.motionEasingPath).getInterpolation(0.25f), 0.01f);
        assertTrue(easing(R.attr.motionEasingLinearInterpolator) instanceof LinearInterpolator);
        TimeInterpolator fallback = new LinearInterpolator();
        // An attribute the theme leaves unset returns the caller's fallback object itself.
        assertSame(fallback, TextUiUtils.resolveMotionEasing(context, R.attr.unsetAttr, fallback));
    }

    @Test
    public void motionEasingRejectsBadValues() {
        // countAttr holds a plain number (3, below), not an interpolator, so resolution fails with
        // this message.
        assertTrue(message(IllegalArgumentException.class, () -> easing(R.attr.countAttr))
                .startsWith("Motion easing theme attribute must be an @interpolator resource"));
        // The bezier form needs exactly four control points, and the message gives the count
        // found.
        assertEquals("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: 3",
                message(IllegalArgumentException.class, () -> easing(R.attr.motionEasingThreePoints)));
        // Each control point must lie within 0..1, so 1.5 is refused.
        assertEquals("Motion easing control point value must be between 0 and 1; instead got: 1.5",
                message(IllegalArgumentException.class, () -> easing(R.attr.motionEasingOutOfRange)));
    }

    @Test
    public void themeAttributesResolveOrFallBack() {
        // The TypedValue's data for countAttr is 3, and an unset attribute gives null instead of a
        // TypedValue.
        assertEquals(3, TextUiUtils.resolveThemeAttribute(context.getTheme(), R.attr.countAttr).data);
        assertNull(TextUiUtils.resolveThemeAttribute(context.getTheme(), R.attr.unsetAttr));
        assertTrue(TextUiUtils.resolveBooleanAttribute(context.getTheme(), R.attr.flagAttr, false));
        // For accentAttr, which holds a color, the result is false, the default passed here.
        assertFalse(TextUiUtils.resolveBooleanAttribute(context.getTheme(), R.attr.accentAttr, false));
        assertEquals(3, TextUiUtils.resolveIntAttribute(context, R.attr.countAttr, 7));
        // accentAttr yields the default 7, while countAttr's value 3 is read as an int.
        assertEquals(7, TextUiUtils.resolveIntAttribute(context, R.attr.accentAttr, 7));
    }

    @Test
    public void requiredThemeAttributesNameWhatIsMissing() {
        // The required lookup returns the TypedValue, whose data is the color value set for
        // accentAttr.
        assertEquals(0xFF6200EE, TextUiUtils.getRequiredThemeAttribute(R.attr.accentAttr, context, "Chip").data);
        // The message names the component passed in and the attribute as package:type/name.
        assertTrue(message(IllegalArgumentException.class,
                () -> TextUiUtils.getRequiredThemeAttribute(R.attr.unsetAttr, context, "Chip"))
                .startsWith("Chip requires a value for the app.ui:attr/unsetAttr attribute"));
        // The view variant names the view's class in place of a component name.
        assertTrue(message(IllegalArgumentException.class,
                () -> TextUiUtils.getRequiredViewThemeAttribute(new EditText(context), R.attr.unsetAttr))
                .startsWith("android.widget.EditText requires"));
    }

    @Test
    public void viewHelpers() {
        EditText editText = new EditText(context);
        new FrameLayout(context).addView(editText);
        // A new EditText reports an input type, and TYPE_NULL makes hasInputType false.
        assertTrue(TextUiUtils.hasInputType(editText));
        editText.setInputType(InputType.TYPE_NULL);
        assertFalse(TextUiUtils.hasInputType(editText));
        EditorInfo editorInfo = new EditorInfo();
        TextUiUtils.maybeFixInputConnection(editorInfo, new BaseInputConnection(editText, true), editText);
        // The EditText has no hint set, so hintText in the editor info is still null after the
        // call.
        assertNull(editorInfo.hintText);
        ColorStateList[] tint = new ColorStateList[1];
        // The anonymous drawable records the list it receives, showing that setTint passes the
        // color as a ColorStateList whose default color is that color.
        TextUiUtils.setTint(new ColorDrawable() {
            @Override
            public void setTintList(ColorStateList list) {
                tint[0] = list;
            }
        }, 0xFF00FF00);
        assertEquals(0xFF00FF00, tint[0].getDefaultColor());
    }

    @Test
    public void systemPropertyLongIsBoundedAndParsed() {
        String key = "textUiUtilsTest.value";
        // An unset property gives the default 5.
        assertEquals(5, TextUiUtils.getSystemPropertyLong(key, 5, 1, 10));
        System.setProperty(key, "10");
        // The upper bound 10 is inclusive.
        assertEquals(10, TextUiUtils.getSystemPropertyLong(key, 5, 1, 10));
        System.setProperty(key, "11");
        // 11 is outside 1..10, so the message names the key, the range and the value.
        assertEquals("System property 'textUiUtilsTest.value' should be in range 1..10, but is '11'",
                message(IllegalStateException.class, () -> TextUiUtils.getSystemPropertyLong(key, 5, 1, 10)));
        System.setProperty(key, "ten");
        // A value that is not a number gets its own message.
        assertEquals("System property 'textUiUtilsTest.value' has unrecognized value 'ten'",
                message(IllegalStateException.class, () -> TextUiUtils.getSystemPropertyLong(key, 5, 1, 10)));
        // Cleared so that the JSVM-wide property does not reach other tests.
        System.clearProperty(key);
    }
}
