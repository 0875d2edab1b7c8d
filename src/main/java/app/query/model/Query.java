/*
 * A protobuf-lite message with five optional sub-messages, numbered 2 to 6, each held in a field
 * that may be null. A null field means unset: getters then return that type's default instance,
 * while writeTo and getSerializedSize skip it. Builders reach the private setters through the
 * static access$ bridges. Parsing, visitor merging and builder creation all run through
 * dynamicMethod, which the GeneratedMessageLite base calls with an operation code. One immutable
 * default instance, made at class load, is the start for newBuilder and for the lazily created
 * parser.
 */
package app.query.model;

import java.io.IOException;

/**
 * A query: a field filter (2), a filter group (3), an order (4), a value (5) and a limit
 * value (6). Field 1 is not used.
 */
public  final class Query extends
    com.google.protobuf.GeneratedMessageLite<
        Query,
        QueryBuilder> implements
    QueryOrBuilder {
  private Query() {
  }
  /**
   * Null until set; a set field is written even when it equals FieldFilter's default, because
   * writeTo tests for null, not for default content.
   */
  private FieldFilter fieldFilter_;
  public FieldFilter getFieldFilter() {
    // Never returns null: an unset field reads as the default instance, so through this getter
    // callers cannot tell unset from set-to-default.
    return fieldFilter_ == null ? FieldFilter.getDefaultInstance() : fieldFilter_;
  }
  private void setFieldFilter(FieldFilter value) {
    // Null is refused here, since null is how the message marks a field as unset.
    if (value == null) {
      throw new NullPointerException();
    }
    fieldFilter_ = value;
    
  }

  private DecimalInputFilter group_;
  public DecimalInputFilter getGroup() {
    return group_ == null ? DecimalInputFilter.getDefaultInstance() : group_;
  }
  private void setGroup(DecimalInputFilter value) {
    if (value == null) {
      throw new NullPointerException();
    }
    group_ = value;
    
  }

  private Order order_;
  public Order getOrder() {
    return order_ == null ? Order.DEFAULT_INSTANCE : order_;
  }
  private void setOrder(Order value) {
    if (value == null) {
      throw new NullPointerException();
    }
    order_ = value;
    
  }

  private Int32Value value_;
  public Int32Value getValue() {
    return value_ == null ? Int32Value.getDefaultInstance() : value_;
  }
  private void setValue(Int32Value value) {
    if (value == null) {
      throw new NullPointerException();
    }
    value_ = value;
    
  }

  private LimitValue limitValue_;
  public LimitValue getLimitValue() {
    return limitValue_ == null ? LimitValue.getDefaultInstance() : limitValue_;
  }
  private void setLimitValue(LimitValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    limitValue_ = value;
    
  }

  /**
   * Builds the message from the given builder and stores it, replacing any earlier value rather
   * than merging.
   */
  private void setFieldFilter(FieldFilterBuilder builderForValue) {
    fieldFilter_ = builderForValue.build();
    
  }
  /**
   * Merges value into the group already set, as protoc's mergeX does.
   */
  private void mergeGroup(DecimalInputFilter value) {
    // A group that is unset, or is the very default instance, is replaced outright; otherwise
    // value's set fields are merged over the current group, and buildPartial skips the
    // initialization check.
    if (group_ != null &&
        group_ != DecimalInputFilter.getDefaultInstance()) {
      group_ =
        group_.toBuilder().mergeFrom(value).buildPartial();
    } else {
      group_ = value;
    }
    
  }

  /**
   * Static bridges that give QueryBuilder access to the private setters.
   */
  static void access$400(Query instance, DecimalInputFilter value) {
    // access$400 merges into the current group, while access$900 replaces it.
    instance.mergeGroup(value);
  }
  static void access$500(Query instance, LimitValue value) {
    instance.setLimitValue(value);
  }
  static void access$600(Query instance, Order value) {
    instance.setOrder(value);
  }
  static void access$700(Query instance, FieldFilterBuilder builderForValue) {
    instance.setFieldFilter(builderForValue);
  }
  static void access$800(Query instance, Int32Value value) {
    instance.setValue(value);
  }
  static void access$900(Query instance, DecimalInputFilter value) {
    instance.setGroup(value);
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Fields go out in field-number order, 2 to 6, each as a length-delimited message; unset
    // fields produce no bytes.
    if (fieldFilter_ != null) {
      output.writeMessage(2, getFieldFilter());
    }
    if (group_ != null) {
      output.writeMessage(3, getGroup());
    }
    if (order_ != null) {
      output.writeMessage(4, getOrder());
    }
    if (value_ != null) {
      output.writeMessage(5, getValue());
    }
    if (limitValue_ != null) {
      output.writeMessage(6, getLimitValue());
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // Memoized: -1 means not yet computed. For a Query with no fields set the sum stays 0, and 0
    // is cached.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (fieldFilter_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getFieldFilter());
    }
    if (group_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, getGroup());
    }
    if (order_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, getOrder());
    }
    if (value_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, getValue());
    }
    if (limitValue_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(6, getLimitValue());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Query parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Parses a whole byte array through the default instance's parser.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }

  public static QueryBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Query getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Query();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new QueryBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        Query other = (Query) arg1;
        // The visitor decides per field how this and other combine; all five fields go through the
        // same visitMessage call, in field order.
        fieldFilter_ = visitor.visitMessage(fieldFilter_, other.fieldFilter_);
        group_ = visitor.visitMessage(group_, other.group_);
        order_ = visitor.visitMessage(order_, other.order_);
        value_ = visitor.visitMessage(value_, other.value_);
        limitValue_ = visitor.visitMessage(limitValue_, other.limitValue_);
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
            // A tag is the field number shifted left three bits plus the wire type, and
            // length-delimited messages use type 2. Tag 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Any other tag, field 1 included, is skipped and its content dropped; skipField
              // returns false at an end-group tag, which also ends the loop.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Field 2: (2 << 3) | 2 = 18.
              case 18: {
                FieldFilterBuilder subBuilder = null;
                // If the field already holds a message, the newly read one is merged over it, so a
                // field that appears twice on the wire combines both occurrences instead of
                // keeping only the last.
                if (fieldFilter_ != null) {
                  subBuilder = fieldFilter_.toBuilder();
                }
                fieldFilter_ = input.readMessage(FieldFilter.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(fieldFilter_);
                  fieldFilter_ = subBuilder.buildPartial();
                }

                break;
              }
              // Field 3: (3 << 3) | 2 = 26; read and merged like field 2.
              case 26: {
                DecimalInputFilterBuilder subBuilder = null;
                if (group_ != null) {
                  subBuilder = group_.toBuilder();
                }
                group_ = input.readMessage(DecimalInputFilter.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(group_);
                  group_ = subBuilder.buildPartial();
                }

                break;
              }
              // Field 4: tag 34, same merge rule.
              case 34: {
                OrderBuilder subBuilder = null;
                if (order_ != null) {
                  subBuilder = order_.toBuilder();
                }
                order_ = input.readMessage(Order.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(order_);
                  order_ = subBuilder.buildPartial();
                }

                break;
              }
              // Field 5: tag 42, same merge rule.
              case 42: {
                Int32ValueBuilder subBuilder = null;
                if (value_ != null) {
                  subBuilder = value_.toBuilder();
                }
                value_ = input.readMessage(Int32Value.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(value_);
                  value_ = subBuilder.buildPartial();
                }

                break;
              }
              // Field 6: tag 50, same merge rule.
              case 50: {
                LimitValueBuilder subBuilder = null;
                if (limitValue_ != null) {
                  subBuilder = limitValue_.toBuilder();
                }
                limitValue_ = input.readMessage(LimitValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(limitValue_);
                  limitValue_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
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
      // After a parse that ends normally, MERGE_FROM_STREAM falls through to here and returns
      // DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the class; PARSER is volatile, so a thread that sees it
        // non-null sees a fully constructed parser, and at most one is stored.
        if (PARSER == null) {    synchronized (Query.class) {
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


  static final Query DEFAULT_INSTANCE;
  static {
    // Made immutable during class initialization, so the shared default instance is frozen before
    // any other code can use it.
    Query defaultInstance = new Query();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<Query> PARSER;

  public static com.google.protobuf.Parser<Query> parser() {
    // Reaches the GET_PARSER case through the default instance, so all callers share the one
    // lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
