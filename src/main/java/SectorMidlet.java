/*
 * Shows the SectorCanvas on start and, on destroy, stops any sound and saves the canvas settings
 * before telling the platform it has ended.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SectorMidlet extends MIDlet {

    private SectorCanvas canvas = new SectorCanvas(this);

    public void startApp() {
		Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        SoundPlayer.stop();
        canvas.saveSettings();
        notifyDestroyed();
    }

	
}
