/*
 * Builds every outgoing socket frame. Each build method joins a command byte with little-endian
 * fields and, in some cases, tag-length-value fields, then frame wraps the payload. A frame is
 * headerBytes, a 2-byte payload length, the payload, one XOR checksum byte and tailBytes; the
 * header and tail come from PacketProtocol. The checksum is seeded from the static checksumKey,
 * which SocketClient.disconnect resets.
 */
package unnamed;

public final class MessageEncoder implements PacketProtocol {
    /**
     * Shared, mutable seed for every frame checksum. A change affects all later frames until
     * SocketClient.disconnect sets it back to 0xab.
     */
    public static byte checksumKey = (byte) 0xab;
    
    public static byte[] buildInit() {
        // SocketClient.connect writes this frame right after opening the socket.
        return frame(new byte[] { 1, 2 });
    }

    public static byte[] buildHeartbeat() {
        return frame(new byte[] { 2 });
    }

    public static byte[] buildAuth(long phone, String password) {
        // The password is encoded with the platform default charset and has no length prefix, so
        // it runs from after the 8-byte phone to the end of the payload.
        return frame(ByteUtils.concat(
                new byte[] { 50 },
                ByteConverter.longToBytes(phone),
                password.getBytes()));
    }

    public static byte[] buildPinRequest(long phone) {
        return frame(ByteUtils.concat(
                new byte[] { 3 },
                ByteConverter.longToBytes(phone)));
    }

    public static byte[] buildChangePhone(int userId, long newPhone, int pin) {
        // The payload is 52, a 4-byte user id, an 8-byte phone and a 2-byte pin, so a pin above
        // 65535 loses its high bits.
        return frame(ByteUtils.concat(
                new byte[] { 52 },
                ByteConverter.intToBytes(userId, 4),
                ByteConverter.longToBytes(newPhone),
                ByteConverter.intToBytes(pin, 2)));
    }

    public static byte[] buildRegister(String phoneText, long phone, String password, int pin) {
        // Four tagged fields, 1 to 4, each carry their own 2-byte length, so variable-length text
        // needs no terminator.
        return frame(ByteUtils.concat(
                new byte[] { 49 },
                wrapTlv((byte) 1, ByteConverter.encodeString(phoneText)),
                wrapTlv((byte) 2, ByteConverter.longToBytes(phone)),
                wrapTlv((byte) 3, ByteConverter.encodeString(password)),
                wrapTlv((byte) 4, ByteConverter.intToBytes(pin, 2))));
    }

    public static byte[] buildForgotPassword(long phone) {
        // Command 7 is followed by a fixed byte 2, then the 8-byte phone.
        return frame(ByteUtils.concat(
                new byte[] { 7 },
                new byte[] { 2 },
                ByteConverter.longToBytes(phone)));
    }

    public static byte[] buildCostQuery() {
        return frame(ByteUtils.concat(
                new byte[] { 8 },
                new byte[] { 1 }));
    }

    public static byte[] buildChangeName(int userId, String name) {
        // The name has no length prefix and runs from payload byte 5 to the end.
        return frame(ByteUtils.concat(
                new byte[] { 51 },
                ByteConverter.intToBytes(userId, 4),
                ByteConverter.encodeString(name)));
    }

    public static byte[] buildChangePassword(int userId, String oldPassword, String newPassword) {
        // After the fixed bytes 6 and 2, three tagged fields carry the user id and both passwords.
        return frame(ByteUtils.concat(
                new byte[] { 6 },
                new byte[] { 2 },
                wrapTlv((byte) 1, ByteConverter.intToBytes(userId, 4)),
                wrapTlv((byte) 2, ByteConverter.encodeString(oldPassword)),
                wrapTlv((byte) 3, ByteConverter.encodeString(newPassword))));
    }

    public static byte[] buildFeedback(String token, String content) {
        return frame(ByteUtils.concat(
                new byte[] { 5 },
                new byte[] { 2 },
                wrapTlv((byte) 1, ByteConverter.encodeString(token)),
                wrapTlv((byte) 2, ByteConverter.encodeString(content))));
    }

