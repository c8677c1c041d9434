package app.pos;

// Frame length and checksum: the length travels as two BCD bytes, the checksum is the XOR of the
// bytes it covers
public final class CheckSumUtils {
  public static byte checksum(byte[] data, int length) {
    byte sum = 0;
    for(int i = 0; i < length; i++) {
      sum ^= data[i];
    }

    return sum;
  }

  // 34 gives 0x34.
  public static byte toBcd(int value) {
    return (byte) (value / 10 << 4 | value % 10);
  }

  // 0x34 gives 34.
  public static int fromBcd(byte value) {
    return (value >> 4 & 15) * 10 + (value & 15);
  }
}
