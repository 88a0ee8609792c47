/*
 * Starts a new game from the main menu and checks the level 1 intro (screen 14): keys are ignored
 * for its first second, and the level marker blinks, shown green in two of three frames at the
 * first selector position. After the key delay, KEY_5 starts play, and scrolling begins.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void introShowsLevelAndBlinkingMarkerThenAKeyStartsPlay() {
        SectorCanvas canvas = Phone.startAtMainMenu();
        Phone.press(Phone.SELECT);
        assertEquals(14, canvas.screenState);
        assertEquals(1, canvas.level);
        Phone.press(Phone.SELECT);
        assertEquals("a key within the first second is ignored", 14, canvas.screenState);

        // The marker's pixel is sampled two rows below the first selector position.
        int x = canvas.selectorPositions[0][0], y = canvas.selectorPositions[0][1];
        int marked = 0;
        for (int i = 0; i < 3; i++) {
            if (Phone.pixel(Phone.frame(), x, y + 2) == 0x00ff00) {
                marked++;
            }
        }
        // Over three frames in a row the marker is shown twice, so it blinks.
        assertEquals(2, marked);
        assertEquals(canvas.stringTable[11][4], canvas.stringTable[11][canvas.level + 3]);

        Phone.await("the key delay", () -> !SectorCanvas.isWaiting());
        Phone.press(Phone.KEY_5);
        assertEquals(7, canvas.screenState);
        Phone.await("scrolling", () -> canvas.scrollPos > 10);
        assertTrue(canvas.scrolling);
    }
}
