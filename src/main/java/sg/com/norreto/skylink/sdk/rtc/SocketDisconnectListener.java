/*
 * Adapts the socket's disconnect event to SignalingSocket.onDisconnect and ignores the event
 * arguments.
 */
package sg.com.norreto.skylink.sdk.rtc;

import com.github.nkzawa.emitter.Emitter;

class SocketDisconnectListener implements Emitter.Listener {
    final SignalingSocket target;

    SocketDisconnectListener(SignalingSocket target) {
        this.target = target;
    }

    @Override
    public void call(Object... args) {
        target.onDisconnect();
    }
}
