/*
 * Checks the canvas's game rules by calling its methods directly on the event thread, each rule
 * inside Phone.onFreshLevel, so it starts from a freshly reset level 1 and the main menu is
 * restored afterwards. All tests share one running game and one record store through the static
 * canvas. The helpers stage a collision on the hero and let checkPlayerHits resolve it. The rules
 * covered are the schedule switch, deaths and lives, pickups, front weapons and bombs, the shield
 * drain, and settings storage.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The canvas's rules, run on the event thread while the game shows its main menu. */
public class CanvasRulesTest {
    /**
     * Set once before any test runs, so every rule here works on the same game instance.
     */
    static SectorCanvas canvas;

    @BeforeClass
    public static void start() {
        // Phone runs one game per JVM, so the canvas is fetched once for the whole class.
        canvas = Phone.startAtMainMenu();
    }

    /** A ship flies into the hero with one health point left. */
    static void lastHealthPointLost() {
        // With one point left, the single hit below is enough to cost a life.
        canvas.health = 1;
        canvas.spawnEnemy(20);
        // The newest enemy is the type 20 ship just spawned; moving it onto the hero makes the
        // next hit check count it.
        Phone.onHero((Sprite) canvas.enemies.lastElement());
        canvas.checkPlayerHits();
    }

    static void pickUp(int type) {
        // itemOnHero spawns until the item list grows, because spawnItem skips some draws.
        Phone.itemOnHero(type);
        canvas.checkPlayerHits();
    }

    @Test
    public void theScheduleSwitchesAtMultiplesOf256AndTheLevelEndsOnceTheEnemiesAreGone() {
        Phone.onFreshLevel(() -> {
            // A large cooldown keeps random ships from spawning, so only the enemy added below can
            // hold the level's end.
            canvas.spawnCooldown = 1000;
            // The assertions expect crossing 256 to pick schedule entry 0, a second update to keep
            // it, and crossing 512 to pick entry 1.
            canvas.scrollPos = 255;
            canvas.updateWorld();
            assertSame(SectorCanvas.levelSetA[0], canvas.currentSchedule);
            canvas.updateWorld();
            assertSame(SectorCanvas.levelSetA[0], canvas.currentSchedule);
            canvas.scrollPos = 511;
            canvas.updateWorld();
            assertSame(SectorCanvas.levelSetA[1], canvas.currentSchedule);
            canvas.scrolling = false;
            // With scrolling stopped, an update clears the current schedule.
            canvas.updateWorld();
            assertNull(canvas.currentSchedule);

            canvas.scrolling = true;
            // Past levelLength plus the screen width, the level starts ending, but one live enemy
            // is added so the end cannot complete yet.
            canvas.scrollPos = canvas.levelLength + canvas.canvasWidth;
            canvas.spawnEnemy(20);
            canvas.updateWorld();
            assertTrue(canvas.levelEnding);
            assertFalse(canvas.scrolling);
            canvas.updateWorld();
            // The screen state stays at 1 while any enemy remains.
            assertEquals("an enemy left holds the end", 1, canvas.screenState);
            canvas.enemies.removeAllElements();
            canvas.updateWorld();
            // Once the list is empty, the next update shows the intro (14) for level 2.
            assertEquals(14, canvas.screenState);
            assertEquals(2, canvas.level);
        });
    }

    @Test
    public void aLifeLostResetsTheGunsAndTheFourthDeathEndsTheGame() {
        Phone.onFreshLevel(() -> {
            // A raised gun level shows whether a death resets it.
            canvas.frontGunLevel = 2;
            for (int death = 1; death <= 3; death++) {
                lastHealthPointLost();
                // Lives start at 3, so deaths 1, 2 and 3 leave 2, 1 and 0, each with health
                // refilled to 100.
                assertEquals(3 - death, canvas.lives);
                assertEquals(100, canvas.health);
                // The old ship is cleared so it cannot hit again in the next death's check.
                canvas.enemies.removeAllElements();
            }
            assertEquals(0, canvas.frontGunLevel);
            assertEquals(-1, canvas.laserLevel);
            assertEquals(1, canvas.screenState);
            // A fourth death with no lives left shows the result screen (13).
            lastHealthPointLost();
            assertEquals(13, canvas.screenState);
            assertEquals(0, canvas.lives);
        });
    }

