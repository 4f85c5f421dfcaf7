package app.parser;

/**
 * Interns strings built from a range of a character array, using a small
 * hash-indexed cache so that equal ranges can share one instance.
 */
final class StringInterner {

    /**
     * Slot count must stay a power of two, because the index is taken by masking with length minus
     * one.
     */
    private final String[] cache = new String[512];

    public String intern(char[] array, int offset, int length) {
        // Callers must keep offset through offset plus length inside the array. Overflow in this
        // loop just wraps.
        int hash = 0;
        for (int i = offset; i < offset + length; i++) {
            hash = 31 * hash + array[i];
        }
        // Mixing high bits into the low ones lets the mask use the whole hash. For "ab": 31*97+98
        // = 3105, the mixing gives 3323, and 3323 & 511 = 251.
        hash ^= (hash >>> 12) ^ (hash >>> 20);
        hash ^= (hash >>> 4) ^ (hash >>> 7);
        hash &= cache.length - 1;

        String str = cache[hash];
        // A different length rules out a match before comparing characters. On a miss the new
        // string replaces the slot's previous occupant.
        if (str == null || str.length() != length) {
            str = new String(array, offset, length);
            cache[hash] = str;
        } else {
            for (int i = 0; i < length; i++) {
                if (str.charAt(i) != array[offset + i]) {
                    str = new String(array, offset, length);
                    cache[hash] = str;
                    break;
                }
            }
        }
        return str;
    }
}
