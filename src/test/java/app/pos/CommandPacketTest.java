/*
 * Checks CommandPacket's framing: the header bytes, the two-byte length, the command, the shared
 * sequence counter and the XOR checksum.
 */
package app.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandPacketTest {

  @Test
  public void buildsFrames() {
    // The counter is static, so each packet advances it; starting at 126 puts 127 in the first
    // frame.
    CommandPacket.sequence = 126;
    byte[] frame = new byte[10];
    // With no payload the frame is 10 bytes, and its length field reads 4.
    assertEquals(10, new CommandPacket(7432).buildFrame(frame));
    // The checksum is the XOR of every byte after 'M','F' up to 0x02, that is bytes 2 to 8.
    byte sum = (byte) (0x00 ^ 0x04 ^ '/' ^ 0x1D ^ 0x08 ^ 127 ^ 0x02);
    assertArrayEquals(new byte[]{'M', 'F', 0x00, 0x04, '/', 0x1D, 0x08, 127, 0x02, sum}, frame);

    // The sequence wraps at 127; the length 1234 goes as 0x12 0x34.
    CommandPacket packet = new CommandPacket(32776);
    // A 1230-byte payload gives length 1230 + 4 = 1234 and a frame of 1234 + 6 = 1240 bytes.
    packet.appendChunk(new byte[1230]);
    frame = new byte[1240];
    assertEquals(1240, packet.buildFrame(frame));
    assertEquals(0, frame[7]);
    assertEquals(0x12, frame[2]);
    assertEquals(0x34, frame[3]);
    // 32776 is 0x8008, so its high byte 0x80 lands at index 5, as 7432 = 0x1D08 put 0x1D there.
    assertEquals((byte) 0x80, frame[5]);
  }
}