    @Test
    public void pickupsRaiseTheirValueAndLivesStopAtNine() {
        Phone.onFreshLevel(() -> {
            // The first type 12 pickup sets the laser to level 0 and selects front weapon 2; a
            // second one raises the laser to 1.
            pickUp(12);
            assertEquals(0, canvas.laserLevel);
            assertEquals(2, canvas.frontWeapon);
            pickUp(12);
            assertEquals(1, canvas.laserLevel);
            // Types 10 and 15 each add one, to shield lives and to lives, from 3 to 4.
            pickUp(10);
            assertEquals(4, canvas.shieldLives);
            pickUp(15);
            assertEquals(4, canvas.lives);
            // At 9, further pickups of the same types leave both counts unchanged.
            canvas.shieldLives = 9;
            canvas.lives = 9;
            pickUp(10);
            pickUp(15);
            assertEquals(9, canvas.shieldLives);
            assertEquals(9, canvas.lives);
        });
    }

    @Test
    public void frontWeaponsCycleThroughTheUnlockedOnesAndTheSingleBombRelocks() {
        Phone.onFreshLevel(() -> {
            // With only weapon 2 unlocked, cycling skips the locked weapon 1.
            canvas.weaponUnlocked[2] = true;
            canvas.cycleFrontWeapon();
            assertEquals("past the locked gun", 2, canvas.frontWeapon);
            canvas.weaponUnlocked[1] = true;
            // Once weapon 1 is unlocked too, cycling wraps from 2 to 0 and then goes 0, 1, 2.
            canvas.cycleFrontWeapon();
            assertEquals(0, canvas.frontWeapon);
            canvas.cycleFrontWeapon();
            assertEquals(1, canvas.frontWeapon);
            canvas.cycleFrontWeapon();
            assertEquals(2, canvas.frontWeapon);

            // With no bomb unlocked, toggling leaves bomb type 0, and dropping it adds no bullet.
            canvas.toggleBomb();
            assertEquals(0, canvas.bombType);
            canvas.bombTimer = 15;
            canvas.dropBomb();
            assertTrue("no bomb yet", canvas.playerBullets.isEmpty());
            canvas.weaponUnlocked[4] = true;
            canvas.bombType = 4;
            // A timer of 14 is one short of the 15 that dropBomb needs.
            canvas.bombTimer = 14;
            canvas.dropBomb();
            assertTrue("too soon", canvas.playerBullets.isEmpty());
            canvas.bombTimer = 15;
            canvas.dropBomb();
            assertEquals(1, canvas.playerBullets.size());
            // The drop uses up the single type 4 bomb: it is locked again and the selection falls
            // back to type 3.
            assertEquals(3, canvas.bombType);
            assertFalse(canvas.weaponUnlocked[4]);
            canvas.bombTimer = 15;
            canvas.dropBomb();
            // Type 3 was never unlocked, so a full timer still drops nothing.
            assertEquals("the other bomb was never picked up", 1, canvas.playerBullets.size());
        });
    }

    @Test
    public void movingDrainsTheShieldOnePointInTenFrames() {
        Phone.onFreshLevel(() -> {
            Graphics g = Image.createImage(128, 128).getGraphics();
            // State 7 is play; the large cooldown keeps spawned ships from hitting the hero during
            // the loops.
            canvas.screenState = 7;
            canvas.spawnCooldown = 1000;
            for (int i = 0; i < 10; i++) {
                // Ten frames standing still cost no shield.
                canvas.updatePlayer(g);
            }
            assertEquals(100, canvas.shield);
            // The moving flag alone drains the shield; zero velocity keeps the hero in place.
            canvas.moving = true;
            canvas.vx = 0;
            canvas.vy = 0;
            for (int i = 0; i < 10; i++) {
                canvas.updatePlayer(g);
            }
            canvas.moving = false;
            assertEquals(99, canvas.shield);
        });
    }

    @Test
    public void settingsKeepTheLevelAndAnEmptyStoreChangesNothing() throws Exception {
        Phone.onFreshLevel(() -> {
            SectorCanvas.soundOn = false;
            canvas.level = 3;
            canvas.saveSettings();
            // Two bytes are stored: the sound flag (0 for off) and then the level.
            assertArrayEquals(new byte[] {0, 3}, Phone.savedSettings());
            SectorCanvas.soundOn = true;
            canvas.level = 1;
            // Loading restores both values over the ones set just before.
            canvas.loadSettings();
            assertFalse(SectorCanvas.soundOn);
            assertEquals(3, canvas.level);
        });
        // Deleting the suite's only store means the next load finds nothing and must leave both
        // values unchanged.
        RecordStore.deleteRecordStore(RecordStore.listRecordStores()[0]);
        Phone.onFreshLevel(() -> {
            SectorCanvas.soundOn = true;
            canvas.level = 2;
            canvas.loadSettings();
            assertTrue(SectorCanvas.soundOn);
            assertEquals(2, canvas.level);
        });
    }
}
