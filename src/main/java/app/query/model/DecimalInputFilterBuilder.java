package app.query.model;

public final class FilterGroupBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        FilterGroup, FilterGroupBuilder> {
  FilterGroupBuilder() {
    super(FilterGroup.DEFAULT_INSTANCE);
  }

  public FilterGroupBuilder setFilter(Filter value) {
    copyOnWrite();
    FilterGroup.access$400(instance,value);
    return this;
  }
}
