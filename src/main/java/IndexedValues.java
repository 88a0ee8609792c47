public final class IndexedValues {
    public int[] values;

    public int[] keys;

    // Input layout: count, then (value, key) pairs; keys are expected in ascending order.
    public IndexedValues(int[] mkeys) {
        this.values = new int[mkeys[0]];
        this.keys = new int[mkeys[0]];
        for (int i = 0; i < values.length; i++) {
            values[i] = mkeys[i * 2 + 1];
            keys[i] = mkeys[i * 2 + 2];
        }
    }

    /**
     * Returns the values whose key equals level, last match first; the scan stops at the first
     * larger key, so it relies on ascending keys.
     */
    public final int[] valuesFor(int level) {
        int r = 0;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] > level) {
                break;
            }
            if (keys[i] != level) {
                continue;
            }
            r += 1;
        }
        int[] funcs = new int[r];
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] > level) {
                break;
            }
            if (keys[i] != level) {
                continue;
            }
            // Filling from the end reverses order: keys 2,2 holding 7,9 give {9,7}.
            r -= 1;
            funcs[r] = values[i];
        }
        return funcs;
    }


}
