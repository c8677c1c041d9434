package app.pos;

// How the reader is attached: a serial link, or the headset jack
public enum DeviceType {
  SERIAL, AUDIO
}
