/*
 * Plays a sound resource held as bytes in memory, opening a new javax.sound Clip for each call
 * that finds data, so sounds can overlap.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public class SoundPlayer {
    // Plays the sound resource of that name; silent when there is none or no audio device.
    public static void playSound(String tag) {
        byte[] data = DiscFlags.resourceRepo == null ? null : DiscFlags.resourceRepo.getSound(tag);
        if(data == null) {
            return;
        }

        try {
            final Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
            // Closing on STOP frees the line once playback ends; start returns at once, so the
            // clip cannot be closed right after it.
            clip.addLineListener(new LineListener() {
                public void update(LineEvent event) {
                    if(event.getType() == LineEvent.Type.STOP) {
                        clip.close();
                    }
                }
            });
            clip.start();
        } catch (Exception e) {
            // Failures in getting, decoding or opening the clip, such as an unsupported format,
            // end up here and are only logged.
            Logger.debug("No sound " + tag + ": " + e);
        }
    }
}
