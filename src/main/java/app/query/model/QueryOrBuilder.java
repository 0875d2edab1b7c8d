/*
 * Names a protobuf lite read interface with an empty body, adding nothing.
 */
package app.query.model;

public  interface QueryOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
