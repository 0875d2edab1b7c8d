/*
 * Builds Int32Value messages. setValue copies the wrapped instance on its first write, stores the
 * int through the static bridge and returns the builder for chaining.
 */
package app.query.model;

public final class Int32ValueBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        Int32Value, Int32ValueBuilder> {
  Int32ValueBuilder() {
    super(Int32Value.DEFAULT_INSTANCE);
  }

  public Int32ValueBuilder setValue(int value) {
    copyOnWrite();
    Int32Value.access$400(instance,value);
    return this;
  }
}
