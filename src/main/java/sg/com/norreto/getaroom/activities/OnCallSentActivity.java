/*
 * Outgoing-call screen: it reads caller and callee details from the intent extras, wires the
 * cancel and try-again buttons, and creates an OnCallSentPresenter that is then kept in step with
 * onResume, onPause and onDestroy. The presenter calls back through the OnCallSentView methods to
 * show the dialling, waiting, rejected and ended states, the countdown and failure messages, and
 * finally either opens RoomActivity with the room name or closes this screen. If the callee is not
 * registered, a dialog offers joining the room or cancelling.
 */
package sg.com.norreto.getaroom.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.presenters.OnCallSentPresenter;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.OnCallSentView;

public class OnCallSentActivity extends BaseFragmentActivity implements OnClickListener,
        OnCallSentView {

    /**
     * All four values come from intent extras in onCreate; calleeName and calleeUri are only used
     * for display.
     */
    private String calleeEmail, calleeName, callerEmail, calleeUri;
    private Button tryAgainButton, cancelButton;
    private TextView helperText, countDownText, calleeInfoText;
    OnCallSentPresenter presenter;
    private RoundedImageView userImage;

    @Override
    public void closeActivity() {

        this.finish();
    }

    @Override
    public void displayCountDownText(String text) {

        countDownText.setText(getString(R.string.count_down_time, text));
    }

    @Override
    public void launchVideoCallActivity(String roomName) {

        // The room name uses the same "INVITATION_ROOM" key as the incoming-call path, while the
        // emails go under the "callerEmail" and "calleeEmail" keys.
        Intent videoCallActivity = new Intent(OnCallSentActivity.this, RoomActivity.class);
        videoCallActivity.putExtra("INVITATION_ROOM", roomName);
        videoCallActivity.putExtra("callerEmail", callerEmail);
        videoCallActivity.putExtra("calleeEmail", calleeEmail);
        startActivity(videoCallActivity);
        // Finished so that leaving the room does not return to this dialling screen.
        finish();

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == cancelButton.getId()) {
            presenter.cancelCall();
        } else if (v.getId() == tryAgainButton.getId()) {
            presenter.callAgain();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_call_sent);
        // The intent must carry extras; getExtras returns null otherwise and the getString calls
        // would throw.
        Bundle bundle = getIntent().getExtras();
        calleeEmail = bundle.getString("calleeEmail");
        callerEmail = bundle.getString("callerEmail");
        calleeName = bundle.getString("calleeName");
        calleeUri = bundle.getString("calleeUri");
        countDownText = (TextView) findViewById(R.id.tv_countDown);
        cancelButton = (Button) findViewById(R.id.btn_cancel_call);
        tryAgainButton = (Button) findViewById(R.id.btn_try_again);
        helperText = (TextView) findViewById(R.id.tv_helper_message);
        calleeInfoText = (TextView) findViewById(R.id.tv_calleeInfo);
        userImage = (RoundedImageView) findViewById(R.id.iv_userDp);
        tryAgainButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The presenter is created last, after every view it may update through the callbacks has
        // been bound.
        presenter = new OnCallSentPresenter(this, callerEmail, calleeEmail);

    }

    @Override
    protected void onDestroy() {

        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // The presenter is paused before the activity's own onPause, and in onResume it is resumed
        // before super.
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {

        presenter.onResume();
        super.onResume();
    }

    @Override
    public void setDiallingUI() {

        // callee_message takes the callee name and email as its two format arguments in that
        // order.
        String info = String.format(getString(R.string.callee_message),
                calleeName, calleeEmail);
        calleeInfoText.setText(info);
        if (!TextUtils.isEmpty(calleeUri)) {
            userImage.setImageURI(Uri.parse(calleeUri));
        }
        // Toasts here use the application context rather than the activity.
        Utils.showShortToast(getApplicationContext(), "Dialling " + calleeEmail);
    }

    @Override
    public void showCallEndedUI() {

        // Try-again only becomes visible once a call has ended; showCallingUI hides it again when
        // a new attempt starts.
        tryAgainButton.setVisibility(View.VISIBLE);
        helperText.setText(getString(R.string.try_again_helper_mesage));
        countDownText.setText(getString(R.string.count_down_timer_finish));
    }

    @Override
    public void showCallFailedMessage() {

        Utils.showShortToast(getApplicationContext(), getString(R.string.call_failed));
    }

    @Override
    public void showCallRejectedUI() {

        helperText.setText(getString(R.string.call_rejected_message));
    }

    @Override
    public void showCalleeNotRegisteredMessage(String roomName) {

        // The positive choice hands this activity and the room name to VideoCallListener, the
        // negative one hands this activity to CancelCallListener.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.unregisterd_callee_title))
                .setMessage(getString(R.string.unregisterd_callee_detail, calleeName, calleeEmail))
                .setPositiveButton(getString(R.string.join_room), new VideoCallListener(
                        OnCallSentActivity.this, roomName))
                .setNegativeButton(getString(R.string.cancel_call), new CancelCallListener(
                        OnCallSentActivity.this)).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void showCallingUI() {

        // Hides try-again while the new attempt is waiting for pickup.
        tryAgainButton.setVisibility(View.GONE);
        helperText.setText(getString(R.string.waiting_pickup_message));
        Utils.showShortToast(getApplicationContext(), "Call successful " + calleeEmail);
    }
}
