package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to switch to video call
 */
class VideoCallListener implements DialogInterface.OnClickListener {
    final String roomName;
    final OnCallSentActivity activity;

    /**
     * The room is fixed when the dialog is built, and a click launches the video call in it.
     */
    VideoCallListener(OnCallSentActivity onCallSentActivity, String roomName) {
        activity = onCallSentActivity;
        this.roomName = roomName;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        //Launch video call in the call's room
        activity.launchVideoCallActivity(roomName);
    }
}
