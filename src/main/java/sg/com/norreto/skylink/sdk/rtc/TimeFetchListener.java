/*
 * Callback for a time fetch: one method receives the fetched Date, and the other signals that the
 * fetch failed.
 */
package sg.com.norreto.skylink.sdk.rtc;

import java.util.Date;

interface TimeFetchListener {

    void onCurrentTimeFetched(Date date);

    void onCurrentTimeFetchedFailed();
}
