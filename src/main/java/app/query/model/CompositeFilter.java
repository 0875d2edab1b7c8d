/*
 * Represents a protobuf-lite message made of an optional Struct header and an ordered list of
 * Filter messages, with its own wire encoding and decoding. Filters are added through
 * CompositeFilterBuilder, which copies the message on write and reaches the private addFilters
 * through access$400. The runtime drives parsing, merging, freezing and parser lookup through
 * dynamicMethod, while writeTo and getSerializedSize walk the same fields in the same order. One
 * frozen DEFAULT_INSTANCE, built in the static block, seeds the builder and the shared parser.
 */
package app.query.model;

import java.io.IOException;

/**
 * A message holding a header (field 1) and a repeated list of filters
 * (field 2).
 */
public  final class CompositeFilter extends
    com.google.protobuf.GeneratedMessageLite<
        CompositeFilter,
        CompositeFilterBuilder> implements
    CompositeFilterOrBuilder {
  private CompositeFilter() {
    filters_ = emptyProtobufList();
  }
  /**
   * Combined by bitwise OR with the other message's bits when visiting with MergeFromVisitor.INSTANCE.
   */
  private int bitField0_;
  /**
   * Null means no header was set or parsed, and writeTo and getSerializedSize then skip field 1.
   */
  private Struct header_;
  /**
   * Returns the header, or its default instance when none is set.
   */
  public Struct getHeader() {
    return header_ == null ? Struct.getDefaultInstance() : header_;
  }

  private com.google.protobuf.Internal.ProtobufList<Filter> filters_;
  public int getFiltersCount() {
    return filters_.size();
  }
  public Filter getFilters(int index) {
    return filters_.get(index);
  }
  private void addFilters(Filter value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The constructor starts with the library's empty list, and MAKE_IMMUTABLE freezes the list,
    // so a modifiable copy replaces it before the first add.
    if (!filters_.isModifiable()) {
      filters_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(filters_);
    }
    filters_.add(value);
  }

  /**
   * Static hook that lets CompositeFilterBuilder call the private addFilters on its working
   * instance.
   */
  static void access$400(CompositeFilter instance, Filter value) {
    instance.addFilters(value);
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    if (header_ != null) {
      output.writeMessage(1, getHeader());
    }
    // Each filter becomes its own field 2 record, so three filters produce three tagged entries in
    // list order.
    for (int i = 0; i < filters_.size(); i++) {
      output.writeMessage(2, filters_.get(i));
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed; any other cached value is returned without walking
    // the fields again.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (header_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getHeader());
    }
    for (int i = 0; i < filters_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, filters_.get(i));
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
        return new CompositeFilter();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        filters_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new CompositeFilterBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        CompositeFilter other = (CompositeFilter) arg1;
        // With the merge visitor, headers are merged field by field and other's filters are
        // appended after this message's own, so two and three filters give five.
        header_ = visitor.visitMessage(header_, other.header_);
        filters_= visitor.visitList(filters_, other.filters_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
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
            // A tag is (field number << 3) | wire type, and 0 means the input is exhausted.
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
              // Tag 10 is field 1 with wire type 2 (1 << 3 | 2): the length-delimited header.
              case 10: {
                StructBuilder subBuilder = null;
                // A second header in the same stream is merged into the first instead of replacing
                // it: the old header becomes a builder, the new one is merged in, and the result
                // is kept.
                if (header_ != null) {
                  subBuilder = header_.toBuilder();
                }
                header_ = input.readMessage(Struct.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(header_);
                  header_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 18 is field 2 with wire type 2 (2 << 3 | 2): one more filter, appended in
              // stream order.
              case 18: {
                if (!filters_.isModifiable()) {
                  filters_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(filters_);
                }
                filters_.add(
                    input.readMessage(Filter.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches the partly filled message to the parse error so the caller can see what was
          // read before the failure.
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
        // Double-checked locking on the class creates the parser once; PARSER is volatile so other
        // threads see it fully built.
        if (PARSER == null) {    synchronized (CompositeFilter.class) {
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


  static final CompositeFilter DEFAULT_INSTANCE;
  static {
    CompositeFilter defaultInstance = new CompositeFilter();
    DEFAULT_INSTANCE = defaultInstance;
    // Freezing after assignment makes the filter list unmodifiable, so the shared default cannot
    // be changed through it.
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<CompositeFilter> PARSER;

  public static com.google.protobuf.Parser<CompositeFilter> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
