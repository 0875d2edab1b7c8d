/*
 * Builds Struct messages from Struct's default instance; CompositeFilter uses one to merge
 * repeated headers.
 */
package app.query.model;

public final class StructBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        Struct, StructBuilder> implements
    StructOrBuilder {
  StructBuilder() {
    super(Struct.DEFAULT_INSTANCE);
  }

}
