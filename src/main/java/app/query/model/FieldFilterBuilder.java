package app.query.model;

public final class FieldFilterBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        FieldFilter, FieldFilterBuilder> implements
    FieldFilterOrBuilder {
  FieldFilterBuilder() {
    super(FieldFilter.DEFAULT_INSTANCE);
  }

  /**
   * Both setters forward to static bridges on FieldFilter and return this for chaining.
   */
  public FieldFilterBuilder setFieldName(String value) {
    l();
    FieldFilter.access$400(f_4,value);
    return this;
  }
  public FieldFilterBuilder setFlag(boolean value) {
    l();
    FieldFilter.access$500(f_4,value);
    return this;
  }
}
