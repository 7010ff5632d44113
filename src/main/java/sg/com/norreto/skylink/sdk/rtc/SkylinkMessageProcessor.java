package sg.com.norreto.skylink.sdk.rtc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the message types it is registered for, and is given its connection before any message
 * arrives.
 */
interface SkylinkMessageProcessor {
    void process(JSONObject message) throws JSONException;

    void setSkylinkConnection(SkylinkConnection skylinkConnection);
}
