// Stand-in for the card reader, a device these machines lack. Put one in Transport.link and
// Transport talks to it in place of the serial or audio link. It reads each request frame and
// answers in the same frame format: the request's command and sequence, a result byte, then that
// command's reply data, worked out from the request and what earlier requests set (the clock and
// manufacturer ID). What a cardholder does at the reader is in its fields: the card presented,
// the cancel key, the amount keyed in.
package app.pos.standin;

import app.pos.ByteUtils;
import app.pos.CheckSumUtils;
import app.pos.ErrorCode;
import app.pos.FunctionType;
import app.pos.SerialReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HexFormat;

public class CardReaderStandIn extends SerialReader {
  // Track data of the card presented, in hex; null when none comes before the reader gives up.
  public String card = "6222021234567890123D2512101000001234";
  public boolean cancelKey = false;
  public long keyedAmount = 2500;
  public String serialNumber = "SN00012345";
  public String version = "M60M-READER-V0260";
  private String clock = "";
  private int manufacturerId;
  private ByteArrayInputStream pending = new ByteArrayInputStream(new byte[0]);

  @Override
  public boolean connect(long timeout) {
    return connected = true;
  }

  @Override
  public void close() {
    connected = false;
  }

  // One frame per write, as Transport sends them.
  @Override
  public void write(byte[] frame, int length) {
    int size = CheckSumUtils.fromBcd(frame[2]) * 100 + CheckSumUtils.fromBcd(frame[3]) + 6;
    boolean good = size == length && frame[0] == 'M' && frame[1] == 'F' && frame[4] == '/'
        && frame[length - 2] == 2 && frame[length - 1] == CheckSumUtils.checksum(Arrays.copyOfRange(frame, 2, length - 1), length - 3);
    int cmd = (frame[5] & 255) << 8 | frame[6] & 255;
    byte[] reply = good ? answer(cmd, frame[7], Arrays.copyOfRange(frame, 8, length - 2))
        : frame(cmd, frame[7], ErrorCode.PARAMSERR.code, new byte[0]);
    pending = new ByteArrayInputStream(reply);
  }

  @Override
  public int read(long timeout) {
    return pending.read();
  }

  protected byte[] answer(int cmd, byte sequence, byte[] payload) {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    try {
      switch(cmd) {
        case 7594: // audio link settings: leading number, packet length (two bytes each), two bytes
          if(payload.length != 6) {
            throw new IllegalArgumentException();
          }
          break;
        case 7428: { // set the clock: yyyyMMddHHmmss, then the manufacturer ID (6 and 13 known)
          String given = new String(payload, 0, payload.length - 1, StandardCharsets.US_ASCII);
          int id = payload[payload.length - 1];
          boolean accepted = given.matches("\\d{14}") && (id == 6 || id == 13);
          data.write(accepted ? 0 : 1);
          if(accepted) {
            clock = given;
            manufacturerId = id;
            data.writeBytes(clock.getBytes(StandardCharsets.US_ASCII));
          }
          break;
        }
        case 32776: // reader info: serial, key-load type, a spare byte, version, clock, manufacturer
          string(data, serialNumber);
          data.write(0);
          data.write(0);
          string(data, version);
          string(data, clock);
          string(data, String.valueOf(manufacturerId));
          break;
        case 6689: { // read card: status 0 ok, 2 no card in time, 6 cancelled; then the card data
          int status = cancelKey ? 6 : card == null ? 2 : 0;
          data.write(status);
          if(status == 0) {
            byte[] track = ByteUtils.hexToBytes(String.format("%-36s", card).replace(' ', 'F'));
            int count = manufacturerId == 13 ? 16 : 18;
            data.write(count);
            data.write(track, 0, count);
          }
          break;
        }
        case 32781: // amount prompt: status, then the amount keyed in as 12 digits
          data.write(cancelKey ? 6 : 0);
          if(!cancelKey) {
            data.writeBytes(String.format("%012d", keyedAmount).getBytes(StandardCharsets.US_ASCII));
          }
          break;
        case 32777: { // transaction: timeouts, function type, amount in BCD, the tags wanted
          long amount = Long.parseLong(HexFormat.of().formatHex(payload, 3, 9));
          // A balance enquiry carries no amount, nor do a reversal, TC or script result of an earlier transaction.
          if(amount == 0 && !EnumSet.of(FunctionType.FUNC_BALANCE, FunctionType.FUNC_REVERSAL, FunctionType.FUNC_TC,
              FunctionType.FUNC_EMV_SCRIPE).contains(FunctionType.values()[payload[2]])) {
            throw new IllegalArgumentException();
          }
          data.write(cancelKey ? 6 : card == null ? 2 : 0);
          break;
        }
        case 7432: // status: idle
          data.write(0);
          break;
        default:
          throw new IllegalArgumentException();
      }
    } catch(RuntimeException e) {
      return frame(cmd, sequence, ErrorCode.PARAMSERR.code, new byte[0]);
    }

    return frame(cmd, sequence, ErrorCode.NOERROR.code, data.toByteArray());
  }

  private static void string(ByteArrayOutputStream data, String text) {
    byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
    data.write(bytes.length >> 8);
    data.write(bytes.length);
    data.writeBytes(bytes);
  }

  protected static byte[] frame(int cmd, byte sequence, int result, byte[] data) {
    int length = data.length + 5;
    byte[] frame = new byte[length + 6];
    frame[0] = 'M';
    frame[1] = 'F';
    frame[2] = CheckSumUtils.toBcd(length / 100);
    frame[3] = CheckSumUtils.toBcd(length % 100);
    frame[4] = '/';
    frame[5] = (byte) (cmd >> 8);
    frame[6] = (byte) cmd;
    frame[7] = sequence;
    frame[8] = (byte) result;
    System.arraycopy(data, 0, frame, 9, data.length);
    frame[length + 4] = 2;
    frame[length + 5] = CheckSumUtils.checksum(Arrays.copyOfRange(frame, 2, length + 5), length + 3);
    return frame;
  }
}
