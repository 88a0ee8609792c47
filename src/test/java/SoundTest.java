/*
 * Checks that the left soft key toggles sound on both sound screens. The main menu's screen is
 * state 3 and the in-game one is state 9. Each toggle flips soundOn and whether the tune plays,
 * and swaps soundMenu.items between stringTable[2] (on) and stringTable[3] (off). The right soft
 * key returns to the menu the screen was opened from: 1 for the main menu, 11 for the in-game
 * menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest {

    @Test
    public void leftSoftKeySwitchesSoundInBothMenus() {
        SectorCanvas canvas = Phone.startAtMainMenu();
        Phone.pressTimes(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        assertEquals(3, canvas.screenState);
        // assertSame checks that items is the very array held in the table, not an equal copy.
        assertSame(canvas.stringTable[2], canvas.soundMenu.items);
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(SectorCanvas.soundOn);
        assertFalse(Phone.tunePlaying());
        assertSame(canvas.stringTable[3], canvas.soundMenu.items);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(SectorCanvas.soundOn);
        assertTrue(Phone.tunePlaying());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, canvas.screenState);

        // Two ups return to the first main menu entry. Select shows the intro, and after the key
        // delay a second select starts play, where the right soft key opens the in-game menu.
        Phone.pressTimes(Phone.UP, 2);
        Phone.press(Phone.SELECT);
        Phone.await("the key delay", () -> !SectorCanvas.isWaiting());
        Phone.press(Phone.SELECT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(11, canvas.screenState);
        // The in-game sound entry is three downs from the top, one fewer than the main menu entry
        // that playThenLeaveForTheMainMenu reaches.
        Phone.pressTimes(Phone.DOWN, 3);
        Phone.press(Phone.SELECT);
        assertEquals(9, canvas.screenState);
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(SectorCanvas.soundOn);
        assertFalse(Phone.tunePlaying());
        assertSame(canvas.stringTable[3], canvas.soundMenu.items);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.tunePlaying());
        assertSame(canvas.stringTable[2], canvas.soundMenu.items);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(11, canvas.screenState);
    }
}
