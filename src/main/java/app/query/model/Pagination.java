/*
 * Represents a protobuf-lite message carrying two int32 values, offset and limit, with no setters
 * in this class. Both encoding methods skip a zero value, so the default message serializes to no
 * bytes, and parsing keeps whatever int32 arrives, including negatives. dynamicMethod answers the
 * runtime's create, merge and parse requests, and the frozen DEFAULT_INSTANCE seeds
 * PaginationBuilder and the shared parser.
 */
package app.query.model;

import java.io.IOException;

/**
 * A message with two int32 fields: offset (field 1) and limit (field 2).
 */
public  final class Pagination extends
    com.google.protobuf.GeneratedMessageLite<
        Pagination,
        PaginationBuilder> implements
    PaginationOrBuilder {
  private Pagination() {
  }
  /**
   * Zero means unset: it is neither written nor allowed to override another value during a merge.
   */
  private int offset_;
  public int getOffset() {
    return offset_;
  }

  private int limit_;
  public int getLimit() {
    return limit_;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Offset 5 encodes as two bytes (tag 8, value 5); offset -1 takes eleven, since a negative
    // int32 is sign-extended to a ten-byte varint.
    if (offset_ != 0) {
      output.writeInt32(1, offset_);
    }
    if (limit_ != 0) {
      output.writeInt32(2, limit_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Adds the same tag-plus-varint lengths writeTo emits; with both fields zero the size is 0.
    if (offset_ != 0) {
      size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, offset_);
    }
    if (limit_ != 0) {
      size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, limit_);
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
        return new Pagination();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new PaginationBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        Pagination other = (Pagination) arg1;
        // With the merge visitor, a nonzero value in other wins for each field: offset 10 merged
        // with offset 0 stays 10, limit 20 merged with 50 becomes 50.
        offset_ = visitor.visitInt(offset_ != 0, offset_,
            other.offset_ != 0, other.offset_);
        limit_ = visitor.visitInt(limit_ != 0, limit_,
            other.limit_ != 0, other.limit_);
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
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 8 is field 1 as a varint (1 << 3 | 0); the last occurrence in the stream wins.
              case 8: {
                int rawValue = input.readInt32();
                  
                offset_ = rawValue;
                break;
              }
              // Tag 16 is field 2 as a varint (2 << 3 | 0).
              case 16: {
                int rawValue = input.readInt32();
                  
                limit_ = rawValue;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches the partly read message to the parse error so the caller sees the fields read
          // before the failure.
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
        // Double-checked locking creates the single parser; the volatile field makes it visible
        // fully built to other threads.
        if (PARSER == null) {    synchronized (Pagination.class) {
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


  static final Pagination DEFAULT_INSTANCE;
  static {
    Pagination defaultInstance = new Pagination();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  /**
   * Returns the frozen shared instance, whose offset and limit are both 0.
   */
  public static Pagination getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Pagination> PARSER;

  public static com.google.protobuf.Parser<Pagination> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
