/*
 * Plays level 1 as the phone would and follows a scheduled boss from arrival to destruction.
 * Random ships (types 20 to 24) appear first; moving the scroll to just before 256 brings the
 * schedule's boss. The boss stops scrolling while it fires shots of type 2, and once the hero's
 * fire destroys it, an explosion and its bonus pickup appear and scrolling resumes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemiesTest {

    @Test
    public void randomShipsAndAScheduledBossThatFiresHoldsTheScrollAndLeavesAPickup() {
        SectorCanvas canvas = Phone.startPlay();
        Phone.await("ships at random", () -> Phone.find(canvas.enemies, 20, 24) != null);

        // The first entry of level 1's schedule brings a type 29 boss at scrollPos 256 + 128.
        Phone.onEventThread(() -> canvas.scrollPos = 250);
        Phone.await("the boss", () -> Phone.find(canvas.enemies, 29, 29) != null);
        Sprite boss = Phone.find(canvas.enemies, 29, 29);
        Phone.await("the boss holding the scroll", () -> !canvas.scrolling);
        int held = canvas.scrollPos;
        assertTrue(held >= 256 + 128);
        // Scrolling stays held while the boss fires.
        Phone.await("the boss's shots", () -> Phone.find(canvas.enemies, 2, 2) != null);
        assertEquals(held, canvas.scrollPos);

        // One hit point left lets the hero's ongoing fire finish the boss within the wait.
        Phone.onEventThread(() -> boss.hp = 1);
        Phone.await("the boss destroyed by the hero's fire", () -> !canvas.enemies.contains(boss));
        // Type 7 is the effect the destruction leaves; the pickup's type is the boss's bonus
        // value.
        assertNotNull("explosion", Phone.find(canvas.effects, 7, 7));
        assertNotNull("pickup", Phone.find(canvas.items, boss.bonus, boss.bonus));
        Phone.await("scrolling again", () -> canvas.scrollPos > held);
        assertTrue(canvas.scrolling);
    }
}
