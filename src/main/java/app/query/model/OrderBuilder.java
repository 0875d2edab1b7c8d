/*
 * Builds Order messages. setField and setDirection each copy the wrapped Order on their first
 * write, then set one field through Order's static bridges, returning the builder for chaining.
 */
package app.query.model;

public final class OrderBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        Order, OrderBuilder> implements
    OrderOrBuilder {
  OrderBuilder() {
    super(Order.DEFAULT_INSTANCE);
  }

  public OrderBuilder setField(FieldReference value) {
    copyOnWrite();
    Order.access$500(instance,value);
    return this;
  }
  public OrderBuilder setDirection(Direction value) {
    copyOnWrite();
    Order.access$400(instance,value);
    return this;
  }
}
