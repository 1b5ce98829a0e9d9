package unnamed

/** Compose's observable value under the compiled code's obfuscated name: the same as [ValueHolder]. */
class lp1(value: Any?) : ValueHolder(value)
