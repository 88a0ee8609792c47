/*
 * Checks IndexedValues against the level data layout: a count first, then that many value-key
 * pairs. In the first case the pairs are (7, 2), (9, 2), (5, 3) and (8, 2); key 2 yields 9 then 7,
 * latest first, and the scan ends at key 3, so the later 8 is never reached. A key smaller than
 * the first gives an empty array.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IndexedValuesTest {

    @Test
    public void valuesOfAKeyComeLastFirstAndTheScanStopsAtALargerKey() {
        IndexedValues values = new IndexedValues(new int[] {4, 7, 2, 9, 2, 5, 3, 8, 2});
        assertArrayEquals(new int[] {9, 7}, values.valuesFor(2));
        assertArrayEquals(new int[] {5}, values.valuesFor(3));
        assertArrayEquals(new int[0], values.valuesFor(1));
    }

    @Test
    public void everyEnemyInTheLevelDataComesAtItsKey() {
        // Every pair in every row of the level data must be found among the values returned for
        // its key.
        for (int row = 0; row < SectorCanvas.levelData.length; row++) {
            int[] data = SectorCanvas.levelData[row];
            IndexedValues values = new IndexedValues(data);
            for (int i = 0; i < data[0]; i++) {
                // Pair i holds its value at i * 2 + 1 and its key at i * 2 + 2, after the count at
                // index 0.
                int[] spawns = values.valuesFor(data[i * 2 + 2]);
                boolean found = false;
                for (int j = 0; j < spawns.length; j++) {
                    found |= spawns[j] == data[i * 2 + 1];
                }
                assertTrue("row " + row + ", pair " + i, found);
            }
        }
    }
}
