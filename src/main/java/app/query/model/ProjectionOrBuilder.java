/*
 * Holds no members, so callers get only what MessageLiteOrBuilder itself offers.
 */
package app.query.model;

public  interface ProjectionOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
