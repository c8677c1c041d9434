/*
 * Drives PosController's calls against a CardReaderStandIn in Transport.link: connecting, reading
 * the reader's info and a card, choosing the tags for each function type, and running a sale or
 * balance query. Before each test the controller is initialised for a serial device and given a
 * fresh recording Reader; after each test it is shut down and the link is cleared. Assertions look
 * both at the results and at the command codes and payloads that the reader received, in order.
 */
package app.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.pos.standin.CardReaderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosControllerTest {

  // The stand-in, also noting each request's command and payload.
  static class Reader extends CardReaderStandIn {
    final List<Integer> commands = new ArrayList<>();
    final List<byte[]> payloads = new ArrayList<>();

    @Override
    protected byte[] answer(int cmd, byte sequence, byte[] payload) {
      commands.add(cmd);
      payloads.add(payload);
      return super.answer(cmd, sequence, payload);
    }
  }

  /**
   * Each test gets a new Reader, so commands and payloads start empty.
   */
  private Reader reader = new Reader();

  @Before
  public void connect() {
    PosController.init(RuntimeEnvironment.getApplication(), DeviceType.SERIAL);
    // Set after init, so the controller's requests go to this reader.
    Transport.link = reader;
  }

  @After
  public void release() {
    PosController.shutdown();
    Transport.link = null;
  }

  private static byte[] hex(String text) {
    return ByteUtils.hexToBytes(text);
  }

  @Test
  public void connectsAndIsRefusedOnAFailureAnswer() {
    assertTrue(PosController.connectPos("/dev/ttyS1").connected);
    assertTrue(PosController.isConnected());
    // Connecting sends exactly one command, 7428.
    assertEquals(Arrays.asList(7428), reader.commands);
    assertEquals(6, reader.payloads.get(0)[14]);

    // The reader refuses the clock with a manufacturer ID it doesn't know.
    PosController.manufacturerId = 7;
    assertFalse(PosController.connectPos("/dev/ttyS1").connected);
    assertFalse(PosController.isConnected());
  }

  @Test
  public void readsTheReadersInfo() {
    PosController.connectPos("/dev/ttyS1");
    PosInfoResult info = PosController.readPosInfo();
    assertEquals(ErrorCode.NOERROR, info.result);
    assertEquals("SN00012345", info.serialNumber);
    assertEquals("M60M-READER-V0260", info.version);

    // A reply for another command
    Transport.link = new CardReaderStandIn() {
      @Override
      protected byte[] answer(int cmd, byte sequence, byte[] payload) {
        return super.answer(7432, sequence, payload);
      }
    };
    PosController.connectPos("/dev/ttyS1");
    assertEquals(ErrorCode.PARAMSERR, PosController.readPosInfo().result);
  }

  @Test
  public void readsACard() {
    PosController.connectPos("/dev/ttyS1");
    CardReadResult card = PosController.readCard("0102");
    assertEquals(ErrorCode.NOERROR, card.result);
    assertEquals(ReadCardStatus.OK, card.status);
    assertArrayEquals(hex("6222021234567890"), card.data);
    assertArrayEquals(hex("123D2512101000001234"), card.extraData);
    // Index 1 is the card request, after connect's at index 0; the "0102" argument ends its
    // payload as the bytes 01 02.
    assertArrayEquals(hex("061E0102"), reader.payloads.get(1));

    // The reader's cancel key turns the read into CANCEL, and with no card the read times out with
    // no data.
    reader.cancelKey = true;
    assertEquals(ReadCardStatus.CANCEL, PosController.readCard("").status);
    reader.cancelKey = false;
    reader.card = null;
    card = PosController.readCard("");
    assertEquals(ReadCardStatus.TIMEOUT, card.status);
    assertNull(card.data);

    // Manufacturer 13: 16 bytes in one block
    reader.card = "6222021234567890123D2512101000001234";
    PosController.manufacturerId = 13;
    PosController.connectPos("/dev/ttyS1");
    card = PosController.readCard("");
    // The 18-byte card is split 8 + 10 into data and extraData by default; with manufacturer 13
    // data takes the first 16 bytes in one block and extraData is null.
    assertArrayEquals(hex("6222021234567890123D251210100000"), card.data);
    assertNull(card.extraData);
  }

  @Test
  public void commandsForGivesTheTagsOfEachFunctionType() {
    // byte[] compares by identity, so these equalities hold only when the lists contain the very
    // CommandCodes arrays.
    List<byte[]> sale = PosController.commandsFor(FunctionType.FUNC_SALE);
    assertEquals(21, sale.size());
    assertEquals(CommandCodes.tagAppCryptogram, sale.get(0));
    assertEquals(CommandCodes.tagCardProductInfo, sale.get(20));
    assertEquals(sale, PosController.commandsFor(FunctionType.FUNC_QPBOC));
    assertEquals(sale, PosController.commandsFor(FunctionType.FUNC_BALANCE));

    List<byte[]> tc = new ArrayList<>(sale);
    // remove(Object) also matches by identity, taking out the one sequence-counter entry.
    tc.remove(CommandCodes.tagSequenceCounter);
    assertEquals(tc, PosController.commandsFor(FunctionType.FUNC_TC));
    assertEquals(Arrays.asList(CommandCodes.tagTerminalCapabilities, CommandCodes.tagTvr,
        CommandCodes.tagUnpredictableNumber, CommandCodes.tagIfdSerial, CommandCodes.tagIssuerAppData,
        CommandCodes.tagAppCryptogram, CommandCodes.tagAtc, CommandCodes.tagAip, CommandCodes.tagScriptResult,
        CommandCodes.tagTerminalCountry, CommandCodes.tagTransactionDate), PosController.commandsFor(FunctionType.FUNC_EMV_SCRIPE));
    assertEquals(Arrays.asList(CommandCodes.tagTvr, CommandCodes.tagIfdSerial, CommandCodes.tagIssuerAppData,
        CommandCodes.tagAtc, CommandCodes.tagScriptResult), PosController.commandsFor(FunctionType.FUNC_REVERSAL));
  }

  @Test
  public void runsASaleWithTheAmountKeyedOnTheReader() {
    PosController.connectPos("/dev/ttyS1");
    TransactionRequest request = new TransactionRequest();
    // The request leaves the amount at 0, so the controller asks the reader for it (32781) before
    // sending the sale (32777), and writes the 2500 keyed back into the request.
    SaleResult sale = PosController.runTransaction(request);
    assertEquals(ErrorCode.NOERROR, sale.result);
    assertEquals(0, sale.code);
    assertEquals(2500, request.amount);

    assertEquals(Arrays.asList(7428, 32781, 32777), reader.commands);
    assertArrayEquals(hex("3C00000000000000"), reader.payloads.get(1));
    byte[] tags = PacketUtils.concat(PosController.commandsFor(FunctionType.FUNC_SALE));
    // The sale payload is two fixed bytes, the amount 2500 as the digits 00000000002500 packed two
    // to a byte, the tag bytes' length as four hex digits, then the tags: 11 + tags.length bytes.
    byte[] expected = Arrays.copyOf(hex("1E3C00000000002500" + String.format("%04X", tags.length)), 11 + tags.length);
    System.arraycopy(tags, 0, expected, 11, tags.length);
    assertArrayEquals(expected, reader.payloads.get(2));

    // Cancelled at the amount prompt: no transaction is sent.
    reader.cancelKey = true;
    // Reset to 0 so the controller prompts again rather than reusing 2500.
    request.amount = 0;
    assertEquals(0, PosController.runTransaction(request).code);
    // The last command is the prompt, so no sale followed the cancel.
    assertEquals(32781, (int) reader.commands.get(reader.commands.size() - 1));
  }

  @Test
  public void runsABalanceEnquiryWithoutAnAmount() {
    PosController.connectPos("/dev/ttyS1");
    TransactionRequest request = new TransactionRequest();
    request.functionType = FunctionType.FUNC_BALANCE;
    assertEquals(ErrorCode.NOERROR, PosController.runTransaction(request).result);
    // A balance query skips the amount prompt: only connect and the transaction go out.
    assertEquals(Arrays.asList(7428, 32777), reader.commands);
  }

  @Test
  public void aReplyWithABadChecksumIsAFrameError() {
    Transport.link = new CardReaderStandIn() {
      @Override
      protected byte[] answer(int cmd, byte sequence, byte[] payload) {
        byte[] frame = super.answer(cmd, sequence, payload);
        // Only replies to 7432 get a flipped checksum bit, so connecting still works and only
        // queryStatus fails, with FRAMEERR.
        frame[frame.length - 1] ^= cmd == 7432 ? 1 : 0;
        return frame;
      }
    };
    PosController.connectPos("/dev/ttyS1");
    assertEquals(ErrorCode.FRAMEERR, PosController.queryStatus().result);
  }
}
