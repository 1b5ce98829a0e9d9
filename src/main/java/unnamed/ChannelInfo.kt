package unnamed

/**
 * The app's media item: a live channel, a film, a series or an episode. Java builds it through the
 * constructor and [copy] that take a default mask (a set bit keeps the default, or the current
 * value for [copy]), as the compiled callers do.
 */
data class ChannelInfo(
    @JvmField val id: String,
    @JvmField val kind: MediaType,
    @JvmField val title: String,
    @JvmField val image: String? = null,
    @JvmField val backdrop: String? = null,
    @JvmField val plot: String? = null,
    @JvmField val year: String? = null,
    @JvmField val genre: String? = null,
    @JvmField val rating: String? = null,
    @JvmField val url: String? = null,
    @JvmField val number: Int = 0,
    @JvmField val added: Long = 0L,
    @JvmField val badge: String? = null,
    @JvmField val progress: Float = 0f,
    @JvmField val caption: String? = null,
    @JvmField val tmdbId: String? = null,
    @JvmField val archiveDays: Int = 0,
    @JvmField val epg: List<EpgEntry>? = null,
) {
    constructor(
        id: String, kind: MediaType, title: String, image: String?, backdrop: String?, plot: String?, year: String?,
        genre: String?, rating: String?, url: String?, number: Int, added: Long, badge: String?, progress: Float,
        caption: String?, tmdbId: String?, archiveDays: Int, epg: List<EpgEntry>?, defaults: Int,
    ) : this(
        id, kind, title,
        image.takeUnless { defaults and (1 shl 3) != 0 }, backdrop.takeUnless { defaults and (1 shl 4) != 0 },
        plot.takeUnless { defaults and (1 shl 5) != 0 }, year.takeUnless { defaults and (1 shl 6) != 0 },
        genre.takeUnless { defaults and (1 shl 7) != 0 }, rating.takeUnless { defaults and (1 shl 8) != 0 },
        url.takeUnless { defaults and (1 shl 9) != 0 }, if (defaults and (1 shl 10) != 0) 0 else number,
        if (defaults and (1 shl 11) != 0) 0L else added, badge.takeUnless { defaults and (1 shl 12) != 0 },
        if (defaults and (1 shl 13) != 0) 0f else progress, caption.takeUnless { defaults and (1 shl 14) != 0 },
        tmdbId.takeUnless { defaults and (1 shl 15) != 0 }, if (defaults and (1 shl 16) != 0) 0 else archiveDays,
        epg.takeUnless { defaults and (1 shl 17) != 0 },
    )

    /** The copy the channel list makes: the catalogue's name and number on the stream. */
    fun copy(name: String, number: Int): ChannelInfo = copy(title = name, number = number)

    companion object {
        /** The compiled `copy` with the fields callers change: title, image … rating, number, badge, tmdbId. */
        @JvmStatic
        fun copy(
            item: ChannelInfo, title: String?, image: String?, backdrop: String?, plot: String?, year: String?,
            genre: String?, rating: String?, number: Int, badge: Any?, tmdbId: String?, keep: Int,
        ): ChannelInfo {
            fun kept(slot: Int) = keep and (1 shl slot) != 0
            return item.copy(
                title = if (kept(2)) item.title else title!!,
                image = if (kept(3)) item.image else image,
                backdrop = if (kept(4)) item.backdrop else backdrop,
                plot = if (kept(5)) item.plot else plot,
                year = if (kept(6)) item.year else year,
                genre = if (kept(7)) item.genre else genre,
                rating = if (kept(8)) item.rating else rating,
                number = if (kept(10)) item.number else number,
                badge = if (kept(12)) item.badge else badge as String?,
                tmdbId = if (kept(15)) item.tmdbId else tmdbId,
            )
        }
    }
}

/** The compiled code's other name for a channel's [ChannelInfo.title]. */
val ChannelInfo.name: String get() = title
