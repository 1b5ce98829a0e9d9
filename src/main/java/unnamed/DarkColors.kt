/*
 * Reads material3's default dark scheme once and republishes its colour roles as Long fields, so
 * Java code can read them as plain static values. Each field holds the raw 64-bit value of a
 * Compose Color. Callers such as EpisodeHeaderBody turn a field back into a colour with
 * Color(x.toULong()).
 */
package unnamed

import androidx.compose.material3.darkColorScheme

/**
 * The colours of material3's dark scheme (its defaults, the ColorDarkTokens values), as packed values,
 * without background, primary, surface and surfaceTint, which MediaUiComponents sets itself.
 */
object DarkColors {
    /**
     * Must stay above the fields: Kotlin runs initializers in declaration order, and every field
     * below reads this scheme while the object initializes.
     */
    private val dark = darkColorScheme()

    /**
     * value is a ULong and toLong keeps its 64 bits unchanged, so a value with the top bit set
     * comes out negative; toULong restores the same bits and therefore the same colour.
     */
    @JvmField val error: Long = dark.error.value.toLong()
    @JvmField val errorContainer: Long = dark.errorContainer.value.toLong()
    @JvmField val inverseOnSurface: Long = dark.inverseOnSurface.value.toLong()
    @JvmField val inversePrimary: Long = dark.inversePrimary.value.toLong()
    @JvmField val inverseSurface: Long = dark.inverseSurface.value.toLong()
    @JvmField val onBackground: Long = dark.onBackground.value.toLong()
    @JvmField val onError: Long = dark.onError.value.toLong()
    @JvmField val onErrorContainer: Long = dark.onErrorContainer.value.toLong()
    @JvmField val onPrimary: Long = dark.onPrimary.value.toLong()
    @JvmField val onPrimaryContainer: Long = dark.onPrimaryContainer.value.toLong()
    /**
     * The fixed roles are copied like every other role, straight from the default scheme.
     */
    @JvmField val onPrimaryFixed: Long = dark.onPrimaryFixed.value.toLong()
    @JvmField val onPrimaryFixedVariant: Long = dark.onPrimaryFixedVariant.value.toLong()
    @JvmField val onSecondary: Long = dark.onSecondary.value.toLong()
    @JvmField val onSecondaryContainer: Long = dark.onSecondaryContainer.value.toLong()
    @JvmField val onSecondaryFixed: Long = dark.onSecondaryFixed.value.toLong()
    @JvmField val onSecondaryFixedVariant: Long = dark.onSecondaryFixedVariant.value.toLong()
    @JvmField val onSurface: Long = dark.onSurface.value.toLong()
    @JvmField val onSurfaceVariant: Long = dark.onSurfaceVariant.value.toLong()
    @JvmField val onTertiary: Long = dark.onTertiary.value.toLong()
    @JvmField val onTertiaryContainer: Long = dark.onTertiaryContainer.value.toLong()
    @JvmField val onTertiaryFixed: Long = dark.onTertiaryFixed.value.toLong()
    @JvmField val onTertiaryFixedVariant: Long = dark.onTertiaryFixedVariant.value.toLong()
    @JvmField val outline: Long = dark.outline.value.toLong()
    @JvmField val outlineVariant: Long = dark.outlineVariant.value.toLong()
    @JvmField val primaryContainer: Long = dark.primaryContainer.value.toLong()
    @JvmField val primaryFixed: Long = dark.primaryFixed.value.toLong()
    @JvmField val primaryFixedDim: Long = dark.primaryFixedDim.value.toLong()
    @JvmField val scrim: Long = dark.scrim.value.toLong()
    @JvmField val secondary: Long = dark.secondary.value.toLong()
    @JvmField val secondaryContainer: Long = dark.secondaryContainer.value.toLong()
    @JvmField val secondaryFixed: Long = dark.secondaryFixed.value.toLong()
    @JvmField val secondaryFixedDim: Long = dark.secondaryFixedDim.value.toLong()
    /**
     * The surface container and tone roles keep the scheme's defaults, because only surface and
     * surfaceTint are left out of this object.
     */
    @JvmField val surfaceBright: Long = dark.surfaceBright.value.toLong()
    @JvmField val surfaceContainer: Long = dark.surfaceContainer.value.toLong()
    @JvmField val surfaceContainerHigh: Long = dark.surfaceContainerHigh.value.toLong()
    @JvmField val surfaceContainerHighest: Long = dark.surfaceContainerHighest.value.toLong()
    @JvmField val surfaceContainerLow: Long = dark.surfaceContainerLow.value.toLong()
    @JvmField val surfaceContainerLowest: Long = dark.surfaceContainerLowest.value.toLong()
    @JvmField val surfaceDim: Long = dark.surfaceDim.value.toLong()
    @JvmField val surfaceVariant: Long = dark.surfaceVariant.value.toLong()
    @JvmField val tertiary: Long = dark.tertiary.value.toLong()
    @JvmField val tertiaryContainer: Long = dark.tertiaryContainer.value.toLong()
    @JvmField val tertiaryFixed: Long = dark.tertiaryFixed.value.toLong()
    /**
     * Being the last field, this one is read from the scheme after all the fields above have been
     * set.
     */
    @JvmField val tertiaryFixedDim: Long = dark.tertiaryFixedDim.value.toLong()
}
