// Stand-in for the Tauri runtime's Plugin base class: a plugin is made with the app's Activity.
package app.tauri.plugin;

import android.app.Activity;

public abstract class Plugin {
    protected final Activity activity;

    public Plugin(Activity activity) {
        this.activity = activity;
    }
}
