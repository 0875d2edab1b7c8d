/*
 * Builds Projection messages from Projection's default instance; it declares no setters of its
 * own.
 */
package app.query.model;

public final class ProjectionBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        Projection, ProjectionBuilder> implements
    ProjectionOrBuilder {
  ProjectionBuilder() {
    super(Projection.DEFAULT_INSTANCE);
  }

}
