/*
 * Builds FieldFilter messages from FieldFilter's default instance; each setter calls copyOnWrite,
 * passes its value to a static FieldFilter access hook and returns this for chaining.
 */
package app.query.model;

public final class FieldFilterBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        FieldFilter, FieldFilterBuilder> implements
    FieldFilterOrBuilder {
  FieldFilterBuilder() {
    super(FieldFilter.DEFAULT_INSTANCE);
  }

  public FieldFilterBuilder setFieldName(String value) {
    copyOnWrite();
    FieldFilter.access$400(instance,value);
    return this;
  }
  public FieldFilterBuilder setFlag(boolean value) {
    copyOnWrite();
    FieldFilter.access$500(instance,value);
    return this;
  }
}
