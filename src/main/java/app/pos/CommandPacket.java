/*
 * Builds one outgoing reader command, which is a command number plus payload chunks that are
 * appended in call order and then framed into a caller-supplied array by buildFrame. The append
 * methods encode values as single bytes, big-endian shorts, GBK text, hex-decoded text, fixed
 * 6-byte fields or length-prefixed blocks. Every packet shares one static sequence counter, and
 * each buildFrame call advances it. Building the same packet twice therefore sends two different
 * sequence numbers.
 */
package app.pos;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class CommandPacket {
  /**
   * The value -1 means the counter has not been seeded yet. After the first nextSequence call it
   * stays in the range 0..127.
   */
  public static int sequence = -1;
  /**
   * These chunks are concatenated in insertion order to form the frame payload.
   */
  List<byte[]> chunks = new ArrayList<>();
  public int cmd;

  public CommandPacket(int cmd) {
    this.cmd = cmd;
  }

  // Sequence numbers cycle through 0..127, starting from a random value
  private static void nextSequence() {
    if(sequence == -1) {
      sequence = new Random().nextInt() & 127;
    }

    int next;
    if(sequence == 127) {
      next = 0;
    } else {
      next = sequence + 1;
    }

    sequence = next;
  }

  /**
   * Writes data preceded by its length, in whatever layout ByteUtils.prefixLength produces.
   */
  private void appendLimited(byte[] data, int length) {
    this.appendChunk(ByteUtils.prefixLength(data, length));
  }

  public final void appendByte(byte value) {
    this.appendChunk(new byte[]{value});
  }

  public final void appendText(String text) {
    this.appendChunk(text.getBytes(Charset.forName("GBK")));
  }

  /**
   * Big-endian: 0x1234 becomes the bytes 0x12, 0x34.
   */
  public final void appendShort(short value) {
    this.appendChunk(new byte[]{((byte)(value >> 8 & 255)), ((byte)(value & 255))});
  }

  public final void appendBytes(byte[] data) {
    // A null array is passed on with length 0 instead of failing on data.length.
    this.appendLimited(data, data != null ? data.length : 0);
  }

  public final void appendHex(String text) {
    this.appendChunk(ByteUtils.hexToBytes(text));
  }

  public final void appendChunk(byte[] data) {
    // A null chunk adds nothing, so an optional field can be passed without a check.
    if(data != null) {
      this.chunks.add(data);
    }
  }

  public final void appendFixed(byte[] data) {
    // Always adds a 6-byte chunk, whatever the input length. How shorter input is filled is left
    // to ByteUtils.copyBytes.
    byte[] fixed = new byte[6];
    ByteUtils.copyBytes(fixed, data, 6);
    this.chunks.add(fixed);
  }

  // Frame: 'M' 'F', two length bytes, '/', command, sequence, payload, 0x02, checksum
  public final int buildFrame(byte[] frame) {
    byte[] payload = PacketUtils.concat(this.chunks);
    int payloadLength = payload.length;
    int bodyIndex = 0;
    frame[0] = 77;
    frame[1] = 70;
    // The declared length counts the payload plus four bytes, without the 'M' 'F' header, the
    // length bytes themselves or the checksum.
    int frameLength = payloadLength + 4;
    frame[2] = CheckSumUtils.toBcd(frameLength / 100 & 255);
    int frameIndex = 2;
    frame[3] = CheckSumUtils.toBcd(frameLength % 100 & 255);
    frame[4] = 47;
    int command = this.cmd;
    frame[5] = (byte)(command / 256 & 255);
    frame[6] = (byte)(command % 256 & 255);
    // The sequence advances here, so each framing, including a resend, uses a new number.
    nextSequence();
    frame[7] = (byte) sequence;
    int position = 8;
    if(payload != null) {
      int index = 0;
      while(index < payloadLength) {
        frame[position] = payload[index];
        index++;
        position++;
      }
    }

    int end = position + 1;
    frame[position] = 2;
    // The checksum covers frame[2] through the 0x02 marker, which is the payload length plus 7
    // bytes. It leaves out the 'M' 'F' header.
    byte[] body = new byte[end - 2];
    while(frameIndex < end) {
      body[bodyIndex] = frame[frameIndex];
      frameIndex++;
      bodyIndex++;
    }

    frame[end] = CheckSumUtils.checksum(body, bodyIndex);
    return end + 1;
  }
}
