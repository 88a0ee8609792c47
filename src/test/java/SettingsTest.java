import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {

    static void switchSound() {
        Phone.pressTimes(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.pressTimes(Phone.UP, 2);
    }

    @Test
    public void newGameReadsBackTheSoundFlagSavedOnLeavingForTheMainMenu() {
        SectorCanvas canvas = Phone.startAtMainMenu();
        switchSound();
        assertFalse(SectorCanvas.soundOn);
        Phone.press(Phone.SELECT);
        Phone.await("the key delay", () -> !SectorCanvas.isWaiting());
        Phone.press(Phone.SELECT);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.pressTimes(Phone.DOWN, 4);
        Phone.press(Phone.SELECT);
        assertArrayEquals(new byte[] {0, 1}, Phone.savedSettings());

        switchSound();
        assertTrue(SectorCanvas.soundOn);
        Phone.press(Phone.SELECT);
        assertFalse(SectorCanvas.soundOn);
    }
}
