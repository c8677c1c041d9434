/*
 * How a card read ended: card read, waited out, or cancelled.
 */
package app.pos;

public enum ReadCardStatus {
  OK, TIMEOUT, CANCEL
}
