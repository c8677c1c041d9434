/*
 * Runs the library's calls in order against a CardReaderStandIn and prints each result: connect,
 * the reader's serial number and firmware, a card read and a sale of 1500, then disconnects.
 */
package app.pos;

import app.pos.standin.CardReaderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HexFormat;

// Example of the library against the card-reader stand-in (README: how to run it)
@RunWith(RobolectricTestRunner.class)
public class PosExample {

  @Test
  public void run() {
    PosController.init(RuntimeEnvironment.getApplication(), DeviceType.SERIAL);
    // The link is set after init, so every later call goes to this reader.
    Transport.link = new CardReaderStandIn();
    System.out.println("connected: " + PosController.connectPos("/dev/ttyS1").connected);

    PosInfoResult info = PosController.readPosInfo();
    System.out.println("reader: " + info.serialNumber + ", firmware " + info.version);

    CardReadResult card = PosController.readCard("");
    System.out.println("card: " + card.status + " " + HexFormat.of().formatHex(card.data) + " " + HexFormat.of().formatHex(card.extraData));

    TransactionRequest request = new TransactionRequest();
    // A non-zero amount is set, so the sale goes out without asking the reader for one.
    request.amount = 1500;
    SaleResult sale = PosController.runTransaction(request);
    System.out.println("sale of " + request.amount + ": " + sale.result + ", status " + sale.code);
    // Disconnects at the end so the port is released before the next run.
    PosController.disconnectPos();
  }
}
