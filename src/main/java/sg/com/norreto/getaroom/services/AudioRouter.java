package sg.com.norreto.getaroom.services;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes the call's audio to the speakerphone or the earpiece.
 */
public class AudioRouter {
    private static final AudioRouter instance = new AudioRouter();

    public static AudioRouter getInstance() {
        return instance;
    }

    public void init(AudioManager audioManager) {
    }

    public void startAudioRouting(Context context) {
    }

    public void stopAudioRouting(Context context) {
    }

    public void updateSpeakerphoneMode(boolean speakerphoneOn) {
    }
}
