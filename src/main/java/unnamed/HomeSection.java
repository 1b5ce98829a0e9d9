/*
 * Five fixed constants naming the featured, resume, apps, live and poster sections.
 */
package unnamed;

public enum HomeSection {
    FEATURED,
    RESUME,
    APPS,
    LIVE,
    POSTER
}
