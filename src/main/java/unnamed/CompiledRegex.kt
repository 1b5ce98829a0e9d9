package unnamed

/** The compiled code's name for Kotlin's [Regex] (Kotlin callers only). */
typealias CompiledRegex = Regex
