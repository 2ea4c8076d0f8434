// Stand-in for the Tauri runtime's Invoke: one command call with its args. Its outcome goes back to whoever made it
// (the host's part), as (data, null) when it resolves and (null, message) when it rejects.
package app.tauri.plugin;

import java.util.function.BiConsumer;

public class Invoke {
    private final JSObject args;
    private final BiConsumer<JSObject, String> sendResponse;

    public Invoke(JSObject args, BiConsumer<JSObject, String> sendResponse) {
        this.args = args;
        this.sendResponse = sendResponse;
    }

    public JSObject getArgs() {
        return args;
    }

    public void resolve() {
        sendResponse.accept(null, null);
    }

    public void resolve(JSObject data) {
        sendResponse.accept(data, null);
    }

    public void reject(String message) {
        sendResponse.accept(null, message);
    }
}
