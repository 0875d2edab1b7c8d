/*
 * Holds three lookup tables that map enum constants, by ordinal, to small fixed case numbers, for
 * OperandTypeCase, FilterTypeCase and the protobuf runtime's MethodToInvoke. A switch indexes a
 * table with a constant's ordinal and branches on the stored number, so its branches do not depend
 * on the enum's declaration order. The static block fills every table when the class loads.
 */
package app.query.model;

/**
 * Ordinal lookup tables for switches over the operand type, filter type
 * and message method enums.
 */
abstract class FilterSwitchMaps {
  /**
   * Sized from values() so each ordinal has a slot; slots left unfilled stay 0, which no case
   * number uses.
   */
  static final int[] $SwitchMap$app$query$model$OperandTypeCase =
      new int[OperandTypeCase.values().length];
  static final int[] $SwitchMap$app$query$model$FilterTypeCase;
  static final int[] $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke;

  static {
    // Each entry has its own guard, so a constant missing at run time leaves its slot at 0 instead
    // of stopping class loading and the later entries.
    try {
      $SwitchMap$app$query$model$OperandTypeCase[OperandTypeCase.FIELD.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$app$query$model$OperandTypeCase[OperandTypeCase.OPERANDTYPE_NOT_SET.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    // Numbers run 1 to 4 in listing order: COMPOSITE_FILTER is 1 and FILTERTYPE_NOT_SET is 4.
    $SwitchMap$app$query$model$FilterTypeCase = new int[FilterTypeCase.values().length];
    try {
      $SwitchMap$app$query$model$FilterTypeCase[FilterTypeCase.COMPOSITE_FILTER.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$app$query$model$FilterTypeCase[FilterTypeCase.FIELD_FILTER.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$app$query$model$FilterTypeCase[FilterTypeCase.UNARY_FILTER.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$app$query$model$FilterTypeCase[FilterTypeCase.FILTERTYPE_NOT_SET.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    // Numbers 1 to 8 run from NEW_MUTABLE_INSTANCE to GET_PARSER, the same order in which the
    // message classes' dynamicMethod switches list their cases.
    $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke =
        new int[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.values().length];
    try {
      $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.VISIT.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.GET_PARSER.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
  }
}
