package app.tauri.billing;

import android.app.Activity;

import app.tauri.plugin.Command;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the Tauri host's part: calls the BillingPlugin command named by the system property "command" with the JSON
 * args in "args", and prints how the command settled.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {
    @Test
    public void run() throws Exception {
        BillingPlugin plugin = new BillingPlugin(Robolectric.buildActivity(Activity.class).setup().get());
        Invoke invoke = new Invoke(new JSObject(System.getProperty("args", "{}")), (data, error) ->
                System.out.println(error != null ? "rejected: " + error : "resolved: " + (data == null ? "" : data)));
        Method command = BillingPlugin.class.getMethod(System.getProperty("command"), Invoke.class);
        if (!command.isAnnotationPresent(Command.class)) {
            throw new NoSuchMethodException(command.getName() + " is not a command");
        }
        command.invoke(plugin, invoke);
    }
}
