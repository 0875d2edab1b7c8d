/*
 * Declares an empty interface extending MessageLiteOrBuilder, adding no methods of its own.
 */
package app.query.model;

public  interface FieldOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

}
