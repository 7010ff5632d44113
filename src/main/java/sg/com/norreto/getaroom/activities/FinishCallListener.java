/*
 * Dialog click handler that has the room fragment start SkylinkMainActivity and then finish its
 * enclosing activity.
 */
package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to close the activity
 */
class FinishCallListener implements DialogInterface.OnClickListener {
    final RoomFragment fragment;

    FinishCallListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.finishActivity();
    }
}
