/*
 * Maps oneof case numbers to names: 2 is FIELD and 0 is OPERANDTYPE_NOT_SET.
 */
package app.query.model;

/**
 * Which member of a unary filter's operand_type oneof is set (only named by FilterSwitchMaps).
 */
public enum OperandTypeCase
    implements com.google.protobuf.Internal.EnumLite {
  FIELD(2),
  OPERANDTYPE_NOT_SET(0);
  private final int value;
  private OperandTypeCase(int value) {
    this.value = value;
  }

  /**
   * Returns null for a number with no constant.
   */
  public static OperandTypeCase forNumber(int value) {
    // Numbers other than 0 and 2 give null.
    switch (value) {
      case 2: return FIELD;
      case 0: return OPERANDTYPE_NOT_SET;
      default: return null;
    }
  }

  public int getNumber() {
    return value;
  }
}
