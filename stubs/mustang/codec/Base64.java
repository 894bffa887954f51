/* Replacement for the mustang library's Base64 codec (not to be had here); hands on to java.util.Base64. */
package mustang.codec;

import mustang.io.ByteBuffer;

public class Base64 {
    /** Decodes length characters of text from offset and writes the bytes to buffer. */
    public void decode(String text, int offset, int length, ByteBuffer buffer) {
        byte[] data = java.util.Base64.getMimeDecoder().decode(text.substring(offset, offset + length));
        buffer.write(data, 0, data.length);
    }
}
