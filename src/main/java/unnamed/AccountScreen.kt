/*
 * Back-stack entry that makes AppRoot draw AccountScreenContent; it carries no data.
 */
package unnamed

data object AccountScreen : Screen
