/*
 * Reader details from an info query: result code, serial number, version text.
 */
package app.pos;

public final class PosInfoResult {
  public ErrorCode result;
  public String serialNumber;
  public String version;
}
