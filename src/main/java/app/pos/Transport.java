package app.pos;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

// Talks to the reader: writes the frame that a CommandPacket builds, reads the reply frame and
// checks it. The one setting is link: null reaches the serial device at the reader's address;
// a SerialReader put there (such as the card-reader stand-in) is used in its place.
public final class Transport {
  public static SerialReader link = null;
  private static SerialReader reader;
  private static DeviceType deviceType;

  public static void init(Context context, DeviceType type) {
    deviceType = type;
  }

  public static DeviceType getDeviceType() {
    return deviceType;
  }

  public static boolean connect(String address) {
    disconnect();
    reader = link != null ? link : new SerialReader(address);
    if(deviceType == DeviceType.AUDIO) {
      AudioRegistry.state.active = true;
    }

    return reader.connect(3000);
  }

  public static void disconnect() {
    if(reader != null) {
      reader.close();
    }
  }

  public static boolean isConnected() {
    return reader != null && reader.connected;
  }

  public static void release() {
    disconnect();
    reader = null;
    deviceType = null;
  }

  // Reopens the link and numbers the frames afresh.
  public static void reset() {
    CommandPacket.sequence = -1;
    if(reader != null) {
      reader.close();
      reader.connect(3000);
    }
  }

  public static Response send(CommandPacket packet) {
    return sendWithTimeout(packet, 5000);
  }

  // A reply that doesn't come in time gives TIMEOUT; one with a wrong header, end, checksum or
  // sequence gives FRAMEERR; a link that is closed or fails gives COMMERR.
  public static Response sendWithTimeout(CommandPacket packet, int timeout) {
    if(!isConnected()) {
      return new Response(ErrorCode.COMMERR);
    }

    byte[] frame = new byte[PacketUtils.concat(packet.chunks).length + 10];
    int size = packet.buildFrame(frame);
    long deadline = System.currentTimeMillis() + timeout;
    try {
      reader.write(frame, size);
      byte[] head = new byte[4];
      if(!fill(head, 0, deadline)) {
        return new Response(ErrorCode.TIMEOUT);
      }

      int total = CheckSumUtils.fromBcd(head[2]) * 100 + CheckSumUtils.fromBcd(head[3]) + 6;
      if(head[0] != 'M' || head[1] != 'F' || total < 11) {
        return new Response(ErrorCode.FRAMEERR);
      }

      byte[] reply = Arrays.copyOf(head, total);
      if(!fill(reply, 4, deadline)) {
        return new Response(ErrorCode.TIMEOUT);
      }

      byte sum = CheckSumUtils.checksum(Arrays.copyOfRange(reply, 2, total - 1), total - 3);
      if(reply[4] != '/' || reply[7] != frame[7] || reply[total - 2] != 2 || reply[total - 1] != sum) {
        return new Response(ErrorCode.FRAMEERR);
      }

      return new Response(reply);
    } catch(IOException e) {
      return new Response(ErrorCode.COMMERR);
    }
  }

  private static boolean fill(byte[] buffer, int from, long deadline) throws IOException {
    for(int i = from; i < buffer.length; i++) {
      int value = reader.read(deadline - System.currentTimeMillis());
      if(value < 0) {
        return false;
      }

      buffer[i] = (byte) value;
    }

    return true;
  }
}
