/*
 * A single stateless screen key; as a data object, every reference compares equal.
 */
package unnamed

data object ChannelsScreen : Screen
