package unnamed;

/** A profile of the household, as AppDataHolder stores it under "profils". */
public final class Profile {
    public final String id;
    public final String name;
    /** ARGB colour of the profile. */
    public final long color;
    public final boolean kid;
    public final boolean guest;

    public Profile(String id, String name, long color, boolean kid, boolean guest) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.kid = kid;
        this.guest = guest;
    }
}
