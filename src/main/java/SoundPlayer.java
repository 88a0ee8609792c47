/*
 * Builds one tone sequence from the embedded bytes when the class is first used, and plays it on
 * request while SectorCanvas.soundOn is true. stop is guarded against a sequence that failed to
 * build.
 */
import com.nokia.mid.sound.Sound;

public final class SoundPlayer {
    private static final byte[] soundData = new byte[] {
        2,74,58,64,4,0,-109,28,85,-121,24,85,-123,-40,69,-122,24,105,-123,-40,-125,-116,73,54,32,-29,18,105,-124,-40,93,-120,56,-60,-107,97,22,28,97,86,23,97,
        22,24,97,-90,40,-101,18,77,-118,34,-60,-111,97,-58,32,-29,18,105,-120,52,-60,-107,97,22,28,97,86,23,97,22,24,97,-90,23,98,14,49,36,-40,-125,-116,73,
        -90,19,97,118,32,-29,18,85,36,24,93,36,24,84,-128,0
    };

    private static Sound sound;

    static {
        init();
    }

    private static final void init() {
        try {
            // A build failure is only printed, which leaves sound null.
            sound = new Sound(soundData, Sound.FORMAT_TONE);
        } catch (Exception e) {
            System.out.println(e.toString() + " 2");
        }
    }

    public static final void stop() {
        if (sound != null) {
            sound.stop();
        }
    }

    public static final void playSound(int index) {
        try {	
            if (!SectorCanvas.soundOn) {
                return;
            }
            // Gain goes to full before each play, and any exception is printed rather than thrown.
            sound.setGain(100);
            sound.play(255);
        } catch (Exception e) {
            System.out.println(e.toString() + " 2");
        }
    }

}
