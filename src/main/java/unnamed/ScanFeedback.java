/*
 * Plays a 150 ms beep at volume 80 on the music stream. A RuntimeException while setting it up is
 * swallowed.
 */
package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.cyvarel.lanbaoclean.utils.MainHandler;

/**
 * Beep after a successful scan.
 */
public class ScanFeedback {

    public static void playBeep() {
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            // Release waits 300 ms so that the 150 ms tone can finish first.
            MainHandler.getHandler().postDelayed(tone::release, 300);
        } catch (RuntimeException e) {
            // no audio output available
        }
    }
}
