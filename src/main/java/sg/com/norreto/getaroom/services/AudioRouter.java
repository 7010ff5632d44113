package sg.com.norreto.getaroom.services;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes the call's audio: while routing, the audio manager is in communication mode, with the
 * speakerphone on or off; stopping restores the mode and speakerphone state found at the start.
 */
public class AudioRouter {
    private static final AudioRouter instance = new AudioRouter();

    private AudioManager audioManager;
    private int savedMode;
    private boolean savedSpeakerphoneOn;

    private AudioRouter() {
    }

    public static AudioRouter getInstance() {
        return instance;
    }

    public void init(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void startAudioRouting(Context context) {
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void stopAudioRouting(Context context) {
        audioManager.setMode(savedMode);
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
    }

    public void updateSpeakerphoneMode(boolean speakerphoneOn) {
        audioManager.setSpeakerphoneOn(speakerphoneOn);
    }
}
