/*
 * Navigation target for the list screen; a data object, so every reference is equal.
 */
package unnamed

data object MyListScreen : Screen
