/*
 * Defines a message type with one Field2 field numbered 1, whose presence is tracked in bit 0 of
 * bitField0_. A default instance is created and registered at class load; h maps its argument to
 * an ordinal and returns a flag, null, an info object from three decoded strings, a new instance,
 * a SingleFieldMessageBuilder, the default instance or a lazily built parser. setField writes the
 * field on a given message, and newBuilder starts from the default instance.
 */
package app.field;

import app.strings.StringDecoder;
import util.MethodToInvoke;

/**
 * 单字段消息
 * 
 * 这个类表示一个包含单个字段的消息
 * 支持动态消息创建
 * 
 * field: 字段信息
 * 
 */
public final class SingleFieldMessage extends com.google.protobuf.e0_2 {

    /**
     * 字段字段号
     */
    public static final int FIELD_FIELD_NUMBER = 1;

    /**
     * 字段信息
     */
    private Field2 field_;

    /**
     * 位字段
     */
    private int bitField0_;

    /**
     * Volatile because case 6 of h reads it without holding the lock.
     */
    private static volatile com.google.protobuf.l1 parser;

    /**
     * 默认实例
     */
    private static final SingleFieldMessage DEFAULT_INSTANCE = new SingleFieldMessage();

    // 注册默认实例
    static {
        // Must follow DEFAULT_INSTANCE's initializer, since static code runs in textual order.
        com.google.protobuf.e0_2.r(SingleFieldMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * 动态方法
     * 
     * @param method_to_invoke 方法类型
     * @return 方法调用结果
     */
    @Override
    public final Object h(int method_to_invoke) {
        int methodToInvoke = MethodToInvoke.ordinal(method_to_invoke);
        switch (methodToInvoke) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 2:
                Object[] objects = {
                    StringDecoder.decrypt("vOvOn"),
                    StringDecoder.decrypt("vOvO5")
                };

                String info = StringDecoder.decrypt("vOvOa");

                return new com.google.protobuf.p1_2(DEFAULT_INSTANCE,
                        info,
                        objects);

            case 3:
                return new SingleFieldMessage();

            case 4:
                return new SingleFieldMessageBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            case 6:
                // The second read under the lock keeps two racing threads from creating separate
                // parsers.
                com.google.protobuf.l1 parser_inner = parser;
                if (parser_inner == null) {
                    synchronized (SingleFieldMessage.class) {
                        parser_inner = parser;
                        if (parser_inner == null) {
                            parser_inner = new com.google.protobuf.d0_2(DEFAULT_INSTANCE);
                            parser = parser_inner;
                        }
                    }
                }
                return parser_inner;

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * 设置字段
     * 
     * @param message 单字段消息
     * @param value 字段信息
     */
    public static void setField(SingleFieldMessage message, Field2 value) {
        message.field_ = value;
        // Bit 0 records that field_ was set: bitField0_ 0 becomes 1, and a second call leaves it
        // 1; the bit is set even when value is null.
        message.bitField0_ |= 1;
    }

    /**
     * 新建构建器
     * 
     * @return 构建器
     */
    public static SingleFieldMessageBuilder newBuilder() {
        // The cast throws ClassCastException if g() returns anything but a
        // SingleFieldMessageBuilder.
        return (SingleFieldMessageBuilder) DEFAULT_INSTANCE.g();
    }
}
