package sg.com.norreto.skylink.sdk.rtc;

class SignalingListener {
    static final String TAG = SignalingListener.class.getSimpleName();
    SkylinkConnection connection;
}
