package sg.com.norreto.getaroom.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.presenters.RoomPresenter;
import sg.com.norreto.getaroom.sdkinteractor.services.SkylinkConnectionService;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.RoomView;

/**
 * This class is the view layer to interact and handle the actions of user
 * disconnect the room or continue in the room.
 */
@SuppressWarnings("deprecation")
public class RoomFragment extends Fragment implements RoomView, View.OnClickListener {
    /**
     * TAG for logging
     */
    private static final String TAG = RoomFragment.class.getCanonicalName();
    /**
     * Self video GL Surface view layout
     */
    private RelativeLayout selfVideoLayout;
    /**
     * Self video GL Surface view
     */
    private GLSurfaceView selfVideoView;
    /**
     * View for to mute/show audio when clicked
     */
    private Button audioButton;
    /**
     * Button to show toggle video/mute when clicked
     */
    private Button videoButton;
    /**
     * Button to exit current call
     */
    private Button exitButton;
    /**
     * Button to switch audio output mode to Phone Speaker or Speakerphone
     */
    private Button speakerphoneButton;
    /**
     * Parent layout of the self video
     */
    private RelativeLayout selfVideoParent;
    /**
     * Invitation room name
     */
    private String invitationRoom;
    /**
     * boolean to check whether the self video view has been added to its layout
     */
    private boolean selfVideoAttached;
    /**
     * boolean to add remote peer video stream to root layout
     */
    private boolean remoteVideoAdded = false;
    /**
     * Reference to enclosing activity.
     */
    private RoomActivity activity;
    /**
     * RoomPresenter instance
     */
    RoomPresenter presenter;
    /**
     * SkylinkConnectionService instance
     */
    private SkylinkConnectionService connectionService;
    /**
     * Main root layout of fragment_room.xml file
     */
    private FrameLayout rootLayout;
    /**
     * Loading progress bar while peer waiting for other peer
     * to join in
     */
    private ProgressBar loadingProgressBar;
    /**
     * Progress alert layout as to show remote peer is loading
     */
    private LinearLayout progressLayout;
    /**
     * Title bar layout on the main layout
     */
    private RelativeLayout titleBar;
    /**
     * TextView to show progress loading while waiting
     * for remote peer to join in the room
     */
    private TextView loadingMessage;
    /**
     * boolean to check whether already connected to the room
     */
    private boolean isConnected = false;
    /**
     * boolean to check whether the fragment is resumed
     */
    private boolean isResumed = false;
    /**
     * Caller's email
     */
    private String callerEmail;
    /**
     * Callee's email
     */
    private String calleeEmail;

