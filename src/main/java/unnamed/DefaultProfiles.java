package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** The profiles a household starts with, before any are stored under "profils". */
public final class DefaultProfiles {
    private DefaultProfiles() {
    }

    /** The guest profile; AppDataHolder.loadProfiles adds it back unless it was removed. */
    public static final Profile guest = new Profile("invite", "Invité", 0xFF757575L, false, true);

    /**
     * The list used when nothing is stored. It holds the guest too, so that saving it unchanged
     * does not mark the guest as removed ("inviteSupprime"). The first one is the profile chosen
     * by default.
     */
    public static final List<Profile> defaults = CollectionsKt.listOf(
            new Profile("parents", "Parents", 0xFF1E88E5L, false, false),
            new Profile("enfants", "Enfants", 0xFFFB8C00L, true, false),
            guest);

    /** The colours offered to new profiles, in order. */
    public static final List<Long> profileColors = CollectionsKt.listOf(
            0xFF1E88E5L, 0xFFFB8C00L, 0xFF43A047L, 0xFFE53935L, 0xFF8E24AAL, 0xFF00ACC1L);
}
