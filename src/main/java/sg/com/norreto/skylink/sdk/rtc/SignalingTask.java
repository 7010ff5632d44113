package sg.com.norreto.skylink.sdk.rtc;

abstract class SignalingTask {
    static final String TAG = SignalingTask.class.getSimpleName();

    abstract void execute() throws Exception;
}
