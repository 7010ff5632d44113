package sg.com.norreto.skylink.sdk.rtc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Builds connection strings. A connection string is the address of a room on the room server:
 * <pre>
 * SERVER/room/ROOM?appKey=APP_KEY&amp;user=USER&amp;start=START&amp;duration=HOURS
 * </pre>
 * with each value URL-encoded: SERVER is the system property {@code skylink.server} (default
 * http://localhost:8025), ROOM the room's name, START the time from which the string holds, in
 * milliseconds since 1970, and HOURS how long it holds. A GET there answers, while START &lt;= now
 * &lt; START + HOURS, with the room's settings as JSON: {@code {"signalingServer": the socket.io
 * server's URL, "room": the room's key there, "iceServers": [{"url", "username", "credential"}]}};
 * otherwise with an error status and the reason as text.
 */
class SkylinkUrlBuilder {
    static String getSkylinkConnectionString(String roomName, String appKey, String userName,
                                             Date startTime, int duration) {
        return System.getProperty("skylink.server", "http://localhost:8025") + "/room/" + encode(roomName)
                + "?appKey=" + encode(appKey) + "&user=" + encode(userName) + "&start=" + startTime.getTime()
                + "&duration=" + duration;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
