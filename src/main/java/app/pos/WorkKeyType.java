package app.pos;

// Which keys the reader expects to be loaded, as readPosInfo reports it
public enum WorkKeyType {
  WORKKEYLOAD, MAINKEYLOAD, KEKLOAD, DEFAULT
}
