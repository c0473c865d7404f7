/*
 * Holds two fixed arrays of attribute resource ids as shared static constants.
 */
package app.helpers;

// Attribute resource ids
public final class AttrIds {
  public static final int[] themeAttrIds = {
      2130968627, 2130968628,
      2130969135, 2130969139
  };

  public static final int[] tintAttrIds = {
      2130968689
  };

}
