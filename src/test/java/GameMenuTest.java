/*
 * Opens the in-game menu with the right soft key and checks that it stops scrolling and that each
 * entry leads to its screen. Continue resumes play; the next three entries open screens 10, 8 and
 * 9, and the right soft key leads back to the menu from each. The fifth entry returns to the main
 * menu and is the point where the settings are first saved.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameMenuTest {

    @Test
    public void rightSoftKeyOpensTheMenuOverAStoppedGameAndItsEntriesLeadOn() {
        SectorCanvas canvas = Phone.startPlay();
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(11, canvas.screenState);
        assertFalse(canvas.scrolling);
        int stopped = canvas.scrollPos;
        Phone.frame();
        assertEquals(stopped, canvas.scrollPos);
        Phone.press(Phone.SELECT);
        assertEquals("continue", 7, canvas.screenState);
        assertTrue(canvas.scrolling);

        Phone.press(Phone.RIGHT_SOFT);
        // Entry i + 1 below continue opens entries[i]; the UP presses afterwards bring the bar
        // back to continue for the next round.
        int[] entries = {10, 8, 9};
        for (int i = 0; i < entries.length; i++) {
            Phone.pressTimes(Phone.DOWN, i + 1);
            Phone.press(Phone.SELECT);
            assertEquals(entries[i], canvas.screenState);
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals(11, canvas.screenState);
            Phone.pressTimes(Phone.UP, i + 1);
        }
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("the right soft key resumes", 7, canvas.screenState);

        Phone.press(Phone.RIGHT_SOFT);
        // No settings record exists before leaving through the menu.
        assertNull(Phone.savedSettings());
        // KEY_8 moves the bar down like DOWN, four times to the fifth entry, and KEY_5 selects it.
        Phone.pressTimes(Phone.KEY_8, 4);
        Phone.press(Phone.KEY_5);
        assertEquals(1, canvas.screenState);
        assertArrayEquals(new byte[] {1, 1}, Phone.savedSettings());
    }
}
