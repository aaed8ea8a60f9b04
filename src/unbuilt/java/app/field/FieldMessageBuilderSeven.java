/*
 * Builder that passes the given default message instance straight to c0_2.
 */
package app.field;

public final class FieldMessageBuilderSeven extends com.google.protobuf.c0_2 {
    public FieldMessageBuilderSeven(final com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
