package unnamed

/** The adult content rules of the catalogue. */
class AdultFilter {
    companion object {
        private val adultPattern = Regex("(?i)\\b(XXX|ADULTES?|ADULTS?|PORN\\w*|EROTI\\w*)\\b|\\+18|18\\+")

        /** Whether a stream's name marks adult content, which the app never lists. */
        @JvmStatic
        fun isBlocked(name: String): Boolean = adultPattern.containsMatchIn(name)
    }
}
