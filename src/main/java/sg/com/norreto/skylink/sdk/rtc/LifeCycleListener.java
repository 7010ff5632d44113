package sg.com.norreto.skylink.sdk.rtc;

public interface LifeCycleListener {
    void onConnect(boolean isSuccess, String message);

    void onDisconnect(int errorCode, String message);

    void onReceiveLog(String message);
}
