/*
 * Forwards every argument of a socket event, unchanged, to SignalingSocket.onEvent.
 */
package sg.com.norreto.skylink.sdk.rtc;

import com.github.nkzawa.emitter.Emitter;

class SocketEventListener implements Emitter.Listener {
    final SignalingSocket target;

    SocketEventListener(SignalingSocket target) {
        this.target = target;
    }

    @Override
    public void call(Object... args) {
        target.onEvent(args);
    }
}
