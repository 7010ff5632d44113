package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to cancel the ongoing call
 */
class CancelCallListener implements DialogInterface.OnClickListener {
    final OnCallSentActivity activity;

    CancelCallListener(OnCallSentActivity onCallSentActivity) {
        activity = onCallSentActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        //Cancel the call sent to the callee
        activity.presenter.cancelCall();
        // The cancel is sent to the presenter before the activity finishes.
        activity.finish();
    }
}
