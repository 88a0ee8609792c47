/*
 * Checks that the main-menu bar moves with the arrow keys or 2 and 8, and that SELECT, KEY_5 and
 * the left soft key all open the selected entry. The right soft key leads back from the levels
 * screen (2) and the third entry's screen (3), and on the main menu itself it leads to exit (6).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void barMovesAndEachOpenKeyOpensTheEntry() {
        SectorCanvas canvas = Phone.startAtMainMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.KEY_8);
        assertEquals(2, canvas.mainMenu.selectedIndex);
        Phone.press(Phone.UP);
        assertEquals(1, canvas.mainMenu.selectedIndex);

        // Entry 1 opens the levels screen (2); one more step down, entry 2 opens screen 3.
        Phone.press(Phone.SELECT);
        assertEquals(2, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.KEY_8);
        Phone.press(Phone.KEY_5);
        assertEquals(3, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.KEY_2);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("exit", 6, canvas.screenState);
    }
}
