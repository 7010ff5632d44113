package sg.com.norreto.skylink.sdk.rtc;

import org.json.JSONObject;

class SignalingSocket {
    void onConnect() {
    }

    void onDisconnect() {
    }

    void onEvent(Object... args) {
    }

    void onMessage(String message) {
    }

    void onMessage(JSONObject message) {
    }
}
