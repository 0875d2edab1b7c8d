/*
 * Lists the sort directions with their wire numbers; forNumber maps a number back to a constant
 * and getNumber gives it out.
 */
package app.query.model;

/**
 * Sort direction of an Order. UNRECOGNIZED stands for a wire number with no constant.
 */
public enum Direction
    implements com.google.protobuf.Internal.EnumLite {
  DIRECTION_UNSPECIFIED(0),
  ASCENDING(1),
  DESCENDING(2),
  UNRECOGNIZED(-1);
  private final int value;
  private Direction(int value) {
    this.value = value;
  }

  /**
   * Returns null for a number with no constant.
   */
  public static Direction forNumber(int value) {
    // UNRECOGNIZED is never returned here: any number other than 0, 1 or 2, including -1, gives
    // null.
    switch (value) {
      case 0: return DIRECTION_UNSPECIFIED;
      case 1: return ASCENDING;
      case 2: return DESCENDING;
      default: return null;
    }
  }

  public int getNumber() {
    return value;
  }
}
