/*
 * Runs a SignalingTask and logs any Exception it throws instead of letting the exception leave
 * run; an Error still propagates.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.util.Log;

class SafeTaskRunner implements Runnable {
    final SignalingTask owner;

    SafeTaskRunner(SignalingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.execute();
        } catch (Exception ex) {
            Log.e(SignalingTask.TAG, ex.getMessage(), ex);
        }
    }
}
