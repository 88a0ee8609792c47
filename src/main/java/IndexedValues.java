public final class IndexedValues {
    public int[] values;

    public int[] keys;

    // Input layout: count, then (value, key) pairs; keys are expected in ascending order.
    public IndexedValues(int[] pairs) {
        this.values = new int[pairs[0]];
        this.keys = new int[pairs[0]];
        for (int i = 0; i < values.length; i++) {
            values[i] = pairs[i * 2 + 1];
            keys[i] = pairs[i * 2 + 2];
        }
    }

    /**
     * Returns the values stored under the given key, last match first; the scan stops at the first
     * larger key, so it relies on ascending keys.
     */
    public final int[] valuesFor(int key) {
        int r = 0;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] > key) {
                break;
            }
            if (keys[i] != key) {
                continue;
            }
            r += 1;
        }
        int[] found = new int[r];
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] > key) {
                break;
            }
            if (keys[i] != key) {
                continue;
            }
            // Filling from the end reverses order: keys 2,2 holding 7,9 give {9,7}.
            r -= 1;
            found[r] = values[i];
        }
        return found;
    }


}
