package unnamed

/**
 * A theme row of the films ("marvel", "fantastique"): the catalogue titles matching [titlePattern]
 * and not [excludePattern], plus the server categories whose names match [categoryPattern].
 */
data class CategoryRule(
    val key: String,
    val label: String,
    val titlePattern: CompiledRegex,
    val excludePattern: CompiledRegex? = null,
    val categoryPattern: CompiledRegex? = null,
)
