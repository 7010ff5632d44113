package sg.com.norreto.skylink.sdk.rtc;

import com.github.nkzawa.socketio.client.Ack;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The connection's side of the signaling: joins the room once the socket opens, hands each
 * message to the connection's thread, and turns the join's answer, a close or an error into the
 * connection's outcome.
 */
class SignalingListener implements Ack {
    static final String TAG = SignalingListener.class.getSimpleName();
    final SkylinkConnection connection;
    final SkylinkConnection.ConnectStateHandler handler;
    /**
     * Set once the room let this peer in.
     */
    volatile boolean joined;

    SignalingListener(SkylinkConnection.ConnectStateHandler handler) {
        this.handler = handler;
        this.connection = handler.connection;
    }

    void onOpen(SignalingSocket socket) {
        socket.join(handler.peer.room, handler.peer.userData, this);
    }

    /**
     * The join's answer: nothing when let in, else why not.
     */
    @Override
    public void call(Object... args) {
        if (args.length > 0 && args[0] != null) {
            connection.post(new PeerEventNotifier(connection, PeerEventNotifier.REFUSED, null, args[0]));
            return;
        }
        joined = true;
        connection.post(new ConnectSuccessRunnable(handler));
        onMessage(new JSONObject(Collections.singletonMap("type", "joined")));
    }

    void onMessage(JSONObject message) {
        connection.execute(new SafeTaskRunner(new SignalingTask(connection, message)));
    }

    void onClose() {
        connection.post(new ServerCloseHandler(this));
    }

    void onError(String message) {
        if (joined) {
            connection.post(new ServerErrorHandler(this, 11, message));
        } else {
            connection.post(new ConnectFailureRunnable(handler, "Unable to reach the signaling server: " + message));
        }
    }
}
