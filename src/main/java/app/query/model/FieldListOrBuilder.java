/*
 * Extends only protobuf lite's shared read interface; declares no field getters.
 */
package app.query.model;

public  interface FieldListOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
