/*
 * A stateless Screen value; as a data object, its toString is its name.
 */
package unnamed

data object TopBarScreen : Screen
