/*
 * Builder for Pagination messages; it starts from Pagination's shared default instance.
 */
package app.query.model;

public final class PaginationBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        Pagination, PaginationBuilder> implements
    PaginationOrBuilder {
  PaginationBuilder() {
    super(Pagination.DEFAULT_INSTANCE);
  }

}
