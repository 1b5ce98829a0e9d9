/*
 * The home as a navigation target: a single shared instance with no state.
 */
package unnamed

data object HomeScreen : Screen
