/*
 * An empty class with no members; n0's constructor takes one and ignores it.
 */
package b.e.a.b.e.m;

public final class l0 {}
