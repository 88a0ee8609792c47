/*
 * Checks the settings record saved when play is left for the main menu. After sound is switched
 * off, a game is started and left, and the saved bytes read {0, 1}. Sound is then switched back
 * on, and selecting a new game turns it off again, matching the saved flag. Finishing level 1 and
 * leaving saves {0, 2}, and a new game then opens level 2's intro.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {

    /**
     * Starts from the main menu's first entry. Two downs and select open the sound screen, where
     * the left soft key toggles sound and the right soft key returns to the main menu. Two ups
     * then restore the first entry, so each call leaves the cursor where it started.
     */
    static void switchSound() {
        Phone.pressTimes(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.pressTimes(Phone.UP, 2);
    }

    /** From an intro: play, then the in-game menu's main menu entry. */
    static void playThenLeaveForTheMainMenu() {
        // Select is pressed only once isWaiting() is false. From the intro, select starts play,
        // the right soft key opens the in-game menu, and four downs reach its main menu entry.
        Phone.await("the key delay", () -> !SectorCanvas.isWaiting());
        Phone.press(Phone.SELECT);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.pressTimes(Phone.DOWN, 4);
        Phone.press(Phone.SELECT);
    }

    @Test
    public void newGameReadsBackTheSoundFlagSavedOnLeavingForTheMainMenuAndGoesOnAtTheLevelReached() {
        SectorCanvas canvas = Phone.startAtMainMenu();
        switchSound();
        assertFalse(SectorCanvas.soundOn);
        Phone.press(Phone.SELECT);
        playThenLeaveForTheMainMenu();
        // The first byte is 0 while sound is off; the second byte follows the level reached, 1
        // here and 2 after the level's end.
        assertArrayEquals(new byte[] {0, 1}, Phone.savedSettings());

        switchSound();
        assertTrue(SectorCanvas.soundOn);
        // Sound was just switched on, but starting a new game leaves soundOn false again, as the
        // saved first byte says.
        Phone.press(Phone.SELECT);
        assertFalse(SectorCanvas.soundOn);

        Phone.await("the key delay", () -> !SectorCanvas.isWaiting());
        Phone.press(Phone.SELECT);
        LevelEndTest.reachTheEnd(canvas, 1);
        // Reaching the end of level 1 is expected to lead to screenState 14, which the test treats
        // as level 2's intro.
        Phone.await("level 2's intro", () -> canvas.screenState == 14);
        playThenLeaveForTheMainMenu();
        assertArrayEquals(new byte[] {0, 2}, Phone.savedSettings());
        // Select on the first main menu entry goes straight to state 14, with level at 2 rather
        // than 1.
        Phone.press(Phone.SELECT);
        assertEquals(14, canvas.screenState);
        assertEquals("a new game goes on at the level reached", 2, canvas.level);
    }
}
