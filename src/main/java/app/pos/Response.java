package app.pos;

import java.nio.charset.Charset;
import java.util.Arrays;

// A reply frame: 'M' 'F', length, '/', command, sequence, result byte, data, 0x02, checksum.
// position walks the data; length is the whole frame's.
public final class Response {
  private final ErrorCode result;
  private final int cmd;
  private final byte[] frame;
  public int position;
  public int length;

  // No good reply came: only the reason.
  Response(ErrorCode result) {
    this.result = result;
    this.cmd = 0;
    this.frame = new byte[0];
  }

  Response(byte[] frame) {
    this.frame = frame;
    this.length = frame.length;
    this.cmd = (frame[5] & 255) << 8 | frame[6] & 255;
    this.result = ErrorCode.of(frame[8]);
    this.position = 9;
  }

  public ErrorCode getResult() {
    return result;
  }

  public int getCmd() {
    return cmd;
  }

  // The data after the result byte, null when there is none.
  public byte[] getData() {
    return length - 2 > 9 ? Arrays.copyOfRange(frame, 9, length - 2) : null;
  }

  public byte readByte() {
    return frame[position++];
  }

  public byte[] readBytes(int count) {
    byte[] bytes = Arrays.copyOfRange(frame, position, position + count);
    position += count;
    return bytes;
  }

  // A string comes as its byte count in two bytes, high byte first, then its GBK bytes.
  public String readString() {
    int count = (readByte() & 255) << 8 | readByte() & 255;
    return new String(readBytes(count), Charset.forName("GBK"));
  }
}
