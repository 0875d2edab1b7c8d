/*
 * Represents a protobuf-lite message holding an ordered list of FieldReference messages, all
 * encoded under field number 2. writeTo and getSerializedSize both walk the list in order, and
 * dynamicMethod handles the runtime's create, freeze, merge and parse requests. The single frozen
 * DEFAULT_INSTANCE seeds FieldListBuilder and the lazily built parser.
 */
package app.query.model;

import java.io.IOException;

/**
 * A message holding a repeated list of field references (field 2).
 */
public  final class FieldList extends
    com.google.protobuf.GeneratedMessageLite<
        FieldList,
        FieldListBuilder> implements
    FieldListOrBuilder {
  /**
   * Begins with the library's empty list, so the parser makes a mutable copy before its first add.
   */
  private FieldList() {
    fields_ = emptyProtobufList();
  }
  private com.google.protobuf.Internal.ProtobufList<FieldReference> fields_;

  public static FieldList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Each reference is written as its own length-delimited field 2 record; an empty list writes
    // nothing, giving a serialized size of 0.
    for (int i = 0; i < fields_.size(); i++) {
      output.writeMessage(2, fields_.get(i));
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed; otherwise the cached sum is returned without walking
    // the list.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    for (int i = 0; i < fields_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, fields_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FieldList();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Freezes the list so the built message and the shared default cannot be changed through it.
      case MAKE_IMMUTABLE: {
        fields_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new FieldListBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        FieldList other = (FieldList) arg1;
        // With the merge visitor, other's references are appended after this list's, keeping both
        // orders.
        fields_= visitor.visitList(fields_, other.fields_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags, including any field 1 tag, go to input.skipField, and a false result ends
                // the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 18 is field 2 with wire type 2 (2 << 3 | 2); each occurrence appends one
              // parsed FieldReference.
              case 18: {
                if (!fields_.isModifiable()) {
                  fields_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(fields_);
                }
                fields_.add(
                    input.readMessage(FieldReference.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The partial message rides on the exception so the caller can see the references read
          // before the error.
          e.setUnfinishedMessage(this);
          throw new RuntimeException(e);
        } catch (java.io.IOException e) {
          com.google.protobuf.InvalidProtocolBufferException ex = 
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage());
          ex.setUnfinishedMessage(this);
          throw new RuntimeException(ex);
        } finally {
        }
        // After parsing, falls through and returns the default instance
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking builds one parser per class; the volatile field makes it visible
        // fully built to every thread.
        if (PARSER == null) {    synchronized (FieldList.class) {
              if (PARSER == null) {
                PARSER = 
                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                        DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  static final FieldList DEFAULT_INSTANCE;
  static {
    FieldList defaultInstance = new FieldList();
    DEFAULT_INSTANCE = defaultInstance;
    // Freezing runs MAKE_IMMUTABLE, making the shared default's empty list unmodifiable.
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<FieldList> PARSER;

  public static com.google.protobuf.Parser<FieldList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
