/*
 * Plays level 1, takes four pickups at once and checks the unlocked weapons through the keys and
 * the lower bar. Together the pickups leave front weapon 1, bomb type 4 and the shield on; the bar
 * then frames the front gun and the second bomb and shows the first bomb's icon. STAR cycles the
 * front weapon and POUND the bomb; SELECT or KEY_5 drops a bomb once the timer reaches 15.
 * Dropping the single type 4 bomb empties its slot, and KEY_0 toggles the shield.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PickupsTest {

    @Test
    public void pickupsUnlockWeaponsThatTheKeysSwitchDropAndTheLowerBarShows() {
        SectorCanvas canvas = Phone.startPlay();
        // Top-left pixels of the bar, icon and frame images are compared with screen pixels below.
        int bar = Phone.pixel(canvas.lBarImage, 0, 0);
        int icon = Phone.pixel(canvas.pictBulletsImage, 0, 0), frame = Phone.pixel(canvas.pictBorderImage, 0, 0);
        // Before any pickup, the bomb slot shows the bare bar.
        assertEquals(bar, Phone.pixel(Phone.frame(), 51, 117));

        Phone.onEventThread(() -> {
            int[] types = {11, 13, 14, 16};
            for (int i = 0; i < types.length; i++) {
                Phone.itemOnHero(types[i]);
            }
        });
        Phone.await("the pickups", () -> canvas.items.isEmpty());
        assertEquals(1, canvas.frontWeapon);
        assertEquals(4, canvas.bombType);
        assertTrue(canvas.shieldActive);
        int[] shown = Phone.frame();
        assertEquals("front gun framed", frame, Phone.pixel(shown, 20, 116));
        assertEquals("first bomb icon", icon, Phone.pixel(shown, 51, 117));
        assertEquals("second bomb framed", frame, Phone.pixel(shown, 62, 116));

        Phone.press(Phone.STAR);
        assertEquals(0, canvas.frontWeapon);
        Phone.press(Phone.STAR);
        assertEquals(1, canvas.frontWeapon);
        Phone.press(Phone.POUND);
        assertEquals(3, canvas.bombType);
        Phone.press(Phone.POUND);
        assertEquals(4, canvas.bombType);

        Phone.await("the bomb timer", () -> canvas.bombTimer >= 15);
        Phone.press(Phone.SELECT);
        assertNotNull(Phone.find(canvas.playerBullets, 4, 4));
        assertEquals(3, canvas.bombType);
        // Dropping the type 4 bomb falls back to type 3, and its slot shows the bare bar again.
        assertEquals(bar, Phone.pixel(Phone.frame(), 62, 117));
        Phone.await("the bomb timer", () -> canvas.bombTimer >= 15);
        Phone.press(Phone.KEY_5);
        assertNotNull(Phone.find(canvas.playerBullets, 3, 3));

        Phone.press(Phone.KEY_0);
        assertFalse(canvas.shieldActive);
        Phone.press(Phone.KEY_0);
        assertTrue(canvas.shieldActive);
    }
}
