/*
 * Builds FieldList messages starting from FieldList's frozen shared default; it declares no
 * setters.
 */
package app.query.model;

public final class FieldListBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        FieldList, FieldListBuilder> implements
    FieldListOrBuilder {
  FieldListBuilder() {
    super(FieldList.DEFAULT_INSTANCE);
  }

}
