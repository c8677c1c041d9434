/*
 * Holds the EMV tag byte sequences that PosController.commandsFor puts together into tag lists for
 * each kind of transaction. Each array is one or two tag bytes written as signed Java bytes, so
 * any byte above 127 appears as a negative number. The fields are public, static and not final.
 * The lists built from them hold these same array objects, not copies, so changing an element here
 * changes every list built afterwards.
 */
package app.pos;

// EMV data object tags requested from the card reader
public final class CommandCodes {
  public static byte[] tagUnpredictableNumber = new byte[]{-97, 55};
  public static byte[] tagSequenceCounter = new byte[]{-97, 65};
  public static byte[] tagAtc = new byte[]{-97, 54};
  public static byte[] tagCardProductInfo = new byte[]{-97, 99};
  public static byte[] tagDfName = new byte[]{-124};
  public static byte[] tagTerminalCapabilities = new byte[]{-97, 51};
  public static byte[] tagAmountOther = new byte[]{-97, 3};
  public static byte[] tagTvr = new byte[]{-107};
  public static byte[] tagTerminalCountry = new byte[]{-97, 26};
  public static byte[] tagAppCryptogram = new byte[]{-97, 38};
  public static byte[] tagIfdSerial = new byte[]{-97, 30};
  public static byte[] tagIssuerAppData = new byte[]{-97, 16};
  public static byte[] tagAid = new byte[]{-97, 6};
  public static byte[] tagCid = new byte[]{-97, 39};
  public static byte[] tagAip = new byte[]{-126};
  public static byte[] tagScriptResult = new byte[]{-33, 49};
  public static byte[] tagTransactionType = new byte[]{-100};
  public static byte[] tagTerminalType = new byte[]{-97, 53};
  public static byte[] tagAmountAuthorized = new byte[]{-97, 2};
  public static byte[] tagTransactionDate = new byte[]{-102};
  public static byte[] tagAppVersion = new byte[]{-97, 9};
  public static byte[] tagCvmResults = new byte[]{-97, 52};
  public static byte[] tagCurrencyCode = new byte[]{95, 42};
  public static byte[] tagAuc = new byte[]{-97, 7};
}
