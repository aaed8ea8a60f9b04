/*
 * Holds one optional Field2 sub-message in a protobuf-lite message. setField stores the value and
 * marks it present in bitField0_. The runtime calls h with a method code to get the schema info,
 * fresh instances, builders, the shared default instance or the parser. The static block registers
 * DEFAULT_INSTANCE for the class.
 */
package app.field;

import app.strings.StringDecoder;
import dispatch.MethodKind;

public final class FieldMessage extends com.google.protobuf.GeneratedMessageLite {
    private int bitField0_;
    public static final int FIELD_FIELD_NUMBER = 1;
    private Field2 field_;

    public static void setField(FieldMessage instance, Field2 field) {
        // Throws NullPointerException on a null instance before any state changes; the field value
        // itself is not checked.
        instance.getClass();
        instance.field_ = field;
        // Bit 0x1 records that field 1 has been set.
        instance.bitField0_ |= 0x1;
    }

    public static EntryBuilder newBuilder() {
        return (EntryBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Primary method for performing method dispatch.
     */
    @Override
    public final Object h(final int methodCode) {
        // Codes that map to no case fall through to the UnsupportedOperationException below.
        switch (MethodKind.ordinal(methodCode)) {
            case 0: // memoized is-initialized state
                // The message always reports itself as initialized.
                return (byte) 1;
            case 1: // store memoized is-initialized state
                return null;
            case 2: { // message info
                final Object[] objects = new Object[]{
                        StringDecoder.decrypt("vOvOk"),
                        StringDecoder.decrypt("vOvO9"),
                };
                final String info = StringDecoder.decrypt("vOvO1");
                return new com.google.protobuf.RawMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3: // new mutable instance
                return new FieldMessage();
            case 4: // new builder
                return new EntryBuilder(DEFAULT_INSTANCE);
            case 5: // default instance
                return DEFAULT_INSTANCE;
            case 6: { // parser
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    // Double-checked locking makes concurrent first calls share one parser; PARSER
                    // being volatile makes the published parser visible to other threads.
                    synchronized (FieldMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.d0_2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Must be assigned before the static block registers it.
     */
    private static final FieldMessage DEFAULT_INSTANCE = new FieldMessage();
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FieldMessage.class, DEFAULT_INSTANCE);
    }
}
