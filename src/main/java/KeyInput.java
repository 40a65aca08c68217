/** The key of this tick: a device key code (-1..-7) or a keypad character code, 0 for none. */
public final class KeyInput {
    public int code;
}
