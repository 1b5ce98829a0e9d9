package unnamed

import java.text.Normalizer
import java.util.Locale

/** The adult content rules of the catalogue, and the title and category matching that goes with them. */
class AdultFilter {
    companion object {
        private val adultPattern = Regex("(?i)\\b(XXX|ADULTES?|ADULTS?|PORN\\w*|EROTI\\w*)\\b|\\+18|18\\+")
        private val accentMarks = Regex("\\p{M}+")
        private val separators = Regex("[^\\p{L}\\p{N}]+")

        /** Whether a stream's name marks adult content, which the app never lists. */
        @JvmStatic
        fun isBlocked(name: String): Boolean = adultPattern.containsMatchIn(name)

        /**
         * A name folded for comparison and search: accents dropped, upper case, every run of
         * punctuation or spaces made one space ("Spider-Man : Far from Home" gives "SPIDER MAN FAR FROM HOME").
         */
        @JvmStatic
        fun normalize(text: String): String =
            separators.replace(accentMarks.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").uppercase(Locale.ROOT), " ").trim()

        /**
         * For each (pattern, label) group in order, the first category whose normalized name
         * contains the pattern and that carries no unwanted tag (adult, CAM, VOST, 4K...), paired
         * with the label; groups without one are left out, and a category serves one group only.
         */
        fun filter(categories: List<Category>, groups: List<Pair<String, String>>): List<Pair<String, Category>> =
            groups.mapNotNull { (pattern, label) ->
                val wanted = normalize(pattern)
                categories.firstOrNull {
                    normalize(it.name).contains(wanted) && !VodCatalogue.unwantedTagPattern.containsMatchIn(it.name)
                }?.let { label to it }
            }.distinctBy { it.second.id }

        /** The items of a poster row, newest first (films by date added, series by last change). */
        fun sort(items: List<ChannelInfo>): List<ChannelInfo> = items.sortedByDescending { it.added }
    }
}
