/*
 * Checks that a Query message survives serialization and that parsing refuses bad bytes.
 * buildQuery assembles one query with nested messages, an enum, a wrapped integer and default
 * instances. The first test writes it to bytes, parses them back, and compares both the whole
 * message and single nested fields. The second test feeds truncated and ill-formed arrays to
 * parseFrom and expects each one to throw InvalidProtocolBufferException.
 */
package app.query.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.google.protobuf.InvalidProtocolBufferException;
import org.junit.Test;

public class QueryModelTest {

  /**
   * The group holds a composite filter with one field filter inside, so the round trip must keep a
   * message three levels deep.
   */
  private static Query buildQuery() {
    Filter fieldFilter = Filter.newBuilder()
        .setFieldFilter(FieldFilter.newBuilder().setFieldName("score").setFlag(true).build())
        .build();
    CompositeFilter composite = new CompositeFilterBuilder().addFilters(fieldFilter).build();
    return Query.newBuilder()
        .setOrder(Order.newBuilder()
            .setField(FieldReference.getDefaultInstance())
            .setDirection(Direction.DESCENDING)
            .build())
        .setGroup(DecimalInputFilter.newBuilder()
            .setFilter(Filter.newBuilder().setCompositeFilter(composite).build())
            .build())
        .setValue(Int32Value.newBuilder().setValue(25).build())
        .setLimitValue(LimitValue.getDefaultInstance())
        .setFieldFilter(FieldFilter.newBuilder().setFieldName("games"))
        .build();
  }

  @Test
  public void builtQuerySurvivesRoundTrip() throws Exception {
    Query built = buildQuery();
    byte[] bytes = built.toByteArray();
    Query parsed = Query.parseFrom(bytes);

    assertEquals(built, parsed);
    assertEquals(built.hashCode(), parsed.hashCode());
    // The parsed message must report the same size as the bytes it came from, so no field was lost
    // or added along the way.
    assertEquals(bytes.length, parsed.getSerializedSize());
    assertEquals(Direction.DESCENDING, parsed.getOrder().getDirection());
    assertEquals(25, parsed.getValue().getValue());
    assertEquals("games", parsed.getFieldFilter().getFieldName());
    Filter group = parsed.getGroup().getFilter();
    assertEquals(FilterTypeCase.COMPOSITE_FILTER, group.getFilterTypeCase());
    assertEquals(1, group.getCompositeFilter().getFiltersCount());
    FieldFilter inner = group.getCompositeFilter().getFilters(0).getFieldFilter();
    assertEquals("score", inner.getFieldName());
    assertEquals(true, inner.getFlag());
    // equals must see a difference, not just succeed on anything.
    assertNotEquals(built, parsed.toBuilder().setValue(Int32Value.getDefaultInstance()).build());
  }

  @Test
  public void malformedInputIsRejected() {
    byte[] bytes = buildQuery().toByteArray();
    // Drops the last three bytes of a valid encoding, so the input ends before the message does.
    byte[] truncated = java.util.Arrays.copyOf(bytes, bytes.length - 3);
    // Tag 2 (field 0, length-delimited) is an invalid tag.
    byte[][] inputs = {truncated, {0x02, 0x01}, {(byte) 0x8a, (byte) 0xff}};
    // fail throws AssertionError, which the catch does not take, so any input that parses makes
    // the test fail.
    for (byte[] input : inputs) {
      try {
        Query.parseFrom(input);
        fail("parsed malformed input of " + input.length + " bytes");
      } catch (InvalidProtocolBufferException expected) {
        // rejected as it should be
      }
    }
  }
}
