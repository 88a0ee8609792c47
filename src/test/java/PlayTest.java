/*
 * Drives a started game through the Phone key helpers and checks how the hero moves, then checks
 * the HUD. Holding right, up, left and down moves the hero; the test checks where it stops against
 * the play area's edges. While the hero moves, the test checks that the ground scrolls, the
 * distance gauge counts down and shots appear without a fire key. Health and shield are then set
 * on the event thread, and single pixels of a captured frame are compared with the bar image's
 * colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    @Test
    public void heroMovesInsideThePlayAreaFiresGroundScrollsReelCountsHudShows() {
        SectorCanvas canvas = Phone.startPlay();
        int x = canvas.heroX, y = canvas.heroY;
        Phone.hold(Phone.RIGHT, 300);
        int moved = canvas.heroX;
        assertTrue(moved > x);
        assertEquals(y, canvas.heroY);
        int scroll = canvas.scrollPos, distance = canvas.gauge.current;
        // The scroll must pass its old value by more than 8 and the gauge must drop; only then is
        // heroX read, to show that the hero does not drift once the key is up.
        Phone.await("the ground and the reel", () -> canvas.scrollPos > scroll + 8 && canvas.gauge.current < distance);
        assertEquals("a released key stops the hero", moved, canvas.heroX);
        Phone.hold(Phone.KEY_2, 300);
        assertTrue(canvas.heroY < y);
        // At 1500 ms the hold is long enough that the hero is expected to be pinned at x 0, not
        // past it.
        Phone.hold(Phone.LEFT, 1500);
        assertEquals(0, canvas.heroX);
        Phone.hold(Phone.KEY_8, 2000);
        // Holding down stops the hero with its bottom on the ground, so heroY equals groundY minus
        // heroHeight.
        assertEquals(canvas.groundY - canvas.heroHeight, canvas.heroY);
        Phone.await("the hero's shots", () -> canvas.playerBullets.size() > 0);

        // Enemies and items are cleared first, so nothing can change health or shield between
        // setting them to 50 and capturing the frame.
        Phone.onEventThread(() -> {
            canvas.enemies.removeAllElements();
            canvas.items.removeAllElements();
            canvas.health = 50;
            canvas.shield = 50;
        });
        int[] frame = Phone.frame();
        int bar = Phone.pixel(canvas.upBarImage, 0, 0);
        // On row 3, x 44 must still show the bar's colour and x 50 must read 0; the same split for
        // shield falls between x 80 and x 85.
        assertEquals("health lost", 0, Phone.pixel(frame, 50, 3));
        assertEquals(bar, Phone.pixel(frame, 44, 3));
        assertEquals("shield lost", 0, Phone.pixel(frame, 85, 3));
        assertEquals(bar, Phone.pixel(frame, 80, 3));
        assertNotEquals("lives", bar, Phone.pixel(frame, 23, 4));
        assertNotEquals("shield lives", bar, Phone.pixel(frame, 103, 4));
    }
}
