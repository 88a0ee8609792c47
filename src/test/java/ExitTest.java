/*
 * Chooses exit from the main menu and checks the shutdown path: the title logo is shown, at least
 * 1800 ms pass before the MIDlet ends, the tune has stopped, and the settings record holds sound
 * on and level 1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitShowsTheTitleThenEndsTheMidletWithTuneStoppedAndSettingsSaved() {
        SectorCanvas canvas = Phone.startAtMainMenu();
        MIDlet game = MIDletBridge.getCurrentMIDlet();
        Phone.await("the menu tune", Phone::tunePlaying);
        // Five presses down reach the sixth main-menu entry, exit.
        Phone.pressTimes(Phone.DOWN, 5);
        Phone.press(Phone.SELECT);
        long chosen = System.currentTimeMillis();
        assertEquals(6, canvas.screenState);
        // In state 6 the screen shows the logo; one pixel sampled from each is compared.
        assertEquals(Phone.pixel(canvas.logoImage, 5, 5), Phone.pixel(Phone.frame(), 5, 5));

        Phone.await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != game);
        assertTrue(System.currentTimeMillis() - chosen >= 1800);
        assertFalse(Phone.tunePlaying());
        assertArrayEquals(new byte[] {1, 1}, Phone.savedSettings());
    }
}
