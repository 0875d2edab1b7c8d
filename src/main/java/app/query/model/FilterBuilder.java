/*
 * Builds Filter messages. Each setter copies the wrapped instance on its first write, then stores
 * one oneof member, replacing whichever member was set before.
 */
package app.query.model;

public final class FilterBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        Filter, FilterBuilder> {
  FilterBuilder() {
    super(Filter.DEFAULT_INSTANCE);
  }

  public FilterBuilder setCompositeFilter(CompositeFilter value) {
    copyOnWrite();
    Filter.access$400(instance,value);
    return this;
  }
  public FilterBuilder setFieldFilter(FieldFilter value) {
    copyOnWrite();
    Filter.access$500(instance,value);
    return this;
  }
}
