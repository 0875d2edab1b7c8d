/*
 * Builder for LimitValue; it has no setters, so it can only build the empty message.
 */
package app.query.model;

public final class LimitValueBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        LimitValue, LimitValueBuilder> {
  LimitValueBuilder() {
    super(LimitValue.DEFAULT_INSTANCE);
  }

}
