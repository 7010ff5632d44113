/*
 * Adapts the socket's connect event to SignalingSocket.onConnect and ignores the event arguments.
 */
package sg.com.norreto.skylink.sdk.rtc;

import com.github.nkzawa.emitter.Emitter;

class SocketConnectListener implements Emitter.Listener {
    final SignalingSocket target;

    SocketConnectListener(SignalingSocket target) {
        this.target = target;
    }

    @Override
    public void call(Object... args) {
        target.onConnect();
    }
}
