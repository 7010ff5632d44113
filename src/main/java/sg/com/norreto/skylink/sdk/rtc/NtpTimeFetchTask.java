/*
 * Fetches the current time from an NTP server in the background and hands the result to a
 * TimeFetchListener in onPostExecute.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Date;

class NtpTimeFetchTask extends AsyncTask<Void, Void, Long> {

    private static final String logTag = NtpTimeFetchTask.class.getCanonicalName();
    private TimeFetchListener callback;

    public NtpTimeFetchTask(TimeFetchListener listener) {
        callback = listener;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        NtpClient ntpClient = new NtpClient();
        // Zero stands for failure: it stays 0 when requestTime fails, and onPostExecute treats any
        // zero result, fetched or not, as a failed fetch.
        long ntpTime = 0;
        if (ntpClient.requestTime("0.amazon.pool.ntp.org", 10 * 1000)) {
            ntpTime = ntpClient.getNtpTime();
            Log.d(logTag, "Fetched time " + ntpTime);
        }

        return ntpTime;
    }

    @Override
    protected void onPostExecute(Long ntpTime) {

        if (ntpTime != 0) {
            callback.onCurrentTimeFetched(new Date(ntpTime));
        } else {
            callback.onCurrentTimeFetchedFailed();
        }
    }
}
