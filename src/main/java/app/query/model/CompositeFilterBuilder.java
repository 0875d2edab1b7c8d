/*
 * Builds CompositeFilter messages from the shared default; addFilters copies on write, then
 * appends through CompositeFilter's access$400 hook and returns this for chaining.
 */
package app.query.model;

public final class CompositeFilterBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        CompositeFilter, CompositeFilterBuilder> implements
    CompositeFilterOrBuilder {
  CompositeFilterBuilder() {
    super(CompositeFilter.DEFAULT_INSTANCE);
  }
  public CompositeFilterBuilder addFilters(Filter value) {
    copyOnWrite();
    CompositeFilter.access$400(instance,value);
    return this;
  }

}
