/** A menu-state stack: mode is the index of its top entry in MapData.stateTable. */
public final class HeroState {
    public int mode;
}
