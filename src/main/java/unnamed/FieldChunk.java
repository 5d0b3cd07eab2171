/*
 * Holds a parsed field's value bytes and its total encoded length, header included.
 */
package unnamed;

public final class FieldChunk {
    public byte[] data;
    public int length;
}