    public static byte[] buildHistoryPageQuery(int userId, int page) {
        // The page number takes 2 bytes, so pages above 65535 keep only their low 16 bits.
        return frame(ByteUtils.concat(
                new byte[] { 53 },
                ByteConverter.intToBytes(userId, 4),
                ByteConverter.intToBytes(page, 2)));
    }

    public static byte[] buildPickup(int orderType, int userId, int minutes, double lonLat[], String startAddress, String endAddress, String note) {
        byte command[] = new byte[] { 65 };
        byte userIdBytes[] = ByteConverter.intToBytes(userId, 4);
        byte minutesBytes[] = ByteConverter.intToBytes(minutes, 4);
        // The cast truncates toward zero, so 117.6471239 becomes 117647123. Needs at least two
        // entries in lonLat.
        int longitude = (int) (lonLat[0] * 1E6D);
        int latitude = (int) (lonLat[1] * 1E6D);
        byte longitudeBytes[] = ByteConverter.intToBytes(longitude, 4);
        byte latitudeBytes[] = ByteConverter.intToBytes(latitude, 4);
        // Longitude then latitude, eight bytes in total, the same layout decodeCoordinates reads
        // back.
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
        // The fixed part is 18 bytes: command, user id, minutes, coordinates, and one order-type
        // byte holding only the low 8 bits of orderType. Three tagged strings follow.
        return frame(ByteUtils.concat(
                command,
                userIdBytes,
                minutesBytes,
                coordBytes,
                new byte[] { (byte) orderType },
                wrapTlv((byte) 1, ByteConverter.encodeString(startAddress)),
                wrapTlv((byte) 2, ByteConverter.encodeString(endAddress)),
                wrapTlv((byte) 3, ByteConverter.encodeString(note))));
    }

    public static byte[] buildTaxiPositionQuery(String carNo) {
        return frame(ByteUtils.concat(
                new byte[] { 67 },
                ByteConverter.encodeString(carNo)));
    }

    public static byte[] buildRating(int orderId, int driverRating, int systemRating) {
        byte command[] = new byte[] { 70 };
        byte first;
        byte second;

        // values 1 and 3 are swapped on the wire
        switch (driverRating) {
        case 1:
            first = 3;
            break;
        case 3:
            first = 1;
            break;
        default:
            first = (byte) driverRating;
            break;
        }
        
        switch (systemRating) {
        case 1:
            second = 3;
            break;
        case 3:
            second = 1;
            break;
        default:
            second = (byte) systemRating;
            break;
        }

        // For example, order 5 with ratings (1, 2) gives the payload 70, 05 00 00 00, 3, 2.
        return frame(ByteUtils.concat(
                command,
                ByteConverter.intToBytes(orderId, 4),
                new byte[] { first, second }));
    }

    public static byte[] buildCancelWaitingCall() {
        // The payload is just command byte 71, the same command buildStatus uses; buildStatus adds
        // a 4-byte order id.
        return frame(new byte[] { 71 });
    }

    public static byte[] buildStatus(int orderId) {
        return frame(ByteUtils.concat(
                new byte[] { 71 },
                ByteConverter.intToBytes(orderId, 4)));
    }

    public static byte[] buildCancelOrder(int orderId) {
        // A fixed byte 1 follows the order id.
        return frame(ByteUtils.concat(
                new byte[] { 72 },
                ByteConverter.intToBytes(orderId, 4),
                new byte[] { 1 }));
    }

    private static byte[] wrapTlv(byte tag, byte[] value) {
        // A tag byte, a 2-byte little-endian length, then the value. For example, tag 1 with UTF-8
        // "ab" gives {1, 2, 0, 'a', 'b'}. A null value throws, and lengths over 65535 keep only
        // their low 16 bits.
        return ByteUtils.concat(
                new byte[] { tag },
                ByteConverter.intToBytes(value.length, 2),
                value);
    }

    private static byte[] frame(byte[] payload) {
        // The checksum covers the length and payload but not the header or tail. For a heartbeat
        // payload {2}, the length is {1, 0} and the checksum is 0xab ^ 1 ^ 0 ^ 2 = 0xa8.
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
        // XORs the seed with every byte; an empty array returns the seed unchanged.
        byte result = seed;
        for (int i = 0; i < data.length; i++) {
            result ^= data[i];
        }
        return result;
    }
}
