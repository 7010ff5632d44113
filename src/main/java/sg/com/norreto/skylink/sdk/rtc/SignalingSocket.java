/*
 * Wraps a socket.io client for the signaling server. The constructor configures the client,
 * attaches handler objects for connect, disconnect, both error events and "message", and then
 * connects at once. The on* methods turn those events into listener calls, and incoming text is
 * parsed to JSON first. send, emit and join write to the same socket.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.util.Log;

import com.github.nkzawa.engineio.client.transports.WebSocket;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * The socket.io connection to the signaling server: messages go out as "message" events, and the
 * socket's events go to the SignalingListener (on the socket's own thread).
 */
class SignalingSocket {
    final SignalingListener listener;
    final Socket socket;

    SignalingSocket(SignalingListener listener, String url) throws URISyntaxException {
        this.listener = listener;
        IO.Options options = new IO.Options();
        // WebSocket only, with no long-polling fallback.
        options.transports = new String[]{WebSocket.NAME};
        // The library never retries a dropped connection.
        options.reconnection = false;
        // Each instance gets its own manager instead of sharing one cached for the same URL.
        options.forceNew = true;
        socket = IO.socket(url, options);
        socket.on(Socket.EVENT_CONNECT, new SocketConnectListener(this));
        socket.on(Socket.EVENT_DISCONNECT, new SocketDisconnectListener(this));
        socket.on(Socket.EVENT_CONNECT_ERROR, new SocketEventListener(this));
        socket.on(Socket.EVENT_ERROR, new SocketEventListener(this));
        socket.on("message", new SocketMessageListener(this));
        socket.connect();
    }

    void onConnect() {
        listener.onOpen(this);
    }

    void onDisconnect() {
        listener.onClose();
    }

    void onEvent(Object... args) {
        // An error event with no arguments still reports something; otherwise the first argument's
        // string form is used.
        listener.onError(args.length > 0 ? String.valueOf(args[0]) : "signaling error");
    }

    void onMessage(String message) {
        try {
            onMessage(new JSONObject(message));
        } catch (JSONException e) {
            // Malformed text is logged with the raw message and dropped, so the listener hears
            // nothing.
            Log.e(SignalingListener.TAG, message, e);
        }
    }

    void onMessage(JSONObject message) {
        listener.onMessage(message);
    }

    void send(JSONObject message) {
        socket.emit("message", message);
    }

    void emit(String event, Object... args) {
        socket.emit(event, args);
    }

    void join(String room, Object userData, Ack answer) {
        socket.emit("join", new SkylinkConnection.Message().put("room", room).put("userData",
                JSONObject.wrap(userData)), answer);
    }

    /**
     * Closes without telling the listener.
     */
    void close() {
        // Handlers go first, so the disconnect that close() causes does not reach the listener.
        socket.off();
        socket.close();
    }
}
