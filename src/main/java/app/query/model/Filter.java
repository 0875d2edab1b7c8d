/*
 * Holds one of two filter kinds in a oneof: a CompositeFilter as field 1 or a FieldFilter as field
 * 2. Both are stored in filterType_, and filterTypeCase_ names which one is present. Setting
 * either member replaces the other, so at most one is ever written or counted. FilterBuilder
 * reaches the private setters through the static bridges, and dynamicMethod supplies the
 * protobuf-lite runtime with copies, merges, parsing and the shared parser. When the requested
 * member is not the one set, its getter returns that member's default instance.
 */
package app.query.model;

import java.io.IOException;

/**
 * A filter: a oneof holding a composite filter (field 1) or a field filter (field 2).
 */
public  final class Filter extends
    com.google.protobuf.GeneratedMessageLite<
        Filter,
        FilterBuilder> {
  private Filter() {
  }
  /**
   * Number of the oneof member that is set, 0 for none; filterType_ holds its value.
   */
  private int filterTypeCase_ = 0;
  /**
   * Holds a CompositeFilter when the case is 1 and a FieldFilter when it is 2. It is cast only
   * after the case has been checked.
   */
  private Object filterType_;
  public FilterTypeCase getFilterTypeCase() {
    // Returns null if filterTypeCase_ holds a number FilterTypeCase does not list; this class only
    // ever stores 0, 1 and 2.
    return FilterTypeCase.forNumber(
        filterTypeCase_);
  }

  public CompositeFilter getCompositeFilter() {
    if (filterTypeCase_ == 1) {
       return (CompositeFilter) filterType_;
    }
    // When the case is not 1, the composite default is returned, never null.
    return CompositeFilter.DEFAULT_INSTANCE;
  }
  private void setCompositeFilter(CompositeFilter value) {
    if (value == null) {
      throw new NullPointerException();
    }
    filterType_ = value;
    // Value and case are set together so the pair always agrees; any previously held member is
    // dropped.
    filterTypeCase_ = 1;
  }

  public FieldFilter getFieldFilter() {
    if (filterTypeCase_ == 2) {
       return (FieldFilter) filterType_;
    }
    return FieldFilter.getDefaultInstance();
  }
  private void setFieldFilter(FieldFilter value) {
    if (value == null) {
      throw new NullPointerException();
    }
    filterType_ = value;
    filterTypeCase_ = 2;
  }

  static void access$400(Filter instance, CompositeFilter value) {
    instance.setCompositeFilter(value);
  }
  static void access$500(Filter instance, FieldFilter value) {
    instance.setFieldFilter(value);
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Only the member named by the case is written. Example: with case 2, field 2 is written and
    // field 1 is absent from the output.
    if (filterTypeCase_ == 1) {
      output.writeMessage(1, (CompositeFilter) filterType_);
    }
    if (filterTypeCase_ == 2) {
      output.writeMessage(2, (FieldFilter) filterType_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means the size has not been computed yet. Like the output, the size counts only the
    // member selected by the case.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (filterTypeCase_ == 1) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, (CompositeFilter) filterType_);
    }
    if (filterTypeCase_ == 2) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, (FieldFilter) filterType_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static FilterBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Filter getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Filter();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new FilterBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        Filter other = (Filter) arg1;
        // The switch is on the other instance's case. For a merge, the visitor returns the other's
        // member when this instance holds a different kind, and merges the two when both hold the
        // same kind.
        switch (other.getFilterTypeCase()) {
          case COMPOSITE_FILTER: {
            filterType_ = visitor.visitOneofMessage(
                filterTypeCase_ == 1,
                filterType_,
                other.filterType_);
            break;
          }
          case FIELD_FILTER: {
            filterType_ = visitor.visitOneofMessage(
                filterTypeCase_ == 2,
                filterType_,
                other.filterType_);
            break;
          }
          case FILTERTYPE_NOT_SET: {
            visitor.visitOneofNotSet(filterTypeCase_ != 0);
            break;
          }
        }
        // The visitor only returns the value, so the case number is copied here. Example: this
        // instance holds a FieldFilter (2) and other holds a CompositeFilter (1). After merging,
        // filterType_ is other's composite and filterTypeCase_ becomes 1.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          if (other.filterTypeCase_ != 0) {
            filterTypeCase_ = other.filterTypeCase_;
          }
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
            // Tag 10 is field 1 and tag 18 is field 2 (2 << 3 | 2); both are length-delimited
            // messages.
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
                CompositeFilterBuilder subBuilder = null;
                // A new composite is merged only with a composite already in place. If a
                // FieldFilter was held, it is simply replaced.
                if (filterTypeCase_ == 1) {
                  subBuilder = ((CompositeFilter) filterType_).toBuilder();
                }
                filterType_ =
                     input.readMessage(CompositeFilter.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((CompositeFilter) filterType_);
                  filterType_ = subBuilder.buildPartial();
                }
                // Each tag resets the case, so when the input holds both members, the last one
                // read wins.
                filterTypeCase_ = 1;
                break;
              }
              case 18: {
                FieldFilterBuilder subBuilder = null;
                if (filterTypeCase_ == 2) {
                  subBuilder = ((FieldFilter) filterType_).toBuilder();
                }
                filterType_ =
                     input.readMessage(FieldFilter.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((FieldFilter) filterType_);
                  filterType_ = subBuilder.buildPartial();
                }
                filterTypeCase_ = 2;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The unfinished Filter rides on the exception, which is wrapped unchecked.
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
      // MERGE_FROM_STREAM falls into this case after its loop and returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Created once behind a lock on Filter.class; the volatile read avoids locking after that.
        if (PARSER == null) {    synchronized (Filter.class) {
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


  static final Filter DEFAULT_INSTANCE;
  static {
    // The default is frozen so builders copy it before changing anything, and it keeps case 0.
    Filter defaultInstance = new Filter();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<Filter> PARSER;

  public static com.google.protobuf.Parser<Filter> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
