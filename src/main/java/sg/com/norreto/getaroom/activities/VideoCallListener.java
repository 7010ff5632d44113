package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to switch to video call
 */
class VideoCallListener implements DialogInterface.OnClickListener {
    final String calleeEmail;
    final OnCallSentActivity activity;

    /**
     * The callee email is fixed when the dialog is built, and a click launches the video call with
     * it.
     */
    VideoCallListener(OnCallSentActivity onCallSentActivity, String calleEmail) {
        activity = onCallSentActivity;
        calleeEmail = calleEmail;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        //Launch video call to current callee
        activity.launchVideoCallActivity(calleeEmail);
    }
}
