package app.geometry

/**
 * Keep a pair of values.
 */
class IntPair(val first: Int, val second: Int)
