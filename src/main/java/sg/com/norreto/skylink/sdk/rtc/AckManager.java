package sg.com.norreto.skylink.sdk.rtc;

class AckManager {
    void acknowledge(String mid) {
    }
}
