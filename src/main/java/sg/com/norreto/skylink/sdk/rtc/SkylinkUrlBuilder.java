package sg.com.norreto.skylink.sdk.rtc;

import java.util.Date;

class SkylinkUrlBuilder {
    static String getSkylinkConnectionString(String roomName, String appKey, String userName,
                                             Date startTime, int duration) {
        return null;
    }
}
