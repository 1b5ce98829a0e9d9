/*
 * Immutable record of one episode's name, overview, still, running time in minutes and air date,
 * with value-based equality, hashing and a readable string form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EpisodeInfo {
    public final String airDate;
    public final String name;
    public final String overview;
    public final String still;
    public final int minutes;

    /**
     * Parameters come in the order name, overview, still, minutes, airDate, which differs from the
     * field declaration order, so callers must pass the air date last.
     */
    public EpisodeInfo(String name, String overview, String still, int minutes, String airDate) {
        this.name = name;
        this.overview = overview;
        this.still = still;
        this.minutes = minutes;
        this.airDate = airDate;
    }

    /**
     * Compares all five fields; Intrinsics.areEqual treats two null strings as equal, so two
     * episodes with matching null fields are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeInfo)) {
            return false;
        }
        EpisodeInfo episodeInfo = (EpisodeInfo) obj;
        if (!Intrinsics.areEqual(this.name, episodeInfo.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overview, episodeInfo.overview)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.still, episodeInfo.still)) {
            return false;
        }
        if (this.minutes != episodeInfo.minutes) {
            return false;
        }
        return Intrinsics.areEqual(this.airDate, episodeInfo.airDate);
    }

    /**
     * Combines the fields with a multiply-by-31 scheme in which each null string contributes 0,
     * and it reads the same five fields that equals compares.
     */
    @Override
    public final int hashCode() {
        String nameText = this.name;
        int hash = (nameText == null ? 0 : nameText.hashCode()) * 31;
        String overviewText = this.overview;
        int result = (hash + (overviewText == null ? 0 : overviewText.hashCode())) * 31;
        String stillText = this.still;
        result = CacheFileNames.combineHash(this.minutes, (result + (stillText == null ? 0 : stillText.hashCode())) * 31, 31);
        String airDateText = this.airDate;
        return result + (airDateText != null ? airDateText.hashCode() : 0);
    }

    /**
     * Output starts with "Ep(name=", and the air date and ")" are handed to
     * CacheFileNames.appendAndClose to finish it.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ep(name=");
        sb.append(this.name);
        sb.append(", overview=");
        sb.append(this.overview);
        sb.append(", still=");
        sb.append(this.still);
        sb.append(", minutes=");
        sb.append(this.minutes);
        sb.append(", airDate=");
        return CacheFileNames.appendAndClose(sb, this.airDate, ")");
    }
}
