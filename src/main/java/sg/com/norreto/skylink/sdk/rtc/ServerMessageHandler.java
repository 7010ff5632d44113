/*
 * Reads the "data", "mid" and "type" fields of a server message. Unless the connection reports
 * that mid as its own, it schedules a ServerMessageDelivery through connection.execute.
 */
package sg.com.norreto.skylink.sdk.rtc;

import org.json.JSONException;
import org.json.JSONObject;

class ServerMessageHandler implements SkylinkMessageProcessor {
    SkylinkConnection connection;

    @Override
    public void process(JSONObject message) throws JSONException {
        Object data = message.get("data");
        String mid = message.getString("mid");
        String type = message.getString("type");

        if (!connection.isOwnMessage(mid)) {
            connection.execute(new ServerMessageDelivery(this, mid, data, type));
        }
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {
        connection = skylinkConnection;
    }
}
