/*
 * Immutable set of track metadata built from a MetadataBuilder; a() copies it back into a fresh
 * builder for edits. The constructor reconciles three related fields, playable, folderType and
 * supportedType, and fills whichever side is missing from the other. Every other field is taken as
 * given. equals compares by content: CharSequences by characters, artworkData by bytes and the
 * rest with Objects.equals. hashCode hashes the same fields, taking artworkData by its content.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Objects;

public final class MediaInfo {
    /**
     * Built from an empty builder with only extras set to Defaults2.EMPTY; playable and folderType
     * are both null, so the constructor derives nothing for it.
     */
    public static final MediaInfo EMPTY;
    public final CharSequence title;
    public final CharSequence artist;
    public final CharSequence albumTitle;
    public final CharSequence albumArtist;
    public final CharSequence displayTitle;
    public final byte[] artworkData;
    public final Integer artworkType;
    public final Integer trackNumber;
    public final Integer totalTracks;
    /**
     * -1 means not a folder. When playable is true and no folder type was given, a value from 0 to
     * 6 is derived from supportedType.
     */
    public final Integer folderType;
    /**
     * When not given but folderType is, this becomes false for -1 and true for any other value.
     */
    public final Boolean playable;
    /**
     * Always the same value as recordingYear; a() does not copy it and equals does not compare it.
     */
    public final Integer year;
    public final Integer recordingYear;
    public final Integer recordingMonth;
    public final Integer recordingDay;
    public final Integer releaseYear;
    public final Integer releaseMonth;
    public final Integer releaseDay;
    public final CharSequence writer;
    public final CharSequence composer;
    public final CharSequence conductor;
    public final CharSequence description;
    public final Integer discNumber;
    public final Integer totalDiscs;
    public final CharSequence genre;
    public final CharSequence label;
    /**
     * When not given for a folder, this is derived from folderType, e.g. folderType 3 gives 22.
     */
    public final Integer supportedType;
    public final Bundle2 extras;

    static {
        MetadataBuilder metadataBuilder = new MetadataBuilder();
        Descriptor descriptor = Bundle2.DEFAULT_DESCRIPTOR;
        metadataBuilder.extras = Defaults2.EMPTY;
        EMPTY = new MediaInfo(metadataBuilder);
        String str = PlayerTags.TAG;
    }

    /**
     * year is not copied; the constructor takes it again from recordingYear. The reconciled trio
     * is copied as derived, and building from this copy yields the same values because the
     * derivation leaves already-consistent fields alone.
     */
    public final MetadataBuilder a() {
        MetadataBuilder metadataBuilder = new MetadataBuilder();
        metadataBuilder.title = this.title;
        metadataBuilder.artist = this.artist;
        metadataBuilder.albumTitle = this.albumTitle;
        metadataBuilder.albumArtist = this.albumArtist;
        metadataBuilder.displayTitle = this.displayTitle;
        metadataBuilder.artworkData = this.artworkData;
        metadataBuilder.artworkType = this.artworkType;
        metadataBuilder.trackNumber = this.trackNumber;
        metadataBuilder.totalTracks = this.totalTracks;
        metadataBuilder.folderType = this.folderType;
        metadataBuilder.playable = this.playable;
        metadataBuilder.recordingYear = this.recordingYear;
        metadataBuilder.recordingMonth = this.recordingMonth;
        metadataBuilder.recordingDay = this.recordingDay;
        metadataBuilder.releaseYear = this.releaseYear;
        metadataBuilder.releaseMonth = this.releaseMonth;
        metadataBuilder.releaseDay = this.releaseDay;
        metadataBuilder.writer = this.writer;
        metadataBuilder.composer = this.composer;
        metadataBuilder.conductor = this.conductor;
        metadataBuilder.discNumber = this.discNumber;
        metadataBuilder.description = this.description;
        metadataBuilder.totalDiscs = this.totalDiscs;
        metadataBuilder.genre = this.genre;
        metadataBuilder.label = this.label;
        metadataBuilder.supportedType = this.supportedType;
        metadataBuilder.extras = this.extras;
        return metadataBuilder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null || MediaInfo.class != obj.getClass()) {
                return false;
            }
            MediaInfo mediaInfo = (MediaInfo) obj;
            // TextUtils.equals compares CharSequences by their characters, and Arrays.equals
            // compares the artwork bytes.
            if (!TextUtils.equals(this.title, mediaInfo.title) || !TextUtils.equals(this.artist, mediaInfo.artist) || !TextUtils.equals(this.albumTitle, mediaInfo.albumTitle) || !TextUtils.equals(this.albumArtist, mediaInfo.albumArtist) || !TextUtils.equals(this.displayTitle, mediaInfo.displayTitle) || !Arrays.equals(this.artworkData, mediaInfo.artworkData) || !Objects.equals(this.artworkType, mediaInfo.artworkType) || !Objects.equals(this.trackNumber, mediaInfo.trackNumber) || !Objects.equals(this.totalTracks, mediaInfo.totalTracks) || !Objects.equals(this.folderType, mediaInfo.folderType) || !Objects.equals(this.playable, mediaInfo.playable) || !Objects.equals(this.recordingYear, mediaInfo.recordingYear) || !Objects.equals(this.recordingMonth, mediaInfo.recordingMonth) || !Objects.equals(this.recordingDay, mediaInfo.recordingDay) || !Objects.equals(this.releaseYear, mediaInfo.releaseYear) || !Objects.equals(this.releaseMonth, mediaInfo.releaseMonth) || !Objects.equals(this.releaseDay, mediaInfo.releaseDay) || !TextUtils.equals(this.writer, mediaInfo.writer) || !TextUtils.equals(this.composer, mediaInfo.composer) || !TextUtils.equals(this.conductor, mediaInfo.conductor) || !TextUtils.equals(this.description, mediaInfo.description) || !Objects.equals(this.discNumber, mediaInfo.discNumber) || !Objects.equals(this.totalDiscs, mediaInfo.totalDiscs) || !TextUtils.equals(this.genre, mediaInfo.genre) || !TextUtils.equals(this.label, mediaInfo.label) || !Objects.equals(this.supportedType, mediaInfo.supportedType) || !Objects.equals(this.extras, mediaInfo.extras)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The null slots and the constant true at 34 carry no field and are the same for every
        // instance, so they do not change which objects hash alike. artworkData goes in by content
        // hash, matching Arrays.equals.
        Object[] values = new Object[36];
        Integer artworkHash = Arrays.hashCode(this.artworkData);
        Boolean bool = true;
        Bundle2 bundle2 = this.extras;
        values[0] = this.title;
        values[1] = this.artist;
        values[2] = this.albumTitle;
        values[3] = this.albumArtist;
        values[4] = null;
        values[5] = null;
        values[6] = this.displayTitle;
        values[7] = null;
        values[8] = null;
        values[9] = null;
        values[10] = artworkHash;
        values[11] = this.artworkType;
        values[12] = null;
        values[13] = this.trackNumber;
        values[14] = this.totalTracks;
        values[15] = this.folderType;
        values[16] = this.playable;
        values[17] = null;
        values[18] = this.recordingYear;
        values[19] = this.recordingMonth;
        values[20] = this.recordingDay;
        values[21] = this.releaseYear;
        values[22] = this.releaseMonth;
        values[23] = this.releaseDay;
        values[24] = this.writer;
        values[25] = this.composer;
        values[26] = this.conductor;
        values[27] = this.description;
        values[28] = this.discNumber;
        values[29] = this.totalDiscs;
        values[30] = this.genre;
        values[31] = null;
        values[32] = this.label;
        values[33] = this.supportedType;
        values[34] = bool;
        values[35] = bundle2;
        return Objects.hash(values);
    }

    public MediaInfo(MetadataBuilder metadataBuilder) {
        Boolean playable = metadataBuilder.playable;
        Integer folderType = metadataBuilder.folderType;
        Integer supportedType = metadataBuilder.supportedType;
        int i = 1;
        int mapped = 0;
        // When playable is given, false forces folderType to -1, and true with folderType missing
        // or -1 derives folderType from supportedType.
        if (playable != null) {
            if (!playable.booleanValue()) {
                folderType = -1;
            } else if (folderType == null || folderType.intValue() == -1) {
                if (supportedType != null) {
                    // 1 to 19 and 31 to 35 keep i at 1, 21 to 25 give 2 to 6, and anything else,
                    // including 20, gives 0; e.g. supportedType 23 sets i to 4. With no
                    // supportedType, mapped stays 0 and folderType becomes 0.
                    switch (supportedType.intValue()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                            break;
                        case 21:
                            i = 2;
                            break;
                        case 22:
                            i = 3;
                            break;
                        case 23:
                            i = 4;
                            break;
                        case 24:
                            i = 5;
                            break;
                        case 25:
                            i = 6;
                            break;
                        default:
                            i = 0;
                            break;
                    }
                    mapped = i;
                }
                folderType = mapped;
            }
        } else if (folderType != null) {
            if (folderType.intValue() == -1) {
                i = 0;
            }
            playable = Boolean.valueOf(i != 0);
            // For a folder with no supportedType, folderType 2 to 6 gives 21 to 25, 1 leaves
            // mapped at 0 and anything else gives 20; e.g. folderType 5 gives 24.
            if (i != 0 && supportedType == null) {
                switch (folderType.intValue()) {
                    case 1:
                        break;
                    case 2:
                        mapped = 21;
                        break;
                    case 3:
                        mapped = 22;
                        break;
                    case 4:
                        mapped = 23;
                        break;
                    case 5:
                        mapped = 24;
                        break;
                    case 6:
                        mapped = 25;
                        break;
                    default:
                        mapped = 20;
                        break;
                }
                supportedType = mapped;
            }
        }
        this.title = metadataBuilder.title;
        this.artist = metadataBuilder.artist;
        this.albumTitle = metadataBuilder.albumTitle;
        this.albumArtist = metadataBuilder.albumArtist;
        this.displayTitle = metadataBuilder.displayTitle;
        this.artworkData = metadataBuilder.artworkData;
        this.artworkType = metadataBuilder.artworkType;
        this.trackNumber = metadataBuilder.trackNumber;
        this.totalTracks = metadataBuilder.totalTracks;
        this.folderType = folderType;
        this.playable = playable;
        this.year = metadataBuilder.recordingYear;
        this.recordingYear = metadataBuilder.recordingYear;
        this.recordingMonth = metadataBuilder.recordingMonth;
        this.recordingDay = metadataBuilder.recordingDay;
        this.releaseYear = metadataBuilder.releaseYear;
        this.releaseMonth = metadataBuilder.releaseMonth;
        this.releaseDay = metadataBuilder.releaseDay;
        this.writer = metadataBuilder.writer;
        this.composer = metadataBuilder.composer;
        this.conductor = metadataBuilder.conductor;
        this.discNumber = metadataBuilder.discNumber;
        this.description = metadataBuilder.description;
        this.totalDiscs = metadataBuilder.totalDiscs;
        this.genre = metadataBuilder.genre;
        this.label = metadataBuilder.label;
        this.supportedType = supportedType;
        this.extras = metadataBuilder.extras;
    }
}
