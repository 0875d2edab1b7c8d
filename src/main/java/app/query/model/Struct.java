/*
 * A protobuf-lite message type that declares no fields: parsing skips every field it meets and
 * keeps none, writeTo sends nothing, and the serialized size is always 0. The GeneratedMessageLite
 * base drives everything through dynamicMethod by operation code. One immutable default instance,
 * built at class load, seeds new StructBuilder instances and the lazily made parser.
 */
package app.query.model;

import java.io.IOException;

/**
 * CompositeFilter's header (builder StructBuilder). No fields are read here: its contents are
 * skipped.
 */
public  final class Struct extends
    com.google.protobuf.GeneratedMessageLite<
        Struct,
        StructBuilder> implements
    StructOrBuilder {
  private Struct() {
  }

  public static Struct getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed; the first call caches 0.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    memoizedSerializedSize = size;
    return size;
  }

  @java.lang.Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Struct();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new StructBuilder();
      }
      case VISIT: {
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        try {
          boolean done = false;
          // Loops until tag 0 ends the input, or until skipField meets an end-group tag and
          // returns false; no field number is recognized, so each one is skipped.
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
      // Reached by fall-through after parsing ends normally.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // The volatile PARSER, plus a second check under the class lock, creates one parser the
        // first time any thread asks.
        if (PARSER == null) {    synchronized (Struct.class) {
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


  static final Struct DEFAULT_INSTANCE;
  static {
    Struct defaultInstance = new Struct();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<Struct> PARSER;

  public static com.google.protobuf.Parser<Struct> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
