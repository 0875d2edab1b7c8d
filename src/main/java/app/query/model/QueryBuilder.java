/*
 * Builds Query messages from Query's shared default instance. Every method first calls copyOnWrite
 * so a message already built is left untouched, then hands the value to a static access hook on
 * Query and returns this, letting calls chain as in setOrder(order).setValue(value).
 */
package app.query.model;

public final class QueryBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<
        Query, QueryBuilder> implements
    QueryOrBuilder {
  QueryBuilder() {
    super(Query.DEFAULT_INSTANCE);
  }


  public QueryBuilder setGroup(DecimalInputFilter value) {
    copyOnWrite();
    Query.access$900(instance,value);
    return this;
  }
  public QueryBuilder setLimitValue(LimitValue value) {
    copyOnWrite();
    Query.access$500(instance,value);
    return this;
  }
  public QueryBuilder setOrder(Order value) {
    copyOnWrite();
    Query.access$600(instance,value);
    return this;
  }
  public QueryBuilder setValue(Int32Value value) {
    copyOnWrite();
    Query.access$800(instance,value);
    return this;
  }
  public QueryBuilder setFieldFilter(FieldFilterBuilder value) {
    copyOnWrite();
    Query.access$700(instance,value);
    return this;
  }
  public QueryBuilder mergeGroup(DecimalInputFilter value) {
    copyOnWrite();
    Query.access$400(instance,value);
    return this;
  }
}
