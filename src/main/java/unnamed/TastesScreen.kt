/*
 * A navigation destination for the tastes screen that carries no arguments.
 */
package unnamed

data object TastesScreen : Screen
