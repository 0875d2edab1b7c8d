/*
 * Wraps one optional Filter message as field 1, so a whole filter tree travels as a single
 * message. Instances come only from the frozen DEFAULT_INSTANCE. newBuilder copies it, and
 * DecimalInputFilterBuilder.setFilter reaches the private setter through access$400. dynamicMethod
 * answers the protobuf-lite runtime's requests for new instances, merges, parsing and the shared
 * parser. Field 1 is written only when a filter has been set, and the byte count is cached after
 * its first use.
 */
package app.query.model;

import java.io.IOException;

/**
 * The filter group QueryBuilder.setGroup/mergeGroup take: one Filter (field 1); not an
 * android.text.InputFilter.
 */
public  final class DecimalInputFilter extends
    com.google.protobuf.GeneratedMessageLite<
        DecimalInputFilter,
        DecimalInputFilterBuilder> {
  private DecimalInputFilter() {
  }
  private Filter filter_;
  public Filter getFilter() {
    // A null filter_ means field 1 was never set. Readers then get Filter's default instead of
    // null, so through this getter an unset field looks the same as an empty Filter.
    return filter_ == null ? Filter.getDefaultInstance() : filter_;
  }
  private void setFilter(Filter value) {
    // Null is refused so that filter_ is null only when the field is unset; writeTo and
    // getSerializedSize rely on that to decide whether field 1 exists.
    if (value == null) {
      throw new NullPointerException();
    }
    filter_ = value;
    
  }

  /**
   * Static bridge that lets DecimalInputFilterBuilder reach the private setter. It changes the
   * instance in place, so it belongs on a builder's own copy, never on the shared default.
   */
  static void access$400(DecimalInputFilter instance, Filter value) {
    instance.setFilter(value);
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Presence is tested on filter_ rather than on getFilter(). A Filter that was set but is empty
    // is therefore still written, as a zero-length field 1.
    if (filter_ != null) {
      output.writeMessage(1, getFilter());
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed. Caching is sound because a built instance is not changed
    // afterwards.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (filter_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getFilter());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static DecimalInputFilterBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static DecimalInputFilter getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DecimalInputFilter();
      }
      case IS_INITIALIZED: {
        // Any non-null result tells the runtime the message is initialized; there are no required
        // fields to check.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing to freeze: the only field is a message reference and there are no lists.
        return null;
      }
      case NEW_BUILDER: {
        return new DecimalInputFilterBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        DecimalInputFilter other = (DecimalInputFilter) arg1;
        // For a merge the visitor combines the two sub-messages when both are set, and otherwise
        // keeps whichever one is non-null.
        filter_ = visitor.visitMessage(filter_, other.filter_);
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
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form of an
            // embedded message. Tag 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and dropped. skipField returns false on an end-group
                // tag, which also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                FilterBuilder subBuilder = null;
                // If field 1 appears more than once in the input, the later copy is merged over
                // the earlier one instead of replacing it.
                if (filter_ != null) {
                  subBuilder = filter_.toBuilder();
                }
                filter_ = input.readMessage(Filter.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(filter_);
                  filter_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The partly filled message is attached to the exception before it is wrapped, so a
          // caller who unwraps it can see what was read.
          e.setUnfinishedMessage(this);
          throw new RuntimeException(e);
        } catch (java.io.IOException e) {
          // Plain I/O failures are first turned into the protobuf exception type, so both failure
          // paths reach the caller in the same form.
          com.google.protobuf.InvalidProtocolBufferException ex = 
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage());
          ex.setUnfinishedMessage(this);
          throw new RuntimeException(ex);
        } finally {
        }
      }
      // MERGE_FROM_STREAM has no return of its own. After its loop ends it falls into this case
      // and returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates the parser at most once; later
        // calls skip the lock.
        if (PARSER == null) {    synchronized (DecimalInputFilter.class) {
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
    // Reached only for a MethodToInvoke value that none of the cases above handle.
    throw new UnsupportedOperationException();
  }


  static final DecimalInputFilter DEFAULT_INSTANCE;
  static {
    // The shared default is frozen right after creation. Builders start from it and copy before
    // their first write, so it never changes.
    DecimalInputFilter defaultInstance = new DecimalInputFilter();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<DecimalInputFilter> PARSER;

  public static com.google.protobuf.Parser<DecimalInputFilter> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
