package unnamed;

public final class MessageEncoder implements PacketProtocol {
    public static byte checksumKey = (byte) 0xab;
    
    public static byte[] buildInit() {
        return frame(new byte[] { 1, 2 });
    }

    public static byte[] buildHeartbeat() {
        return frame(new byte[] { 2 });
    }

    public static byte[] buildAuth(long userId, String token) {
        return frame(ByteUtils.concat(
                new byte[] { 50 },
                ByteConverter.longToBytes(userId),
                token.getBytes()));
    }

    public static byte[] buildSubscribe(long userId) {
        return frame(ByteUtils.concat(
                new byte[] { 3 },
                ByteConverter.longToBytes(userId)));
    }

    public static byte[] buildReport(int cityId, long userId, int category) {
        return frame(ByteUtils.concat(
                new byte[] { 52 },
                ByteConverter.intToBytes(cityId, 4),
                ByteConverter.longToBytes(userId),
                ByteConverter.intToBytes(category, 2)));
    }

    public static byte[] buildOrder(String s1, long l, String s2, int i) {
        return frame(ByteUtils.concat(
                new byte[] { 49 },
                wrapTlv((byte) 1, ByteConverter.encodeString(s1)),
                wrapTlv((byte) 2, ByteConverter.longToBytes(l)),
                wrapTlv((byte) 3, ByteConverter.encodeString(s2)),
                wrapTlv((byte) 4, ByteConverter.intToBytes(i, 2))));
    }

    public static byte[] buildBind(long userId) {
        return frame(ByteUtils.concat(
                new byte[] { 7 },
                new byte[] { 2 },
                ByteConverter.longToBytes(userId)));
    }

    public static byte[] buildAck() {
        return frame(ByteUtils.concat(
                new byte[] { 8 },
                new byte[] { 1 }));
    }

    public static byte[] buildMessage(int i, String text) {
        return frame(ByteUtils.concat(
                new byte[] { 51 },
                ByteConverter.intToBytes(i, 4),
                ByteConverter.encodeString(text)));
    }

    public static byte[] buildOrderStatus(int orderId, String s1, String s2) {
        return frame(ByteUtils.concat(
                new byte[] { 6 },
                new byte[] { 2 },
                wrapTlv((byte) 1, ByteConverter.intToBytes(orderId, 4)),
                wrapTlv((byte) 2, ByteConverter.encodeString(s1)),
                wrapTlv((byte) 3, ByteConverter.encodeString(s2))));
    }

    public static byte[] buildOrderRequest(String s1, String s2) {
        return frame(ByteUtils.concat(
                new byte[] { 5 },
                new byte[] { 2 },
                wrapTlv((byte) 1, ByteConverter.encodeString(s1)),
                wrapTlv((byte) 2, ByteConverter.encodeString(s2))));
    }

    public static byte[] buildCity(int cityId, int areaId) {
        return frame(ByteUtils.concat(
                new byte[] { 53 },
                ByteConverter.intToBytes(cityId, 4),
                ByteConverter.intToBytes(areaId, 2)));
    }

    public static byte[] buildPickup(int i, int j, int k, double coords[], String s1, String s2, String s3) {
        byte command[] = new byte[] { 65 };
        byte jBytes[] = ByteConverter.intToBytes(j, 4);
        byte kBytes[] = ByteConverter.intToBytes(k, 4);
        int longitude = (int) (coords[0] * 1E6D);
        int latitude = (int) (coords[1] * 1E6D);
        byte longitudeBytes[] = ByteConverter.intToBytes(longitude, 4);
        byte latitudeBytes[] = ByteConverter.intToBytes(latitude, 4);
        byte coordBytes[] = new byte[8];
        int l = 0;
        while (l < coordBytes.length) {
            if (l < 4) {
                coordBytes[l] = longitudeBytes[l];
            } else {
                coordBytes[l] = latitudeBytes[l - 4];
            }
            l++;
        }
        return frame(ByteUtils.concat(
                command,
                jBytes,
                kBytes,
                coordBytes,
                new byte[] { (byte) i },
                wrapTlv((byte) 1, ByteConverter.encodeString(s1)),
                wrapTlv((byte) 2, ByteConverter.encodeString(s2)),
                wrapTlv((byte) 3, ByteConverter.encodeString(s3))));
    }

    public static byte[] buildText(String text) {
        return frame(ByteUtils.concat(
                new byte[] { 67 },
                ByteConverter.encodeString(text)));
    }

    public static byte[] buildRating(int cityId, int rating1, int rating2) {
        byte command[] = new byte[] { 70 };
        byte first = 0;
        byte second = 0;

        // values 1 and 3 are swapped on the wire
        switch (rating1) {
        case 1:
            first = 3;
            break;
        case 3:
            first = 1;
            break;
        default:
            first = (byte) rating1;
            break;
        }
        
        switch (rating2) {
        case 1:
            second = 3;
            break;
        case 3:
            second = 1;
            break;
        default:
            second = (byte) rating2;
            break;
        }

        return frame(ByteUtils.concat(
                command,
                ByteConverter.intToBytes(cityId, 4),
                new byte[] { first, second }));
    }

    public static byte[] buildPing() {
        return frame(new byte[] { 71 });
    }

    public static byte[] buildStatus(int status) {
        return frame(ByteUtils.concat(
                new byte[] { 71 },
                ByteConverter.intToBytes(status, 4)));
    }

    public static byte[] buildConfig(int config) {
        return frame(ByteUtils.concat(
                new byte[] { 72 },
                ByteConverter.intToBytes(config, 4),
                new byte[] { 1 }));
    }

    private static byte[] wrapTlv(byte tag, byte[] value) {
        return ByteUtils.concat(
                new byte[] { tag },
                ByteConverter.intToBytes(value.length, 2),
                value);
    }

    private static byte[] frame(byte[] payload) {
        byte[] length = ByteConverter.intToBytes(payload.length, 2);
        byte checksum = xorChecksum(ByteUtils.concat(length, payload), checksumKey);
        return ByteUtils.concat(
                headerBytes,
                length,
                payload,
                new byte[] { checksum },
                tailBytes);
    }

    public static byte xorChecksum(byte[] data, byte seed) {
        byte result = seed;
        for (int i = 0; i < data.length; i++) {
            result ^= data[i];
        }
        return result;
    }
}
