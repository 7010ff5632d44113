package sg.com.norreto.getaroom.views;

import android.graphics.Point;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

/**
 * View interface for the video call room.
 * It defines what the view contract should have.
 */
public interface RoomView {

    /**
     * Route call audio to the phone earpiece.
     */
    void enablePhoneAudioMode();

    /**
     * Route call audio to the loudspeaker.
     */
    void enableSpeakerphoneMode();

    void finishActivity();

    void hideLoading();

    void hideMenu();

    void hideRemotePeerVideo();

    void hideRoomLoading();

    /**
     * Reports that a connection already exists; isPhoneCall tells whether it is a phone call.
     */
    void isAlreadyConnected(boolean isPhoneCall);

    void loadFont(Typeface typeface);

    void showAudioMutedMessage(String peerName);

    void showAudioUnmutedMessage(String peerName);

    void showCallDisconnected();

    void showConnectedToRoomMessage();

    void showConnectionUnavailableMessage();

    void showMenu();

    void showPeerJoinedMessage();

    void showPeerLeaveAlert();

    void showPeerLoadingMessage();

    /**
     * Shows the remote peer's video surface at the given location.
     */
    void showRemotePeerVideo(GLSurfaceView videoView, Point location);

    void showRoomLoading();

    void showSelfAudioMuted();

    void showSelfAudioUnmuted();

    /**
     * Shows the local video surface at the given location.
     */
    void showSelfVideo(GLSurfaceView videoView, Point location);

    void showSelfVideoMuted();

    void showSelfVideoUnmuted();

    void showVideoMutedMessage(String peerName);

    void showVideoUnmutedMessage(String peerName);

    void showWaitingForPeerMessage();
}
