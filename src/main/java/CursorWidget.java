/** A cursor over a list of entries. */
public final class CursorWidget {
    public int index;
}
