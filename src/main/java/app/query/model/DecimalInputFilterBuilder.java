/*
 * Builds DecimalInputFilter messages. setFilter copies the wrapped instance on its first write,
 * then sets the field through the message's static bridge.
 */
package app.query.model;

public final class DecimalInputFilterBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        DecimalInputFilter, DecimalInputFilterBuilder> {
  DecimalInputFilterBuilder() {
    super(DecimalInputFilter.DEFAULT_INSTANCE);
  }

  public DecimalInputFilterBuilder setFilter(Filter value) {
    copyOnWrite();
    DecimalInputFilter.access$400(instance,value);
    return this;
  }
}
