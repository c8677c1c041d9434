/*
 * Gives static access to the card reader over Transport. Each operation builds a CommandPacket
 * with a command number and payload, sends it and unpacks the Response into a result object. It
 * copies the transport ErrorCode into the result and reads further fields only on NOERROR. init
 * sets up Transport, the manufacturer id and the locale. connectPos then opens the link, sends
 * audio parameters when needed and sets the reader clock, and disconnectPos and shutdown close
 * things down. All state is held in static fields, so every caller shares one device connection
 * and one in-flight transaction callback.
 */
package app.pos;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PosController {
  private static String tag = "Controler";
  /**
   * Starts as CHINA and is replaced in init with the first locale of the app configuration.
   */
  public static Locale locale = Locale.CHINA;
  /**
   * init sets this to 6. It is also sent as the last byte of the clock-setting command, and
   * readCard uses it to choose the card data layout.
   */
  public static byte manufacturerId = 0;
  public static boolean logEnabled = true;
  /**
   * The default listener only logs plug and unplug events with the device address.
   */
  public static PosController.DeviceListener deviceListener = new PosController.DeviceListener() {
    @Override
    public final void onDevicePlugin(String address) {
      Log.i(tag, "listener device_Plugin " + address);
    }

    @Override
    public final void onDevicePlugout(String address) {
      Log.i(tag, "listener device_Plugout " + address);
    }
  };
  /**
   * This holds the callback of the running transaction only. runTransaction clears it before every
   * return.
   */
  public static TransactionRequest.TransactionCallback transactionCallback = null;
  public static PosController.ReaderCallback readerCallback = null;
  public static PosController.SessionCallback sessionCallback = null;

  static {
    new PosStaticInit();
  }

  /**
   * Returns a new list of tag arrays to request for the given function. Sale-type functions,
   * balance, instalment and cash load get the same 21 tags. FUNC_TC gets the same tags except the
   * sequence counter, which makes 20. FUNC_EMV_SCRIPE gets 11 tags, FUNC_REVERSAL gets 5, and any
   * other function gets an empty list.
   */
  public static List<byte[]> commandsFor(FunctionType functionType) {
    List<byte[]> tags = new ArrayList<>();
    switch(functionType) {
      case FUNC_SALE:
      case FUNC_PREAUTH:
      case FUNC_EC_PURCHASE:
      case FUNC_EC_NOT_BIND_IN:
      case FUNC_EC_VOID_LOAD_CASH:
      case FUNC_BONUS_ALLIANCE:
      case FUNC_BONUS_IIS_SALE:
      case FUNC_EC_LOAD:
      case FUNC_QPBOC:
        tags.add(CommandCodes.tagAppCryptogram);
        tags.add(CommandCodes.tagCid);
        tags.add(CommandCodes.tagIssuerAppData);
        tags.add(CommandCodes.tagUnpredictableNumber);
        tags.add(CommandCodes.tagAtc);
        tags.add(CommandCodes.tagTvr);
        tags.add(CommandCodes.tagTransactionDate);
        tags.add(CommandCodes.tagTransactionType);
        tags.add(CommandCodes.tagAmountAuthorized);
        tags.add(CommandCodes.tagCurrencyCode);
        tags.add(CommandCodes.tagAip);
        tags.add(CommandCodes.tagTerminalCountry);
        tags.add(CommandCodes.tagAmountOther);
        tags.add(CommandCodes.tagTerminalCapabilities);
        tags.add(CommandCodes.tagCvmResults);
        tags.add(CommandCodes.tagTerminalType);
        tags.add(CommandCodes.tagDfName);
        tags.add(CommandCodes.tagSequenceCounter);
        tags.add(CommandCodes.tagAppVersion);
        tags.add(CommandCodes.tagIfdSerial);
        tags.add(CommandCodes.tagCardProductInfo);
        break;
      case FUNC_BALANCE:
      case FUNC_INSTALMENT:
      case FUNC_EC_LOAD_CASH:
        tags.add(CommandCodes.tagAppCryptogram);
        tags.add(CommandCodes.tagCid);
        tags.add(CommandCodes.tagIssuerAppData);
        tags.add(CommandCodes.tagUnpredictableNumber);
        tags.add(CommandCodes.tagAtc);
        tags.add(CommandCodes.tagTvr);
        tags.add(CommandCodes.tagTransactionDate);
        tags.add(CommandCodes.tagTransactionType);
        tags.add(CommandCodes.tagAmountAuthorized);
        tags.add(CommandCodes.tagCurrencyCode);
        tags.add(CommandCodes.tagAip);
        tags.add(CommandCodes.tagTerminalCountry);
        tags.add(CommandCodes.tagAmountOther);
        tags.add(CommandCodes.tagTerminalCapabilities);
        tags.add(CommandCodes.tagCvmResults);
        tags.add(CommandCodes.tagTerminalType);
        tags.add(CommandCodes.tagDfName);
        tags.add(CommandCodes.tagSequenceCounter);
        tags.add(CommandCodes.tagAppVersion);
        tags.add(CommandCodes.tagIfdSerial);
        tags.add(CommandCodes.tagCardProductInfo);
        break;
      case FUNC_EMV_SCRIPE:
        tags.add(CommandCodes.tagTerminalCapabilities);
        tags.add(CommandCodes.tagTvr);
        tags.add(CommandCodes.tagUnpredictableNumber);
        tags.add(CommandCodes.tagIfdSerial);
        tags.add(CommandCodes.tagIssuerAppData);
        tags.add(CommandCodes.tagAppCryptogram);
        tags.add(CommandCodes.tagAtc);
        tags.add(CommandCodes.tagAip);
        tags.add(CommandCodes.tagScriptResult);
        tags.add(CommandCodes.tagTerminalCountry);
        tags.add(CommandCodes.tagTransactionDate);
        break;
      case FUNC_TC:
        tags.add(CommandCodes.tagAppCryptogram);
        tags.add(CommandCodes.tagCid);
        tags.add(CommandCodes.tagIssuerAppData);
        tags.add(CommandCodes.tagUnpredictableNumber);
        tags.add(CommandCodes.tagAtc);
        tags.add(CommandCodes.tagTvr);
        tags.add(CommandCodes.tagTransactionDate);
        tags.add(CommandCodes.tagTransactionType);
        tags.add(CommandCodes.tagAmountAuthorized);
        tags.add(CommandCodes.tagCurrencyCode);
        tags.add(CommandCodes.tagAip);
        tags.add(CommandCodes.tagTerminalCountry);
        tags.add(CommandCodes.tagAmountOther);
        tags.add(CommandCodes.tagTerminalCapabilities);
        tags.add(CommandCodes.tagCvmResults);
        tags.add(CommandCodes.tagTerminalType);
        tags.add(CommandCodes.tagDfName);
        tags.add(CommandCodes.tagAppVersion);
        tags.add(CommandCodes.tagIfdSerial);
        tags.add(CommandCodes.tagCardProductInfo);
        break;
      case FUNC_REVERSAL:
        tags.add(CommandCodes.tagTvr);
        tags.add(CommandCodes.tagIfdSerial);
        tags.add(CommandCodes.tagIssuerAppData);
        tags.add(CommandCodes.tagAtc);
        tags.add(CommandCodes.tagScriptResult);
        break;
      default:
        break;
    }

    return tags;
  }

  /**
   * Sends command 7170 with the one-byte type code followed by the data as a length-prefixed
   * block. The reply payload is returned unparsed, and only when the transport reports NOERROR.
   */
  public static TransparentResult transmitTransparent(TransparentCommandType commandType, byte[] data) {
    CommandPacket packet = new CommandPacket(7170);
    packet.appendByte((byte) commandType.code);
    packet.appendBytes(data);
    Response response = Transport.send(packet);
    TransparentResult result = new TransparentResult();
    if((result.result = response.getResult()) == ErrorCode.NOERROR) {
      byte[] payload = response.getData();
      result.data = payload;
      if(payload != null) {
        int length = payload.length;
      }
    }

    return result;
  }

  /**
   * Works like transmitTransparent but uses command 7169 and a crypto command code.
   */
  public static CryptoResult transmitCrypto(CryptoCommand command, byte[] data) {
    CommandPacket packet = new CommandPacket(7169);
    packet.appendByte((byte) command.code);
    packet.appendBytes(data);
    Response response = Transport.send(packet);
    CryptoResult result = new CryptoResult();
    if((result.result = response.getResult()) == ErrorCode.NOERROR) {
      byte[] payload = response.getData();
      result.data = payload;
      if(payload != null) {
        int length = payload.length;
      }
    }

    return result;
  }

  /**
   * Sends command 6689 with the fixed bytes 6 and 30 followed by the hex-decoded request, and
   * waits up to 100 seconds for the card.
   */
  public static CardReadResult readCard(String request) {
    CommandPacket packet = new CommandPacket(6689);
    packet.appendByte((byte) 6);
    packet.appendByte((byte) 30);
    packet.appendHex(request);
    Response response = Transport.sendWithTimeout(packet, 100000);
    CardReadResult result = new CardReadResult();
    if((result.result = response.getResult()) == ErrorCode.NOERROR) {
      // Status 0 maps to OK, 2 to TIMEOUT and 6 to CANCEL. Any other value returns at once without
      // setting status.
      switch(response.readByte()) {
        case 0:
          result.status = ReadCardStatus.OK;
          break;
        case 2:
          result.status = ReadCardStatus.TIMEOUT;
          break;
        case 6:
          result.status = ReadCardStatus.CANCEL;
          break;
        default:
          return result;
      }

      if(result.status.equals(ReadCardStatus.OK)) {
        // Skips one reply byte before the card data.
        response.readByte();
        // Manufacturer 13 returns one 16-byte block. Every other id, including the 6 that init
        // sets, returns an 8-byte block and then a 10-byte extra block.
        if(manufacturerId == 13) {
          result.data = response.readBytes(16);
        } else {
          result.data = response.readBytes(8);
          result.extraData = response.readBytes(10);
        }
      }
    }

    return result;
  }

  /**
   * Sends command 36928 with the fixed byte 4, the key type, the key and the check value. The key
   * and check value are appended raw, without length prefixes, and a null one is left out.
   */
  public static KeyCheckResult loadKey(KeyType keyType, byte[] key, byte[] checkValue) {
    CommandPacket packet = new CommandPacket(36928);
    packet.appendByte((byte) 4);
    packet.appendByte((byte) keyType.code);
    packet.appendChunk(key);
    packet.appendChunk(checkValue);
    Response response = Transport.send(packet);
    KeyCheckResult result = new KeyCheckResult();
    // A status byte of 0 means the key was accepted. The next 4 bytes are the check value that the
    // reader computed.
    if(response.getResult() == ErrorCode.NOERROR) {
      result.success = response.readByte() == 0;
      result.checkValue = response.readBytes(4);
    }

    return result;
  }

  /**
   * Sends command 14882 with the index, type and usage codes followed by three raw key blocks,
   * skipping any that are null. success is set from a status byte of 0.
   */
  public static WorkKeyResult loadWorkKey(KeyIndex keyIndex, KeyType keyType, KeyUsage keyUsage, byte[] first, byte[] second, byte[] third) {
    CommandPacket packet = new CommandPacket(14882);
    packet.appendByte((byte) keyIndex.code);
    packet.appendByte((byte) keyType.code);
    packet.appendByte((byte) keyUsage.code);
    packet.appendChunk(first);
    packet.appendChunk(second);
    packet.appendChunk(third);
    Response response = Transport.send(packet);
    WorkKeyResult result = new WorkKeyResult();
    if((result.result = response.getResult()) == ErrorCode.NOERROR) {
      result.success = response.readByte() == 0;
    }

    return result;
  }

  /**
   * Runs one card transaction and keeps request.callback in transactionCallback until the
   * transaction ends.
   */
  public static SaleResult runTransaction(TransactionRequest request) {
    SaleResult result = new SaleResult();
    transactionCallback = request.callback;
    // A sale without an amount first asks the terminal to collect one
    if(request.amount == 0L && request.functionType == FunctionType.FUNC_SALE) {
      int timeout = request.timeout;
      String requestData = request.getRequestData();
      TransactionStartResult startResult = new TransactionStartResult();
      // Command 32781 carries the prompt timeout as one byte, so only its low 8 bits are sent.
      CommandPacket startPacket = new CommandPacket(32781);
      startPacket.appendByte((byte) timeout);
      startPacket.appendHex(requestData);
      startResult.status = -1;
      // The reply wait is 10 seconds longer than the prompt timeout. For example, a timeout of 60
      // gives 70000 ms.
      Response startResponse = Transport.sendWithTimeout(startPacket, (timeout + 10) * 1000);
      ErrorCode startCode = startResult.result = startResponse.getResult();
      if(startCode == ErrorCode.NOERROR && (startResult.status = startResponse.readByte()) == 0) {
        // The amount comes back as 12 ASCII digits. For example, "000000000100" parses to 100.
        byte[] amountBytes = startResponse.readBytes(12);
        startResult.amount = new String(amountBytes);
      }

      result.result = startResult.result;
      if(startResult.result != ErrorCode.NOERROR) {
        transactionCallback = null;
        return result;
      }

      // A non-zero status means no amount was entered, so the method returns with code 0 and runs
      // no transaction.
      if(startResult.status != 0) {
        result.code = 0;
        transactionCallback = null;
        return result;
      }

      // parseLong throws NumberFormatException if the 12 bytes are not all digits.
      request.amount = Long.parseLong(startResult.amount);
    }

    // Command 32777 carries the request fields. Its wait covers the card-read and input timeouts
    // plus 10 seconds, so 30 and 60 give 100000 ms.
    CommandPacket packet = new CommandPacket(32777);
    request.writeTo(packet);
    Response response = Transport.sendWithTimeout(packet, (request.readCardTimeout + request.inputTimeout + 10) * 1000);
    if((result.result = response.getResult()) == ErrorCode.NOERROR) {
      result.parse(response);
      long amount = request.amount;
    }

    transactionCallback = null;
    return result;
  }

  public static void shutdown() {
    Transport.release();
  }

  /**
   * Must run before the other calls because it sets up Transport. It fixes the manufacturer id at
   * 6 and logs the build model and connection info.
   */
  public static void init(Context context, DeviceType deviceType) {
    Log.w(tag, "examplepay_mpos_sdk_v2.0.200227");
    Log.w(tag, "MODEL:" + Build.MODEL);
    Log.w(tag, "ModelConnectInfo:" + ConnectionUtils.getModelConnectInfo());
    Log.w(tag, "ManufacturerID:6");
    manufacturerId = 6;
    Log.w(tag, "SetManufacturerID:6");
    Transport.init(context, deviceType);
    Configuration configuration = context.getResources().getConfiguration();
    // On API 24 and later, the first locale of the configured list is used. Earlier versions use
    // the single configuration locale.
    if(Build.VERSION.SDK_INT >= 24) {
      locale = configuration.getLocales().get(0);
    } else {
      locale = configuration.locale;
    }

    Log.d(tag, "Controller locale:" + locale);
    Log.d(tag, "Controller >>>:" + Locale.CHINA);
  }

  public static DeviceType getDeviceType() {
    return Transport.getDeviceType();
  }

  /**
   * Connects to the address parsed from target. The link is kept only if every setup step
   * succeeds, and any failure after Transport.connect calls disconnectPos.
   */
  public static ConnectResult connectPos(String target) {
    long startTicks = System.currentTimeMillis();
    Log.i(tag, "connectPos  start ticks=" + startTicks);
    String address = ConnectionUtils.normalizeAddress(target);
    ConnectResult result = new ConnectResult();
    if(result.connected = Transport.connect(address)) {
      int cancelled;
      // Audio devices first receive their link parameters
      if(Transport.getDeviceType() == DeviceType.AUDIO) {
        // The audio parameters come from key-value pairs in the address. Integer.parseInt throws
        // NumberFormatException on a non-numeric value.
        Map<String, String> params = ConnectionUtils.parseParams(address);
        CommandPacket audioPacket = new CommandPacket(7594);
        // leadingnumber defaults to ConnectionUtils.defaultValues[3], while the other three
        // parameters default to 0. The two shorts are sent big-endian, and nfudu and termtype are
        // sent as their low byte.
        audioPacket.appendShort((short) (params.containsKey("leadingnumber") ? Integer.parseInt(params.get("leadingnumber")) : ConnectionUtils.defaultValues[3]));
        if(params.containsKey("npacklen")) {
          audioPacket.appendShort((short) Integer.parseInt(params.get("npacklen")));
        } else {
          audioPacket.appendShort((short) 0);
        }

        if(params.containsKey("nfudu")) {
          audioPacket.appendByte((byte) Integer.parseInt(params.get("nfudu")));
        } else {
          audioPacket.appendByte((byte) 0);
        }

        if(params.containsKey("termtype")) {
          audioPacket.appendByte((byte) Integer.parseInt(params.get("termtype")));
        } else {
          audioPacket.appendByte((byte) 0);
        }

        // Only a CANCEL reply stops the connect. Any other result, including a timeout, still goes
        // on to the clock step.
        if(Transport.sendWithTimeout(audioPacket, 1000).getResult() == ErrorCode.CANCEL) {
          cancelled = 1;
        } else {
          cancelled = 0;
        }
      } else {
        cancelled = 0;
      }

      if(cancelled == 0) {
        Date now = new Date();
        // The reader clock is set from the phone's local time as 14 characters, for example
        // 20240102030405 for 03:04:05 on 2 January 2024, followed by the manufacturer id byte.
        String time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(now);
        CommandPacket timePacket = new CommandPacket(7428);
        timePacket.appendText(time);
        timePacket.appendByte(manufacturerId);
        Response response = Transport.sendWithTimeout(timePacket, 5000);
        SetTimeResult timeResult = new SetTimeResult();
        if((timeResult.result = response.getResult()) == ErrorCode.NOERROR) {
          // When fewer than two bytes remain past the position, no status byte is read and success
          // is assumed.
          if(response.position >= response.length - 2) {
            timeResult.status = 0;
          } else {
            timeResult.status = response.readByte();
          }
        }

        if(timeResult.result == ErrorCode.NOERROR) {
          result.connected = timeResult.status == 0;
        } else {
          result.connected = false;
        }
      } else {
        result.connected = false;
      }

      if(!result.connected) {
        disconnectPos();
      }
    }

    // The audio device is stopped after every attempt on an audio link, whether the connect
    // succeeded or not.
    if(Transport.getDeviceType() == DeviceType.AUDIO) {
      AudioDevice.stop();
      if(!result.connected) {
        AudioState state = AudioRegistry.state;
        if(state != null) {
          boolean active = state.active;
        }
      }
    }

    Log.i(tag, "connectPos  " + result.connected + " ticks=" + (System.currentTimeMillis() - startTicks));
    return result;
  }

  /**
   * Command 32776. The reply counts only if it echoes the same command number. Otherwise the
   * result becomes PARAMSERR, even when the transport had reported a different error.
   */
  public static PosInfoResult readPosInfo() {
    Response response = Transport.send(new CommandPacket(32776));
    PosInfoResult result = new PosInfoResult();
    result.result = response.getResult();
    Log.d(tag, "readPosInfo getCmd:" + response.getCmd());
    Log.d(tag, "readPosInfo commResult:" + result.result);
    if(result.result == ErrorCode.NOERROR && response.getCmd() == 32776) {
      // The reply layout is the serial string, a key-load type byte, one skipped byte, the version
      // string and two more skipped strings. Each must be read in order to reach the next field.
      result.serialNumber = response.readString().trim();
      WorkKeyType keyType;
      switch(response.readByte()) {
        case 0:
          keyType = WorkKeyType.WORKKEYLOAD;
          break;
        case 1:
          keyType = WorkKeyType.MAINKEYLOAD;
          break;
        case 2:
          keyType = WorkKeyType.KEKLOAD;
          break;
        default:
          keyType = WorkKeyType.DEFAULT;
      }

      response.readByte();
      result.version = response.readString();
      response.readString();
      response.readString();
      isSupportedVersion(result.version);
    } else {
      result.result = ErrorCode.PARAMSERR;
    }

    return result;
  }

  /**
   * Decodes the parameter string with ByteUtils.decodeParam and sends it as a length-prefixed
   * block under command 7171. Returns true only if the reply result is NOERROR.
   */
  public static boolean setEmvParam(String param) {
    Log.d(tag, "SetEmvParam:" + param);
    CommandPacket packet = new CommandPacket(7171);
    packet.appendBytes(ByteUtils.decodeParam(param));
    return Transport.send(packet).getResult() == ErrorCode.NOERROR;
  }

  /**
   * Command 7432 has a 1.5-second wait. One status byte is consumed on success.
   */
  public static StatusResult queryStatus() {
    Response response = Transport.sendWithTimeout(new CommandPacket(7432), 1500);
    StatusResult result = new StatusResult();
    if((result.result = response.getResult()) == ErrorCode.NOERROR) {
      response.readByte();
    }

    return result;
  }

  // Reader firmware newer than 2.5.1 counts as supported
  private static boolean isSupportedVersion(String version) {
    try {
      Log.d(tag, "Controller version:" + version);
      if(version != null && version.contains("M60M-READER-V")) {
        String versionCode = version.substring(13, 17);
        Log.d(tag, "Controller versionCode:" + Integer.parseInt(versionCode.replace(".", "")));
        if(Integer.parseInt(versionCode.replace(".", "")) > 251) {
          return true;
        }
      }

      return false;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public static void disconnectPos() {
    Transport.disconnect();
    Log.i(tag, "disconnectPos  ");
  }

  public static boolean isConnected() {
    return Transport.isConnected();
  }

  public static void reset() {
    Transport.reset();
  }


  public interface DeviceListener {
    void onDevicePlugin(String address);

    void onDevicePlugout(String address);
  }


  public interface ReaderCallback {
  }


  public interface SessionCallback {
  }
}
