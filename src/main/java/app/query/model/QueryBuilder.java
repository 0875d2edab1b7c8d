package app.query.model;

public final class QueryBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        Query, QueryBuilder> implements
    QueryOrBuilder {
  QueryBuilder() {
    super(Query.DEFAULT_INSTANCE);
  }


  /**
   * Each setter forwards the value to a static bridge on Query and returns this, so calls can be
   * chained.
   */
  public QueryBuilder setGroup(DecimalInputFilter value) {
    l();
    Query.access$900(f_4,value);
    return this;
  }
  public QueryBuilder setLimitValue(LimitValue value) {
    l();
    Query.access$500(f_4,value);
    return this;
  }
  public QueryBuilder setOrder(Order value) {
    l();
    Query.access$600(f_4,value);
    return this;
  }
  public QueryBuilder setValue(f.c.h.q0 value) {
    l();
    Query.access$800(f_4,value);
    return this;
  }
  public QueryBuilder setFieldFilter(FieldFilterBuilder value) {
    l();
    Query.access$700(f_4,value);
    return this;
  }
  /**
   * Takes the same type as setGroup but calls a different bridge on Query.
   */
  public QueryBuilder addGroup(DecimalInputFilter value) {
    l();
    Query.access$400(f_4,value);
    return this;
  }
}
