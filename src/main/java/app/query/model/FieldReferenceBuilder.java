/*
 * Builder for FieldReference that only starts from the frozen default; it has no setters, so every
 * build gives an empty message.
 */
package app.query.model;

public final class FieldReferenceBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        FieldReference, FieldReferenceBuilder> {
  FieldReferenceBuilder() {
    super(FieldReference.DEFAULT_INSTANCE);
  }

}
