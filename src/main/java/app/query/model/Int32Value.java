/*
 * Wraps one int32 value as field 1, written only when it is non-zero. Int32ValueBuilder sets it
 * through the static bridge on a copied instance. dynamicMethod serves the protobuf-lite runtime's
 * requests for copies, merges, parsing and the shared parser. Because zero is never written, a
 * wrapped 0 and an unset value produce the same bytes.
 */
package app.query.model;

import java.io.IOException;

/**
 * An int32 wrapper (field 1), which protobuf-lite 3.0.1 does not ship. QueryBuilder.setValue
 * takes it.
 */
public  final class Int32Value extends
    com.google.protobuf.GeneratedMessageLite<
        Int32Value,
        Int32ValueBuilder> {
  private Int32Value() {
  }
  private int value_;
  public int getValue() {
    return value_;
  }
  private void setValue(int value) {
    
    value_ = value;
  }

  static void access$400(Int32Value instance, int value) {
    instance.setValue(value);
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Zero is the proto3 default and is left out, so an instance holding 0 serialises to no bytes
    // at all.
    if (value_ != 0) {
      output.writeInt32(1, value_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // Example: value 5 costs 2 bytes (tag 8, then 5). Value -1 costs 11, because a negative int32
    // is sign-extended to a ten-byte varint.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (value_ != 0) {
      size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, value_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Int32ValueBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Int32Value getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Int32Value();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Int32ValueBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        Int32Value other = (Int32Value) arg1;
        // In a merge, a non-zero value on the other instance replaces this one; a zero there keeps
        // this instance's value.
        value_ = visitor.visitInt(value_ != 0, value_,
            other.value_ != 0, other.value_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 8 is field 1 encoded as a varint (1 << 3 | 0).
              case 8: {

                value_ = input.readInt32();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The partly read instance is attached before the exception is rethrown unchecked.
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
      }
      // MERGE_FROM_STREAM reaches this case by falling through after its loop.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Created at most once under the class lock; the volatile field makes the finished parser
        // visible to other threads.
        if (PARSER == null) {    synchronized (Int32Value.class) {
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


  static final Int32Value DEFAULT_INSTANCE;
  static {
    // Frozen immediately so the shared zero-valued default is never changed by builders.
    Int32Value defaultInstance = new Int32Value();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<Int32Value> PARSER;

  public static com.google.protobuf.Parser<Int32Value> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
