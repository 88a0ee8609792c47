/*
 * Checks start-up: state 0 shows the splash with the logo and mob images. The main menu, state 1,
 * comes at least 1800 ms later with six entries, the first one selected, and the tune playing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashForTwoSecondsThenMainMenuWithTune() {
        SectorCanvas canvas = Phone.start();
        long shown = System.currentTimeMillis();
        assertEquals(0, canvas.screenState);
        int[] splash = Phone.frame();
        assertEquals(Phone.pixel(canvas.logoImage, 10, 10), Phone.pixel(splash, 10, 10));
        // The mob image sits flush with the right edge of the 128-pixel screen, for example x 88
        // for a 40-pixel-wide image.
        int mobX = 128 - canvas.mobImage.getWidth();
        assertEquals(Phone.pixel(canvas.mobImage, 1, 1), Phone.pixel(splash, mobX + 1, 83));
        // The two sampled colours must differ, so the splash checks cannot both pass on a single
        // colour.
        assertTrue(Phone.pixel(canvas.logoImage, 10, 10) != Phone.pixel(canvas.mobImage, 1, 1));

        Phone.await("the main menu", () -> canvas.screenState == 1);
        assertTrue(System.currentTimeMillis() - shown >= 1800);
        assertEquals(6, canvas.mainMenu.items.length);
        assertEquals(0, canvas.mainMenu.selectedIndex);
        Phone.await("the menu tune", Phone::tunePlaying);
    }
}
