package unnamed;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

/** Title rules of the Xtream catalogue, on XtreamClient's patterns. */
public final class TitleUtils {
    private TitleUtils() {
    }

    /** The title without its group prefix ("FR - "), year and quality tags, and language suffix; may be blank. */
    public static String cleanTitle(String name) {
        String title = XtreamClient.PREFIX_TAG_PATTERN.replaceFirst(name, "");
        title = XtreamClient.YEAR_SUFFIX_PATTERN.replace(title, "");
        title = XtreamClient.QUALITY_TAG_PATTERN.replace(title, "");
        title = XtreamClient.QUALITY_SUFFIX_PATTERN.replace(StringsKt.trim(title).toString(), "");
        MatchResult last = null;
        for (MatchResult m : kotlin.sequences.SequencesKt.asIterable(XtreamClient.LANGUAGE_SUFFIX_PATTERN.findAll(title, 0))) {
            last = m;
        }
        if (last != null && last.getRange().getLast() == title.length() - 1) {
            title = title.substring(0, last.getRange().getFirst());
        }
        return StringsKt.trim(title).toString();
    }

    /** The first year from 1920 to 2099 standing alone in the name, or null. */
    public static String extractYear(String name) {
        MatchResult m = XtreamClient.YEAR_PATTERN.find(name, 0);
        return m == null ? null : m.getValue();
    }
}
