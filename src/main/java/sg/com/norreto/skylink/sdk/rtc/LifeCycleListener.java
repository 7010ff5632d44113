package sg.com.norreto.skylink.sdk.rtc;

/**
 * Hears the connection's life cycle, on the main thread.
 */
public interface LifeCycleListener {
    /**
     * After connectToRoom: true once in the room (message null), or false with the reason.
     */
    void onConnect(boolean isSuccess, String message);

    /**
     * The signaling server closed or failed; the connection is then disconnected.
     */
    void onDisconnect(int errorCode, String message);

    void onReceiveLog(String message);

    /**
     * Something the app may show that does not end a connection on its own, e.g. a locked room
     * refusing this one (which is then disconnected).
     */
    void onWarning(String message);
}
