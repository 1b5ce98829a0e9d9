package unnamed;

/**
 * Type "image" : toutes les instances sont égales entre elles.
 */
public final class ImageType { @Override public final boolean equals(Object other) { return other instanceof ImageType; } @Override public final int hashCode() { return 5; } @Override public final String toString() { return "Image"; } }
