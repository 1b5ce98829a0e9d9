package unnamed

/**
 * What the compiled lists and the guide's rows act on (their `Channel`): the app's [AppComponents],
 * which plays a channel and opens a screen.
 */
interface Channel
