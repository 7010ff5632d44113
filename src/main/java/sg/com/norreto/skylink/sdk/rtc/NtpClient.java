package sg.com.norreto.skylink.sdk.rtc;

class NtpClient {
    boolean requestTime(String host, int timeout) {
        return false;
    }

    long getNtpTime() {
        return 0;
    }
}
