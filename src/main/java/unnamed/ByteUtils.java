/*
 * Byte-array helpers used to assemble protocol frames: concatenation and fixed-size slicing.
 */
package unnamed;

public final class ByteUtils {
    /**
     * Works in two passes: it first sums the lengths, then copies each array right after the
     * previous one. Null arguments add nothing, so concat({1,2}, null, {3}) gives {1,2,3}.
     */
    public static byte[] concat(byte[]... arrays) {
        int size = 0;
        for (int a = 0; a < arrays.length; a++) {
            if (arrays[a] != null) {
                size += arrays[a].length;
            }
        }
        byte destination[] = new byte[size];
        int offset = 0;
        int x;
        int y;
        for (x = 0; x < arrays.length; x++) {
            byte currentArray[] = arrays[x];
            if (currentArray != null) {
                for (y = 0; y < currentArray.length; y++) {
                    destination[y + offset] = currentArray[y];
                }
                offset += currentArray.length;
            }
        }
        return destination;
    }

    public static byte[] copyRange(byte[] source, int index, int length) {
        // The result always has the requested length. Positions past the end of source stay zero,
        // and a negative length throws NegativeArraySizeException.
        byte tmp[] = new byte[length];
        int i = 0;
        while (i < source.length) {
            if ((i >= index) && (i < (index + length))) {
                tmp[i - index] = source[i];
            }
            i++;
        }
        return tmp;
    }
}
