/*
 * Converts between little-endian byte arrays and Java values for the socket protocol: ints, longs,
 * UTF-8 strings, coordinate pairs and Time stamps. The encoders and decoders write and read the
 * least significant byte first, so frames built by MessageEncoder and the values decoded here
 * share one layout. The class holds no state.
 */
package unnamed;

import android.text.format.Time;

import java.io.UnsupportedEncodingException;

public final class ByteConverter {
    /**
     * Reads seven signed bytes: century and year within the century, then month, day, hour, minute
     * and second, each copied with no range check. For example, bytes 1 and 2 give year 102. Needs
     * at least seven bytes.
     */
    public static Time toTime(byte[] bytes) {
        Time time = new Time();
        time.year = bytes[0] * 100 + bytes[1];
        time.month = bytes[2];
        time.monthDay = bytes[3];
        time.hour = bytes[4];
        time.minute = bytes[5];
        time.second = bytes[6];
        return time;
    }

    /**
     * 解析经纬度
     */
    public static double[] decodeCoordinates(byte[] source) {
        // Expects at least eight bytes: longitude as a 4-byte little-endian int, then latitude the
        // same way, both in millionths of a degree. For example, an int of 118000000 yields 118.0.
        double result[] = new double[2];

        byte longitude[] = new byte[4];
        byte latitude[] = new byte[4];
        int al = 0;

        while (al < longitude.length) {
            longitude[al] = source[al];
            latitude[al] = source[al + 4];
            al++;
        }

        result[0] = bytesToInt(longitude) / 1E6D;
        result[1] = bytesToInt(latitude) / 1E6D;
        return result;
    }

    /**
     * 解析字符串
     */
    public static String decodeString(byte source[]) {
        String result = null;
        try {
            // The catch path returns null, but UTF-8 is a charset every Java platform must
            // support.
            result = new String(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 封装成字符串
     */
    public static byte[] encodeString(String source) {
        byte result[] = null;
        try {
            // A null source throws NullPointerException here, outside the catch.
            result = source.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 封装 Int
     */
    public static byte[] intToBytes(int source, int length) {
        // Writes the low bytes first. A length under 4 drops the high bytes, and a length over 4
        // leaves the extra bytes zero. For example, 300 (0x12C) with length 2 gives {0x2C, 0x01}.
        byte result[] = new byte[length];
        int offset = 0;
        while ((offset < 4) && (offset < length)) {
            result[offset] = (byte) (source >> offset * 8 & 0xFF);
            offset++;
        }
        return result;
    }

    /**
     * 解析Int
     */
    public static int bytesToInt(byte[] bytes) {
        int result = 0;
        // A 2-byte array decodes as unsigned, 0 to 65535, and a 4-byte array as a full signed int;
        // any other length returns 0. For example, {0x2C, 0x01} gives 300.
        if (bytes.length == 2) {
            result = bytes[0] & 0xFF | bytes[1] << 8 & 0xFF00;
        } else if (bytes.length == 4) {
            // bytes[2] is shifted to the top and back down unsigned, which drops its sign
            // extension and places it in bits 16 to 23.
            result = bytes[0] & 0xFF | bytes[1] << 8 & 0xFF00 | bytes[2] << 24 >>> 8 | bytes[3] << 24;
        }
        return result;
    }

    /**
     * 封装Long
     */
    public static byte[] longToBytes(long source) {
        byte result[] = new byte[8];
        // Byte i takes bits 8i to 8i+7, so index 0 holds the lowest byte, the order bytesToLong
        // reads back.
        int offset = 7;
        while (offset >= 0) {
            result[offset] = (byte) (source >> offset * 8);
            offset--;
        }
        return result;
    }

    /**
     * 解析Long
     */
    public static long bytesToLong(byte[] bytes) {
        // Each byte is masked with 0xFF before widening so a negative byte does not fill the upper
        // bits with ones. Needs at least eight bytes.
        return (long) (bytes[7] & 0xFF) << 56 | (long) (bytes[6] & 0xFF) << 48 | (long) (bytes[5] & 0xFF) << 40 | (long) (bytes[4] & 0xFF) << 32 | (long) (bytes[3] & 0xFF) << 24 | (long) (bytes[2] & 0xFF) << 16 | (long) (bytes[1] & 0xFF) << 8 | (long) (bytes[0] & 0xFF) << 0;
    }
}
