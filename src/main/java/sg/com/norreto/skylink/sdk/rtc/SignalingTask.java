package sg.com.norreto.skylink.sdk.rtc;

import org.json.JSONObject;

/**
 * One message of the signaling or of a data channel, handed on the connection's thread to the
 * processor of its type (none once disconnected).
 */
class SignalingTask {
    static final String TAG = SignalingTask.class.getSimpleName();
    final SkylinkConnection connection;
    final JSONObject message;

    SignalingTask(SkylinkConnection connection, JSONObject message) {
        this.connection = connection;
        this.message = message;
    }

    void execute() throws Exception {
        SkylinkMessageProcessor processor = connection.processors.get(message.getString("type"));
        if (processor != null && connection.connectionState != SkylinkConnection.ConnectionState.DISCONNECT) {
            processor.process(message);
        }
    }
}
