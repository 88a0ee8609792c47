/*
 * Visits three info screens from the main menu and checks their lists. Levels (screen 2) and
 * options (screen 5) scroll their first visible row with the arrow keys or 2 and 8. Help (screen
 * 4) is not scrollable and holds one string wrapped into several lines. The right soft key leads
 * back from each to the main menu, which keeps its selection, so each next entry is reached with
 * the extra DOWN presses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InfoScreensTest {

    @Test
    public void levelsAndOptionsScrollHelpShowsItsText() {
        SectorCanvas canvas = Phone.startAtMainMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(2, canvas.screenState);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.KEY_8);
        // Both DOWN and KEY_8 scroll the list without focus, taking the first visible row from 0
        // to 2.
        assertEquals(2, canvas.levelMenu.firstVisible);
        Phone.press(Phone.UP);
        assertEquals(1, canvas.levelMenu.firstVisible);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, canvas.screenState);

        Phone.pressTimes(Phone.DOWN, 2);
        Phone.press(Phone.SELECT);
        assertEquals(4, canvas.screenState);
        assertFalse(canvas.helpMenu.scrollable);
        assertTrue(canvas.helpMenu.items.length > 1);
        // The wrapped lines join back into the whole help text.
        assertEquals(canvas.stringTable[4][0], String.join("", canvas.helpMenu.items));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, canvas.screenState);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(5, canvas.screenState);
        Phone.press(Phone.DOWN);
        assertEquals(1, canvas.optionsMenu.firstVisible);
        // KEY_2 scrolls up like UP.
        Phone.press(Phone.KEY_2);
        assertEquals(0, canvas.optionsMenu.firstVisible);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, canvas.screenState);
    }
}
