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
     * Reports whether the room is connected, so that a recreated view knows it.
     */
    void isAlreadyConnected(boolean isConnected);

    void loadFont(Typeface typeface);

    void showAudioMutedMessage(String remotePeerId);

    void showAudioUnmutedMessage(String remotePeerId);

    void showCallDisconnected();

    void showConnectedToRoomMessage();

    void showConnectionUnavailableMessage();

    void showMenu();

    void showPeerJoinedMessage();

    void showPeerLeaveAlert();

    void showPeerLoadingMessage();

    /**
     * Shows the remote peer's video surface, whose video has the given size.
     */
    void showRemotePeerVideo(GLSurfaceView videoView, Point videoDimensions);

    void showRoomLoading();

    void showSelfAudioMuted();

    void showSelfAudioUnmuted();

    /**
     * Shows the local video surface, whose video has the given size.
     */
    void showSelfVideo(GLSurfaceView videoView, Point videoDimensions);

    void showSelfVideoMuted();

    void showSelfVideoUnmuted();

    void showVideoMutedMessage(String remotePeerId);

    void showVideoUnmutedMessage(String remotePeerId);

    void showWaitingForPeerMessage();
}
