// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Bytes written, then read back in the same order. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface Io<T> { T run() throws IOException; }

    private <T> T io(Io<T> op) {
        try {
            return op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private DataInputStream in() {
        // Bytes written after the first read are never seen, unlike the real buffer.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    public FriendlyByteBuf writeInt(int v) { io(() -> { out.writeInt(v); return null; }); return this; }
    public int readInt() { return io(() -> in().readInt()); }
    /**
     * Java's modified UTF, not the real VarInt-prefixed UTF-8.
     */
    public FriendlyByteBuf m_130070_(String s) { io(() -> { out.writeUTF(s); return null; }); return this; }
    public String m_130277_() { return io(() -> in().readUTF()); }

    public FriendlyByteBuf m_130089_(int[] values) {
        writeInt(values.length);
        for (int v : values) writeInt(v);
        return this;
    }

    public int[] m_130100_() {
        int[] values = new int[readInt()];
        for (int i = 0; i < values.length; i++) values[i] = readInt();
        return values;
    }
}
