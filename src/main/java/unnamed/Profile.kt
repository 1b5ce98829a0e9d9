package unnamed

/** A profile of the household, as AppDataHolder stores it under "profils". [color] is ARGB. */
data class Profile(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val color: Long,
    @JvmField val isChild: Boolean,
    @JvmField val isGuest: Boolean = false,
)
