/*
 * Hides the canvas behind another screen during play and checks the pause (12): once the canvas is
 * shown again, frames no longer scroll and the state stays 12 until any key, here 8, resumes play
 * (7) and scrolling.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {

    @Test
    public void coveredGameStopsUnderThePauseTextUntilAKey() {
        SectorCanvas canvas = Phone.startPlay();
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // Showing another displayable hides the canvas, which moves the game into the pause state.
        display.setCurrent(new Form(""));
        Phone.await("the pause", () -> canvas.screenState == 12);
        display.setCurrent(canvas);
        Phone.frame();
        assertFalse(canvas.scrolling);
        int stopped = canvas.scrollPos;
        Phone.frame();
        assertEquals(stopped, canvas.scrollPos);
        assertEquals(12, canvas.screenState);

        Phone.press(Phone.KEY_8);
        assertEquals(7, canvas.screenState);
        Phone.await("play again", () -> canvas.scrollPos > stopped);
    }
}
