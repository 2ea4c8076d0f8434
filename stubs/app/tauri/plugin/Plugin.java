// Stand-in for the Tauri runtime's Plugin base class: a plugin is made with the app's Activity.
package app.tauri.plugin;

import android.app.Activity;

public abstract class Plugin {
    public Plugin(Activity activity) {}
}
