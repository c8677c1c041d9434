package app.pos;

import java.io.ByteArrayOutputStream;
import java.util.List;

public final class PacketUtils {
  // The chunks of a packet, one after the other.
  public static byte[] concat(List<byte[]> chunks) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for(byte[] chunk : chunks) {
      out.write(chunk, 0, chunk.length);
    }

    return out.toByteArray();
  }
}
