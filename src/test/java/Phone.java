import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts SectorMidlet as the README does, but without a window, and drives it as the phone does:
 * keys through the emulator, frames painted by the game's own thread. One game per JVM.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final int KEY_0 = 48, KEY_2 = 50, KEY_5 = 53, KEY_8 = 56, STAR = 42, POUND = 35;

    static SectorCanvas canvas;

    static SectorCanvas start() {
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "128", "128", "--appclassloader", "system",
            "SectorMidlet"});
        await("the canvas", () -> display() != null && display().getCurrent() instanceof SectorCanvas);
        canvas = (SectorCanvas) display().getCurrent();
        return canvas;
    }

    static SectorCanvas startAtMainMenu() {
        start();
        await("the main menu", () -> canvas.screenState == 1);
        return canvas;
    }

    /** From the main menu: new game, then the intro, then play. */
    static SectorCanvas startPlay() {
        startAtMainMenu();
        press(SELECT);
        await("the intro", () -> canvas.screenState == 14);
        await("the key delay", () -> !SectorCanvas.isWaiting());
        press(SELECT);
        await("play", () -> canvas.screenState == 7 && canvas.scrollPos > 0);
        return canvas;
    }

    /** The first sprite in the list whose type lies in the range, or null. */
    static Sprite find(Vector sprites, int fromType, int toType) {
        synchronized (sprites) {
            for (int i = 0; i < sprites.size(); i++) {
                Sprite sprite = (Sprite) sprites.elementAt(i);
                if (sprite.type >= fromType && sprite.type <= toType) {
                    return sprite;
                }
            }
        }
        return null;
    }

    /** A pickup of the type (spawnItem skips some draws) put where the hero stands. */
    static void itemOnHero(int type) {
        int count = canvas.items.size();
        while (canvas.items.size() == count) {
            canvas.spawnItem(type);
        }
        onHero((Sprite) canvas.items.lastElement());
    }

    static void onHero(Sprite sprite) {
        sprite.posX = canvas.heroX;
        sprite.posY = canvas.heroY;
    }

    /**
     * Runs a rule on the event thread on level 1 as a new level starts it, then shows the main
     * menu again, so the game's own frames never see the state the rule sets up.
     */
    static void onFreshLevel(Runnable body) {
        onEventThread(() -> {
            try {
                canvas.resetLevel(1);
                body.run();
            } finally {
                canvas.screenState = 1;
            }
        });
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** A key pressed and released; returns once the game has handled both. */
    static void press(int key) {
        display().keyPressed(key);
        display().keyReleased(key);
        onEventThread(() -> { });
    }

    static void pressTimes(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Held for as many frames as the game draws in the given time. */
    static void hold(int key, long millis) {
        display().keyPressed(key);
        onEventThread(() -> { });
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.yield();
        }
        display().keyReleased(key);
        onEventThread(() -> { });
    }

    /** Runs on the thread that handles keys and paints, so it sees and leaves a whole frame. */
    static void onEventThread(Runnable r) {
        final Throwable[] thrown = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if (thrown[0] instanceof Error) {
            throw (Error) thrown[0];
        }
        if (thrown[0] != null) {
            throw new RuntimeException(thrown[0]);
        }
        if (!done[0]) {
            fail("the event thread did not run the step");
        }
    }

    /** Polls with a deadline; once the condition holds, lets the frame that brought it finish. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        onEventThread(() -> { });
    }

    /** The screen as the game draws it now, one ARGB value a pixel, row by row. */
    static int[] frame() {
        final int[] rgb = new int[128 * 128];
        onEventThread(() -> {
            Image image = Image.createImage(128, 128);
            Graphics g = image.getGraphics();
            canvas.paint(g);
            image.getRGB(rgb, 0, 128, 0, 0, 128, 128);
        });
        return rgb;
    }

    static int pixel(int[] frame, int x, int y) {
        return frame[y * 128 + x] & 0xffffff;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Whether the Sound stand-in behind SoundPlayer is playing the tune. */
    static boolean tunePlaying() {
        try {
            Field sound = SoundPlayer.class.getDeclaredField("sound");
            sound.setAccessible(true);
            Object player = sound.get(null);
            Field playing = player.getClass().getDeclaredField("playing");
            playing.setAccessible(true);
            return playing.getBoolean(player);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The settings record (the sound flag, then the level) in the suite's only store; null while there is none. */
    static byte[] savedSettings() {
        try {
            String[] stores = RecordStore.listRecordStores();
            if (stores == null) {
                return null;
            }
            RecordStore store = RecordStore.openRecordStore(stores[0], false);
            try {
                return store.getNumRecords() == 0 ? null : store.getRecord(store.getNextRecordID() - 1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
