/*
 * Handles an acknowledgement message by passing its "mid" field to the connection's ack manager.
 */
package sg.com.norreto.skylink.sdk.rtc;

import org.json.JSONException;
import org.json.JSONObject;

class MessageAckHandler implements SkylinkMessageProcessor {
    private SkylinkConnection connection;

    @Override
    public void process(JSONObject message) throws JSONException {
        String mid = message.getString("mid");
        connection.getAckManager().acknowledge(mid);
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {
        connection = skylinkConnection;
    }
}
