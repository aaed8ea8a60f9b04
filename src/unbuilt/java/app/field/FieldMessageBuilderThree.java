/*
 * Builder that passes the given default message instance straight to c0_2.
 */
package app.field;

public final class FieldMessageBuilderThree extends com.google.protobuf.c0_2 {
    public FieldMessageBuilderThree(final com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
