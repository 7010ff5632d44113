/*
 * Incoming-call screen: it wakes the device, shows over the lock screen, reads the invitation from
 * the launching intent's extras and hands caller, callee and room to an OnCallReceivedPresenter.
 * Accept, reject and the back key are forwarded to the presenter, which calls back through the
 * OnCallReceivedView methods to fill in caller details and the countdown, close the screen, or
 * launch RoomActivity. The presenter is told when the activity is destroyed.
 */
package sg.com.norreto.getaroom.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.presenters.OnCallReceivedPresenter;
import sg.com.norreto.getaroom.views.OnCallReceivedView;

public class OnCallReceivedActivity extends BaseFragmentActivity implements
        OnClickListener, OnCallReceivedView {

    /**
     * All four values come from intent extras in onCreate.
     */
    private String invitationMessage, roomName, callerEmail, calleeEmail;
    private OnCallReceivedPresenter presenter;
    private Button acceptButton, rejectButton;
    private TextView helperText, countDownText;
    private RoundedImageView userImage;

    private void finishScreen() {

        finish();
    }

    @Override
    public void callCancelled() {

        this.finish();
    }

    @Override
    public void closeScreen() {

        this.finish();
    }

    @Override
    public void displayCountDownText(String text) {

        // The count_down_time string is formatted with the text supplied by the presenter.
        countDownText.setText(getString(R.string.count_down_time, text));
    }

    @Override
    public void launchRoomActivity() {

        // The original extras are copied over whole, so RoomActivity receives the same invitation
        // keys this screen was started with.
        Intent videoCallActivity = new Intent(OnCallReceivedActivity.this, RoomActivity.class);
        videoCallActivity.putExtras(getIntent().getExtras());
        startActivity(videoCallActivity);
        // Finishing this screen keeps it out of the back stack once the room is open.
        finishScreen();
    }

    @Override
    public void loadUI(String callerEmail) {

        helperText.setText(getString(R.string.incoming_call_message, callerEmail));
    }

    @Override
    public void loadUserInfo(String name, String thumbNailUri) {

        // The image is only replaced when a thumbnail URI is given; otherwise the layout's default
        // stays.
        if (!TextUtils.isEmpty(thumbNailUri)) {
            userImage.setImageURI(Uri.parse(thumbNailUri));
        }
        // A name of "?" is treated as unknown, so the helper text keeps the caller email set by
        // loadUI.
        if (!TextUtils.isEmpty(name) && !name.equals("?")) {
            helperText.setText(getString(R.string.incoming_call_message, name));
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out counts as a rejection; the presenter is told before super finishes the
        // activity.
        presenter.rejectCall();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == acceptButton.getId()) {
            presenter.acceptCall();
        } else if (v.getId() == rejectButton.getId()) {
            presenter.rejectCall();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_call);
        Window window = getWindow();
        // Together these flags turn the screen on, show the activity above the lock screen,
        // dismiss the keyguard and keep the screen on while the call is pending.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        acceptButton = (Button) findViewById(R.id.btn_accept_call);
        rejectButton = (Button) findViewById(R.id.btn_reject_call);
        helperText = (TextView) findViewById(R.id.tv_helper_message);
        countDownText = (TextView) findViewById(R.id.tv_countDown);
        userImage = (RoundedImageView) findViewById(R.id.iv_userDp);

        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        // The intent must carry extras: getExtras returns null otherwise and the getString calls
        // below would throw.
        Bundle bundle = getIntent().getExtras();
        invitationMessage = bundle.getString("INVITATION_MESSAGE");
        roomName = bundle.getString("INVITATION_ROOM");
        callerEmail = bundle.getString("INVITATION_EMAIL_CALLER");
        calleeEmail = bundle.getString("INVITATION_EMAIL_CALLEE");
        // The presenter gets the application context rather than this activity.
        presenter = new OnCallReceivedPresenter(this, getApplicationContext(),
                calleeEmail, callerEmail, roomName);
    }

    @Override
    protected void onDestroy() {

        // The presenter is notified before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showCallRejectedMessage() {

    }

}
