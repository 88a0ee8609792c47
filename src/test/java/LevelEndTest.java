/*
 * Drives level ends through the game's own frames. reachTheEnd sets the level, clears the enemies,
 * blocks spawning and puts the scroll past the end, so the next frame completes the level. Ending
 * level 1 leads to level 2's intro, then play with level 2's length, lives, shield lives and
 * schedule set; ending level 4 shows the win text and resets the saved level to 1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LevelEndTest {

    /** Scrolling just reaches the level's end with every enemy gone. */
    static void reachTheEnd(SectorCanvas canvas, int level) {
        Phone.onEventThread(() -> {
            canvas.level = level;
            canvas.enemies.removeAllElements();
            canvas.spawnCooldown = 1000;
            // levelLength plus the screen width is the point at which the level ends.
            canvas.scrollPos = canvas.levelLength + canvas.canvasWidth;
        });
    }

    @Test
    public void nextLevelsIntroThenThatLevelAndAfterLevelFourTheWin() {
        SectorCanvas canvas = Phone.startPlay();
        reachTheEnd(canvas, 1);
        Phone.await("the next level's intro", () -> canvas.screenState == 14);
        assertEquals(2, canvas.level);
        // The tune stops on the intro, and the new level is saved with sound on.
        assertFalse(Phone.tunePlaying());
        assertArrayEquals(new byte[] {1, 2}, Phone.savedSettings());

        Phone.await("the key delay", () -> !SectorCanvas.isWaiting());
        Phone.press(Phone.SELECT);
        assertEquals(7, canvas.screenState);
        assertEquals(2, canvas.level);
        // Index 1 of each table belongs to level 2.
        assertEquals(SectorCanvas.levelSetLengths[1], canvas.levelLength);
        assertEquals(SectorCanvas.startLives[1], canvas.lives);
        assertEquals(SectorCanvas.startShieldLives[1], canvas.shieldLives);
        // Just before 256, the next frames reach the first entry of level 2's schedule.
        Phone.onEventThread(() -> canvas.scrollPos = 250);
        Phone.await("level 2's schedule", () -> canvas.currentSchedule == SectorCanvas.levelSetB[0]);

        reachTheEnd(canvas, 4);
        Phone.await("the win", () -> canvas.screenState == 13);
        assertEquals(canvas.stringTable[11][8], String.join("", canvas.resultMenu.items));
        // After the win, the stored level goes back to 1.
        assertArrayEquals(new byte[] {1, 1}, Phone.savedSettings());
        Phone.await("the key delay", () -> !SectorCanvas.isWaiting());
        Phone.press(Phone.SELECT);
        assertEquals(1, canvas.screenState);
    }
}
