package app.pos;

import java.util.Arrays;

// Byte helpers for building command packets
public final class ByteUtils {
  // Copies up to count bytes of source into the start of target; a null source copies nothing.
  public static void copyBytes(byte[] target, byte[] source, int count) {
    if(source != null) {
      System.arraycopy(source, 0, target, 0, Math.min(count, source.length));
    }
  }

  // "9F0206000000000100" gives 9F 02 06 00 00 00 00 01 00; null gives null.
  public static byte[] hexToBytes(String hex) {
    if(hex == null) {
      return null;
    }

    byte[] bytes = new byte[hex.length() / 2];
    for(int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }

    return bytes;
  }

  // An EMV parameter is given as hex text, which may be split by spaces or line breaks.
  public static byte[] decodeParam(String param) {
    return param == null ? null : hexToBytes(param.replaceAll("\\s", ""));
  }

  // The first length bytes of data behind their count as two bytes, high byte first.
  public static byte[] prefixLength(byte[] data, int length) {
    byte[] prefixed = new byte[length + 2];
    prefixed[0] = (byte) (length >> 8 & 255);
    prefixed[1] = (byte) (length & 255);
    if(data != null) {
      System.arraycopy(Arrays.copyOf(data, length), 0, prefixed, 2, length);
    }

    return prefixed;
  }
}
