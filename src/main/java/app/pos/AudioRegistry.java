/*
 * Shared audio-session flag that Transport and AudioDevice both switch.
 */
package app.pos;

public final class AudioRegistry {
  public static AudioState state;
}
