/*
 * Represents a protobuf-lite message pairing an optional FieldReference with a sort direction kept
 * as its raw enum number. The static access$400 and access$500 hooks let other classes reach the
 * private setters. Encoding skips a null field and the unspecified direction, and decoding keeps
 * any direction number it reads, so getDirection maps unknown numbers to UNRECOGNIZED. The frozen
 * DEFAULT_INSTANCE seeds newBuilder and the shared parser.
 */
package app.query.model;

import java.io.IOException;

/**
 * A sort order: the field to sort by and the sort direction.
 */
public  final class Order extends
    com.google.protobuf.GeneratedMessageLite<
        Order,
        OrderBuilder> implements
    OrderOrBuilder {
  private Order() {
  }
  /**
   * Null means unset; getField then returns FieldReference's default, while writeTo omits field 1.
   */
  private FieldReference field_;
  /**
   * Returns the sort field, or the default instance when none is set.
   */
  public FieldReference getField() {
    return field_ == null ? FieldReference.getDefaultInstance() : field_;
  }
  /**
   * Rejects null, so this setter cannot clear the field.
   */
  private void setField(FieldReference value) {
    if (value == null) {
      throw new NullPointerException();
    }
    field_ = value;
    
  }
  /**
   * Holds the wire number, not the enum, so values unknown to Direction survive parsing and
   * re-encoding.
   */
  private int direction_;
  /**
   * Returns the sort direction, or UNRECOGNIZED for an unknown number.
   */
  public Direction getDirection() {
    // A stored number that forNumber does not recognize yields null here, and UNRECOGNIZED is
    // returned while the raw value stays in direction_.
    Direction result = Direction.forNumber(direction_);
    return result == null ? Direction.UNRECOGNIZED : result;
  }
  private void setDirection(Direction value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    direction_ = value.getNumber();
  }

  static void access$400(Order instance, Direction value) {
    instance.setDirection(value);
  }
  static void access$500(Order instance, FieldReference value) {
    instance.setField(value);
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    if (field_ != null) {
      output.writeMessage(1, getField());
    }
    // A direction equal to DIRECTION_UNSPECIFIED's number is left off the wire.
    if (direction_ != Direction.DIRECTION_UNSPECIFIED.getNumber()) {
      output.writeEnum(2, direction_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (field_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getField());
    }
    // Must mirror writeTo's conditions, or the reported size would disagree with the bytes
    // written.
    if (direction_ != Direction.DIRECTION_UNSPECIFIED.getNumber()) {
      size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, direction_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Returns a builder seeded from the shared default, so a new Order starts with no field and
   * direction number 0.
   */
  public static OrderBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Order();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new OrderBuilder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        Order other = (Order) arg1;
        field_ = visitor.visitMessage(field_, other.field_);
        // With the merge visitor, a nonzero direction in other replaces this one and a zero keeps
        // it: merging 2 into 1 gives 2, merging 0 into 1 keeps 1.
        direction_ = visitor.visitInt(direction_ != 0, direction_,
            other.direction_ != 0, other.direction_);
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
                // Tags with no case here go to input.skipField, and a false result ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1, length-delimited (1 << 3 | 2); a repeated field 1 merges into
              // the reference already read.
              case 10: {
                FieldReferenceBuilder subBuilder = null;
                if (field_ != null) {
                  subBuilder = field_.toBuilder();
                }
                field_ = input.readMessage(FieldReference.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(field_);
                  field_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 16 is field 2 as a varint (2 << 3 | 0); the number is stored unchecked, so
              // unknown directions are kept.
              case 16: {
                int rawValue = input.readEnum();
                  
                direction_ = rawValue;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Both failure paths attach the partly parsed message to a parse exception before
          // wrapping it.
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
        // Double-checked locking on the class; volatile PARSER makes the single parser visible to
        // all threads once built.
        if (PARSER == null) {    synchronized (Order.class) {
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


  static final Order DEFAULT_INSTANCE;
  static {
    Order defaultInstance = new Order();
    DEFAULT_INSTANCE = defaultInstance;
    // Freezes the shared default during class initialization, before any builder or parser can use
    // it.
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<Order> PARSER;

  public static com.google.protobuf.Parser<Order> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