    /**
     * Exit confirmation dialog
     */
    private void showExitConfirmDialog() {
        // Build the dialog and set up the button click handlers
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Answering yes ends the call through the presenter (ExitConfirmListener); answering no
        // only dismisses the dialog and keeps the call going.
        builder.setTitle(getString(R.string.exit_confirm_title))
                .setMessage(getString(R.string.exit_confirm_detail))
                .setPositiveButton(getString(android.R.string.yes), new ExitConfirmListener(this))
                .setNegativeButton(getString(android.R.string.no), new EmptyRoomDialogListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * resize local video display to fit the screen
     *
     * @param videoWidth  width of current video
     * @param videoHeight height of current video
     */
    private void resizeSelfVideo(float videoWidth, float videoHeight) {
        //Get video aspect ratio
        float videoProportion = videoWidth / videoHeight;

        //Get display aspect ratio
        int screenWidth = selfVideoLayout.getWidth();
        // The size comes from the laid-out self_video layout, so it reflects its current measured
        // size.
        int screenHeight = selfVideoLayout.getHeight();
        float screenProportion = (float) screenWidth / screenHeight;
        // If the video is wider than the layout, keep the full width and shrink the height;
        // otherwise keep the full height and shrink the width. Example: 640x480 video (1.33) in a
        // 1080x1920 layout (0.56) gives 1080x810.
        if (videoProportion > screenProportion) {
            screenHeight = (int) (screenWidth / videoProportion);
        } else {
            screenWidth = (int) (screenHeight * videoProportion);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth,
                screenHeight);
        // When the fitted width is narrower than the layout, this centres the video across it.
        selfVideoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        selfVideoView.setLayoutParams(lp);
    }

    /**
     * Shows room's progress bar while waiting for another user
     *
     * @param message The loading message to be displayed
     */
    private void showStatusMessage(String message) {
        //Show progress bar and message
        progressLayout.setVisibility(View.VISIBLE);
        // A null message leaves the previous text in place but still shows the progress layout.
        if (message != null) {
            loadingMessage.setText(message);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released with the activity before the fragment's own teardown runs.
        presenter.onDestroy(activity);
        super.onDestroy();
    }

    /**
     * Handles clicks on the control buttons and on the screen.
     *
     * @param view the clicked view.
     */
    @Override
    public void onClick(View view) {
        // Views are matched by id. Any other click, including the root layout, goes to
        // onScreenClicked.
        if (view.getId() == videoButton.getId()) {
            presenter.onVideoToggleClicked();
        } else if (view.getId() == audioButton.getId()) {
            presenter.onAudioToggleClicked();
        } else if (view.getId() == exitButton.getId()) {
            showExitConfirmDialog();
        } else if (view.getId() == speakerphoneButton.getId()) {
            presenter.onSpeakerphoneToggleClicked();
        } else {
            presenter.onScreenClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_room, container, false);
        selfVideoLayout = (RelativeLayout) view
                .findViewById(R.id.self_video);
        // The root of fragment_room must be a FrameLayout, or this cast throws.
        rootLayout = (FrameLayout) view;
        //show microphone button
        audioButton = (Button) view.findViewById(R.id.audio_imageButton);
        //Show video camera button
        videoButton = (Button) view.findViewById(R.id.video_imageButton);
        //Show exit button
        exitButton = (Button) view.findViewById(R.id.btn_exit_call);
        //Show speaker change button
        speakerphoneButton = (Button) view.findViewById(R.id.btn_toggle_speakerphone);
        //Show self video parent
        selfVideoParent = (RelativeLayout) view.findViewById(R.id.self_video_parent);
        //Show loading progress bar
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_pb);
        // Show progress message layout
        progressLayout = (LinearLayout) view.findViewById(R.id.layout_progress);
        // Show title bar
        titleBar = (RelativeLayout) view.findViewById(R.id.layout_title_bar);
        // Show the loading message
        loadingMessage = (TextView) view.findViewById(R.id.tv_loading_message);
        //Add click listener on microphone button
        audioButton.setOnClickListener(this);
        //Add click listener on video button
        videoButton.setOnClickListener(this);
        //Add click listener on exit button
        exitButton.setOnClickListener(this);
        //Add click listener on speaker button
        speakerphoneButton.setOnClickListener(this);
        //Add click listener on root layout
        rootLayout.setOnClickListener(this);
        // The host must be RoomActivity and its intent must carry extras. Both the room name and
        // the emails come from there.
        activity = (RoomActivity) getActivity();
        Bundle bundle = activity.getIntent().getExtras();
        invitationRoom = bundle.getString("INVITATION_ROOM");
        callerEmail = bundle.getString("callerEmail");
        calleeEmail = bundle.getString("calleeEmail");
        // setConnectionService must be called before the view is created. The presenter gets
        // whatever the field holds at this point.
        presenter = new RoomPresenter(connectionService, this, invitationRoom, getActivity());
        // On recreation the saved mute states are restored and the room is not entered again. Only
        // a fresh start calls enterRoom with the app key.
        if (savedInstanceState != null) {
            // Defaults to false if the key was never saved.
            isConnected = savedInstanceState.getBoolean("RoomFragment.isConnected", false);
            presenter.onSavedInstanceRestore(
                    savedInstanceState.getBoolean("RoomFragment.audioMute"),
                    savedInstanceState.getBoolean("RoomFragment.videoMute"));
        } else {
            presenter.enterRoom(getString(R.string.app_key));
        }

        return view;
    }

    @Override
    public void onPause() {
        presenter.onPause(activity);
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        presenter.onResume(activity);
        // isResumed gates showConnectionUnavailableMessage, so toasts appear only between onResume
        // and onPause.
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The buttons' selected state is the persisted mute flag. The show*Muted methods keep it
        // in step with the presenter.
        outState.putBoolean("RoomFragment.audioMute", audioButton.isSelected());
        outState.putBoolean("RoomFragment.videoMute", videoButton.isSelected());
        outState.putBoolean("RoomFragment.isConnected", isConnected);
    }


    /**
     * Finish activity and go to contact screen
     */
    @Override
    public void finishActivity() {
        // Starts the main screen and finishes the room activity, so Back does not return to the
        // ended call.
        Intent returnIntent = new Intent(getActivity(), SkylinkMainActivity.class);
        startActivity(returnIntent);
        activity.finish();
    }

    @Override
    public void hideLoading() {
        progressLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideMenu() {
        final Animation slideDownAnimation = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.slide_up);
        // The animation starts first; setting the bar to GONE in the same pass keeps the bar out
        // of layout once it ends.
        titleBar.startAnimation(slideDownAnimation);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void hideRemotePeerVideo() {
        /*
            Empty
         */
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public void setConnectionService(SkylinkConnectionService mConnectionService) {
        this.connectionService = mConnectionService;
    }

    @Override
    public void showAudioMutedMessage(String remotePeerId) {
        Utils.showShortToast(getActivity(), getString(R.string.peer_muted_audio));
    }

    @Override
    public void showAudioUnmutedMessage(String remotePeerId) {
        Utils.showShortToast(getActivity(), getString(R.string.peer_unmuted_audio));
    }

    @Override
    public void showCallDisconnected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
        builder.setTitle(getString(R.string.call_disconnect_title))
                .setMessage(getString(R.string.call_disconnect_detail))
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok), new FinishCallListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void showConnectedToRoomMessage() {
        showStatusMessage(getString(R.string.connected_to_room));
    }

    @Override
    public void showConnectionUnavailableMessage() {
        if (isResumed) {
            Utils.showShortToast(activity, getString(R.string.disconnect_message));
        }
    }

    @Override
    public void showMenu() {
        final Animation slideDownAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slide_down);
        titleBar.startAnimation(slideDownAnimation);
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPeerJoinedMessage() {
        showStatusMessage(getString(R.string.peer_joined_message));
    }

    @Override
    public void showPeerLeaveAlert() {
        // getString throws IllegalStateException on a fragment that is not attached, so the alert
        // is skipped once detached.
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.peer_left_title))
                    .setMessage(getString(R.string.peer_left_desctiption))
                    .setCancelable(false)
                    .setPositiveButton(getString(android.R.string.ok), new PeerLeftListener(this))
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    @Override
    public void showPeerLoadingMessage() {
        showStatusMessage(getString(R.string.peer_video_loading_message));
    }

    @Override
    public void showRemotePeerVideo(GLSurfaceView videoView, Point videoDimensions) {
        // Z-order is set before either surface view is added, so the self preview draws above the
        // full-screen remote video.
        selfVideoView.setZOrderOnTop(true);
        videoView.setZOrderOnTop(false);
        //Show remote GL surface view
        if (!remoteVideoAdded) {
            rootLayout.addView(videoView);
            remoteVideoAdded = true;
        }
        // The self view is only put into its layout here, so it appears once remote video arrives.
        // showSelfVideo must have run first to set it.
        if (!selfVideoAttached) {
            selfVideoLayout.addView(selfVideoView);
            selfVideoAttached = true;
        }
        // Show and bring self video to front
        selfVideoParent.bringToFront();
        //Show title bar buttons on top
        titleBar.bringToFront();
    }

    @Override
    public void showRoomLoading() {
    }

    @Override
    public void hideRoomLoading() {
    }


    @Override
    public void showSelfAudioMuted() {
        audioButton.setText(R.string.icon_mic_mute);
        Utils.showShortToast(getActivity(), getString(R.string.mic_muted_message));
        // Both pressed and selected are set. Only selected is saved in onSaveInstanceState.
        audioButton.setPressed(true);
        audioButton.setSelected(true);
    }

    @Override
    public void showSelfAudioUnmuted() {
        audioButton.setText(R.string.icon_mic);
        audioButton.setPressed(false);
        audioButton.setSelected(false);
    }

    @Override
    public void showSelfVideo(GLSurfaceView videoView, Point videoDimensions) {
        // This only stores and sizes the view. It is attached later, in showRemotePeerVideo.
        selfVideoView = videoView;
        //Adjust size of video view to optimal display
        resizeSelfVideo(videoDimensions.x, videoDimensions.y);
    }

    @Override
    public void isAlreadyConnected(boolean mIsAlreadyConnected) {
        isConnected = mIsAlreadyConnected;
    }

    @Override
    public void showSelfVideoMuted() {
        videoButton.setText(R.string.icon_pause);
        Utils.showShortToast(getActivity(), getString(R.string.camera_disabled));
        videoButton.setPressed(true);
        videoButton.setSelected(true);
        hideRemotePeerVideo();
    }

    @Override
    public void showSelfVideoUnmuted() {
        videoButton.setText(R.string.icon_video_camera);
        videoButton.setPressed(false);
        videoButton.setSelected(false);
    }

    @Override
    public void showVideoMutedMessage(String remotePeerId) {
        Utils.showShortToast(getActivity(), getString(R.string.peer_muted_video));
    }

    @Override
    public void showVideoUnmutedMessage(String remotePeerId) {
        Utils.showShortToast(getActivity(), getString(R.string.peer_unmuted_video));
    }

    @Override
    public void showWaitingForPeerMessage() {
        showStatusMessage(getString(R.string.waiting_peer));
    }

    @Override
    public void enablePhoneAudioMode() {
        speakerphoneButton.setText(R.string.icon_device_audio_output);
        // The selected state of this button marks phone-audio mode; unselected means speakerphone.
        speakerphoneButton.setPressed(true);
        speakerphoneButton.setSelected(true);
    }

    @Override
    public void enableSpeakerphoneMode() {
        speakerphoneButton.setText(R.string.icon_speakerphone);
        speakerphoneButton.setPressed(false);
        speakerphoneButton.setSelected(false);
    }


    @Override
    public void loadFont(Typeface TypeFaceIcon) {
        // The buttons show their icons as text from R.string.icon_*, so they need this icon
        // typeface.
        audioButton.setTypeface(TypeFaceIcon);
        videoButton.setTypeface(TypeFaceIcon);
        exitButton.setTypeface(TypeFaceIcon);
        speakerphoneButton.setTypeface(TypeFaceIcon);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
