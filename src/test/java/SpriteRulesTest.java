/*
 * Runs single sprites against the shared canvas frame by frame, each test in a fresh level with
 * screenState 7 and a 128 by 128 off-screen Graphics. The tests check four rules. A boss holds the
 * scroll, and when destroyed it leaves effects and its bonus item. An escorted enemy calls an
 * escort. Shots leave their lists after fixed frame counts at the field's edges. A ground-level
 * bomb either spares or destroys enemies, depending on bombType.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Sprites built on the real images, drawn as in play on the event thread while the main menu shows. */
public class SpriteRulesTest {
    /**
     * Started once at the main menu for the whole class and shared by every test; g is replaced on
     * each inPlay call.
     */
    static SectorCanvas canvas;
    static Graphics g;

    @BeforeClass
    public static void start() {
        canvas = Phone.startAtMainMenu();
    }

    /**
     * The Graphics and the state are set inside the onFreshLevel body, so each test's sprites draw
     * on a blank image in state 7.
     */
    static void inPlay(Runnable body) {
        Phone.onFreshLevel(() -> {
            g = Image.createImage(128, 128).getGraphics();
            canvas.screenState = 7;
            body.run();
        });
    }

    /** Draws the sprite frame by frame until it leaves its list; returns the frames drawn. */
    static int drawUntilGone(Sprite sprite, Vector list) {
        // The count is capped at 500 draws, so a sprite that never leaves fails the assertion
        // below instead of looping forever.
        int frames = 0;
        while (list.contains(sprite) && frames < 500) {
            sprite.draw(g);
            frames++;
        }
        assertFalse("still in its list", list.contains(sprite));
        return frames;
    }

    @Test
    public void aWobblingBossHoldsTheScrollFromX100UntilDestroyedAndCallsItsEscorts() {
        inPlay(() -> {
            canvas.spawnEnemy(31);
            Sprite boss = (Sprite) canvas.enemies.lastElement();
            // Enemy 31 keeps scrolling on while its posX is above 100. One more draw then stops
            // the scroll, and further draws leave posX unchanged.
            while (boss.posX > 100) {
                assertTrue(canvas.scrolling);
                boss.draw(g);
            }
            boss.draw(g);
            assertFalse(canvas.scrolling);
            int x = boss.posX;
            boss.draw(g);
            assertEquals(x, boss.posX);

            // At hp 0 a single draw removes the boss, restores scrolling, adds two effects and
            // drops an item found by the boss's bonus value.
            boss.hp = 0;
            boss.draw(g);
            assertTrue(canvas.scrolling);
            assertFalse(canvas.enemies.contains(boss));
            assertEquals(2, canvas.effects.size());
            assertNotNull(Phone.find(canvas.items, boss.bonus, boss.bonus));

            canvas.spawnEnemy(25);
            Sprite escorted = (Sprite) canvas.enemies.lastElement();
            // Drawing enemy 25 for half its period is expected to add an enemy found as 21, 21.
            for (int i = 0; i < escorted.period / 2; i++) {
                escorted.draw(g);
            }
            assertNotNull("a medium escort", Phone.find(canvas.enemies, 21, 21));
        });
    }

    @Test
    public void shotsLeaveTheFieldAtItsEdges() {
        inPlay(() -> {
            // Each shot's draw count is exact: 4 for the first enemy shot and 3 for the others and
            // for the player's shot, each counted until it leaves its list.
            canvas.spawnSprite(10, 30, 0, -1, 0);
            assertEquals(4, drawUntilGone((Sprite) canvas.enemies.lastElement(), canvas.enemies));
            canvas.spawnSprite(10, 30, 2, -1, 0);
            assertEquals(3, drawUntilGone((Sprite) canvas.enemies.lastElement(), canvas.enemies));
            canvas.spawnSprite(60, 10, 1, 0, -1);
            assertEquals(3, drawUntilGone((Sprite) canvas.enemies.lastElement(), canvas.enemies));
            Sprite shot = new Sprite(0, 120, 30, 1, canvas.bulletsImage, canvas);
            canvas.playerBullets.addElement(shot);
            assertEquals(3, drawUntilGone(shot, canvas.playerBullets));
        });
    }

    @Test
    public void aBombExplodesOnTheGroundAndTheSingleBombDestroysEveryEnemy() {
        inPlay(() -> {
            canvas.spawnEnemy(20);
            Sprite ship = (Sprite) canvas.enemies.lastElement();
            // The bomb needs its type unlocked and a bombTimer of 15 before dropBomb. It is drawn
            // until it leaves the player's bullets at or below groundY, leaving a 6, 6 effect
            // while the ship keeps hp 1.
            canvas.bombType = 3;
            canvas.weaponUnlocked[3] = true;
            canvas.bombTimer = 15;
            canvas.dropBomb();
            Sprite bomb = (Sprite) canvas.playerBullets.lastElement();
            drawUntilGone(bomb, canvas.playerBullets);
            assertTrue(bomb.posY >= canvas.groundY);
            assertNotNull(Phone.find(canvas.effects, 6, 6));
            assertEquals(1, ship.hp);

            // Bomb type 4 instead brings the same ship to hp -1 with no direct hit.
            canvas.bombType = 4;
            canvas.weaponUnlocked[4] = true;
            canvas.bombTimer = 15;
            canvas.dropBomb();
            drawUntilGone((Sprite) canvas.playerBullets.lastElement(), canvas.playerBullets);
            assertEquals(-1, ship.hp);
        });
    }
}
