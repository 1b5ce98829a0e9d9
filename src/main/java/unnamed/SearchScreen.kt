/*
 * The search screen's entry on the back stack, with no data of its own.
 */
package unnamed

data object SearchScreen : Screen
