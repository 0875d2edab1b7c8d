/*
 * Holds a field name string as field 1 and a boolean flag as field 2. Their proto3 defaults, empty
 * and false, are left off the wire. FieldFilterBuilder changes them only through the static
 * bridges. dynamicMethod lets the protobuf-lite runtime create copies, merge two instances, parse
 * bytes and hand out a shared parser. writeTo and getSerializedSize use the same presence tests,
 * so the computed size always matches what is written.
 */
package app.query.model;

import java.io.IOException;

/**
 * A field filter: a field name (field 1) and a flag (field 2).
 */
public  final class FieldFilter extends
    com.google.protobuf.GeneratedMessageLite<
        FieldFilter,
        FieldFilterBuilder> implements
    FieldFilterOrBuilder {
  private FieldFilter() {
    // Starts as an empty string rather than null, so writeTo, getSerializedSize and VISIT can call
    // isEmpty without a null check.
    fieldName_ = "";
  }
  private String fieldName_;
  public String getFieldName() {
    return fieldName_;
  }
  private void setFieldName(String value) {
    // Null is rejected, so fieldName_ is never null after construction.
    if (value == null) {
      throw new NullPointerException();
    }
  
    fieldName_ = value;
  }

  private boolean flag_;
  public boolean getFlag() {
    return flag_;
  }
  private void setFlag(boolean value) {
    
    flag_ = value;
  }

  /**
   * Static bridges that give FieldFilterBuilder access to the private setters.
   */
  static void access$400(FieldFilter instance, String value) {
    instance.setFieldName(value);
  }
  static void access$500(FieldFilter instance, boolean value) {
    instance.setFlag(value);
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // An empty name is not written, so a parsed copy cannot tell an empty name from a missing one.
    if (!fieldName_.isEmpty()) {
      output.writeString(1, getFieldName());
    }
    if (flag_ != false) {
      output.writeBool(2, flag_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // Cached after the first call; -1 means not yet computed. Example: name "abc" with flag true
    // gives 5 bytes for field 1 (tag, length, three characters) plus 2 for field 2, 7 in all.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (!fieldName_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getFieldName());
    }
    if (flag_ != false) {
      size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, flag_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static FieldFilterBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static FieldFilter getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FieldFilter();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new FieldFilterBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        FieldFilter other = (FieldFilter) arg1;
        // During a merge, a non-empty name or a true flag on the other instance wins. An empty or
        // false value there keeps this instance's value.
        fieldName_ = visitor.visitString(!fieldName_.isEmpty(), fieldName_,
            !other.fieldName_.isEmpty(), other.fieldName_);
        flag_ = visitor.visitBoolean(flag_ != false, flag_,
            other.flag_ != false, other.flag_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        try {
          boolean done = false;
          while (!done) {
            // Tag 10 is field 1 as length-delimited (1 << 3 | 2) and tag 16 is field 2 as a varint
            // (2 << 3 | 0). Tag 0 ends the input.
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
              case 10: {
                // The string must be valid UTF-8, or parsing fails with an
                // InvalidProtocolBufferException.
                String s = input.readStringRequireUtf8();

                fieldName_ = s;
                break;
              }
              case 16: {

                flag_ = input.readBool();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Either failure surfaces as a RuntimeException that carries the partly read instance.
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
      // MERGE_FROM_STREAM falls into this case once its loop finishes, so parsing also returns
      // DEFAULT_INSTANCE here.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // The volatile PARSER is created once under the class lock; later calls return it without
        // locking.
        if (PARSER == null) {    synchronized (FieldFilter.class) {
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


  static final FieldFilter DEFAULT_INSTANCE;
  static {
    // Frozen at once, so builders that start from it must copy before writing and the shared
    // default stays empty.
    FieldFilter defaultInstance = new FieldFilter();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<FieldFilter> PARSER;

  public static com.google.protobuf.Parser<FieldFilter> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
