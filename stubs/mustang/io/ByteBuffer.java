/*
 * Replacement for the mustang library's byte buffer (not to be had here): bytes are written at
 * the end and read from the front, big-endian, strings as a 2-byte length and UTF-8 bytes.
 */
package mustang.io;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ByteBuffer {
    private byte[] bytes = new byte[64];
    private int read;
    private int top;

    public void write(byte[] data, int offset, int length) {
        if (top + length > bytes.length)
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, top + length));
        System.arraycopy(data, offset, bytes, top, length);
        top += length;
    }

    /** The bytes not read yet. */
    public byte[] toArray() {
        return Arrays.copyOfRange(bytes, read, top);
    }

    public void clear() {
        read = top = 0;
    }

    /** How many bytes are left to read. */
    public int length() {
        return top - read;
    }

    public int readUnsignedByte() {
        need(1);
        return bytes[read++] & 0xff;
    }

    public String readUTF() {
        int length = readUnsignedByte() << 8 | readUnsignedByte();
        need(length);
        String text = new String(bytes, read, length, StandardCharsets.UTF_8);
        read += length;
        return text;
    }

    private void need(int count) {
        if (count > length())
            throw new IndexOutOfBoundsException("need " + count + " bytes, have " + length());
    }
}
