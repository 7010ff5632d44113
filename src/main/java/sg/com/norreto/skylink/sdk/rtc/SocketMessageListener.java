/*
 * Routes an incoming socket message to the matching SignalingSocket.onMessage overload, chosen by
 * the type of the first argument.
 */
package sg.com.norreto.skylink.sdk.rtc;

import com.github.nkzawa.emitter.Emitter;

import org.json.JSONObject;

class SocketMessageListener implements Emitter.Listener {
    final SignalingSocket target;

    SocketMessageListener(SignalingSocket target) {
        this.target = target;
    }

    @Override
    public void call(Object... args) {
        // Requires at least one argument. A first argument that is neither a String nor a
        // JSONObject, including null, is dropped without any call.
        Object arg = args[0];
        if (arg instanceof String) {
            target.onMessage((String) arg);
        } else if (arg instanceof JSONObject) {
            target.onMessage((JSONObject) arg);
        }
    }
}
