/*
 * Maps the numbers stored in Filter's filterTypeCase_ to named cases, with FILTERTYPE_NOT_SET for
 * 0.
 */
package app.query.model;

/**
 * Which member of Filter's filter_type oneof is set (UNARY_FILTER has no field here).
 */
public enum FilterTypeCase
    implements com.google.protobuf.Internal.EnumLite {
  COMPOSITE_FILTER(1),
  FIELD_FILTER(2),
  UNARY_FILTER(3),
  FILTERTYPE_NOT_SET(0);
  private final int value;
  private FilterTypeCase(int value) {
    this.value = value;
  }

  /**
   * Returns null for a number with no constant.
   */
  public static FilterTypeCase forNumber(int value) {
    // Any other number, including a negative one, gives null rather than an exception.
    switch (value) {
      case 1: return COMPOSITE_FILTER;
      case 2: return FIELD_FILTER;
      case 3: return UNARY_FILTER;
      case 0: return FILTERTYPE_NOT_SET;
      default: return null;
    }
  }

  public int getNumber() {
    return value;
  }
}
