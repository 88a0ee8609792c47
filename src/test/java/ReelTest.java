/*
 * Checks that the distance reel starts near a quarter of the level plus screen width, reaches 0,
 * and stays at 0 with offset 0 while scrolling goes on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReelTest {

    @Test
    public void theDistanceCountsDownToZeroAndStaysThereWhilePlayGoesOn() {
        SectorCanvas canvas = Phone.startPlay();
        // For example, a levelLength of 1000 and a canvasWidth of 128 give (1000 + 128) / 4 = 282,
        // and a gauge of 280 to 284 passes.
        assertEquals((canvas.levelLength + canvas.canvasWidth) / 4, canvas.gauge.current, 2);
        // The offset is raised to twice the speed plus 50 on the event thread before the wait, so
        // the test does not have to scroll the whole level.
        Phone.onEventThread(() -> canvas.gauge.offset = 2 * canvas.gauge.speed + 50);
        Phone.await("the reel at 0", () -> canvas.gauge.current == 0);
        int scroll = canvas.scrollPos;
        Phone.await("more play", () -> canvas.scrollPos > scroll + 10);
        assertTrue(canvas.scrolling);
        assertEquals(0, canvas.gauge.current);
        assertEquals(0, canvas.gauge.offset);
    }
}
