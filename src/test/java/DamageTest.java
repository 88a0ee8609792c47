/*
 * Runs a full game on its own frame thread and checks how an enemy shot standing on the hero is
 * paid for: health, then lives, shield points once the shield is up, then shield lives. hit clears
 * other enemies, places a type 0 shot on the hero on the event thread and waits until the game's
 * frames have consumed it. The last shield life sets dying, the hero falls and the result screen
 * shows the game-over text, which ignores keys for its first second.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DamageTest {

    /** An enemy shot standing on the hero, with no other enemy about. */
    static void hit(SectorCanvas canvas, Runnable setUp) {
        Phone.onEventThread(() -> {
            canvas.enemies.removeAllElements();
            canvas.spawnCooldown = 1000;
            setUp.run();
            canvas.spawnSprite(canvas.heroX, canvas.heroY, 0, 0, 0);
        });
        // The enemy list empties only once the game's own frame has resolved the hit.
        Phone.await("the hit", () -> canvas.enemies.isEmpty());
    }

    @Test
    public void hitsCostShieldOrHealthThenLivesAndTheLastShieldLifeEndsTheGame() {
        SectorCanvas canvas = Phone.startPlay();
        hit(canvas, () -> { });
        assertEquals(99, canvas.health);

        // With one health point left, the hit costs a life from 3 to 2 and refills health.
        hit(canvas, () -> canvas.health = 1);
        assertEquals(2, canvas.lives);
        assertEquals(100, canvas.health);

        // With the shield powerup held and active, the hit costs a shield point instead of health.
        hit(canvas, () -> canvas.hasShieldPowerup = canvas.shieldActive = true);
        assertEquals(100, canvas.health);
        assertEquals(99, canvas.shield);

        // The last shield point costs a shield life from 3 to 2 and refills the shield.
        hit(canvas, () -> canvas.shield = 1);
        assertEquals(2, canvas.shieldLives);
        assertEquals(100, canvas.shield);

        int y = canvas.heroY;
        hit(canvas, () -> {
            canvas.shield = 1;
            canvas.shieldLives = 0;
        });
        assertTrue(canvas.dying);
        Phone.await("the fall", () -> canvas.screenState == 13);
        // The hero falls down the screen, so its y grows.
        assertTrue(canvas.heroY > y);
        assertEquals(canvas.stringTable[10][0], String.join("", canvas.resultMenu.items));
        Phone.press(Phone.SELECT);
        assertEquals("a key within the first second is ignored", 13, canvas.screenState);
        Phone.await("the key delay", () -> !SectorCanvas.isWaiting());
        Phone.press(Phone.SELECT);
        assertEquals(1, canvas.screenState);
    }
}
