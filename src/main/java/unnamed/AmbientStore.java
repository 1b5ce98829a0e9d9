package unnamed;

/** Per-profile file names of the app's preference stores. */
public final class AmbientStore {
    private AmbientStore() {
    }

    /** The suffix of a profile's "historique", "gouts" and "suivies" files: "-" and its id, none without an id. */
    public static String scopeSuffix(String profileId) {
        return profileId == null || profileId.isEmpty() ? "" : "-" + profileId;
    }
}
