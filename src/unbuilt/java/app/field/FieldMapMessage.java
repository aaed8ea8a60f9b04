/*
 * Defines a message type holding a list field numbered 2, with one shared default instance that is
 * created and registered when the class loads. All per-type behaviour goes through h, which maps
 * its argument to an ordinal and returns, per case, a constant flag, null, an info object built
 * from two decoded strings and Field2.class, a fresh instance, a builder object, the default
 * instance or a lazily created parser.
 */
package app.field;

import app.strings.StringDecoder;
import util.MethodToInvoke;

/**
 * 字段列表消息
 * 
 * 这个类表示一个包含字段列表的消息
 * 支持动态消息创建
 * 
 * fields: 字段列表
 * 
 */
public final class FieldMapMessage extends com.google.protobuf.e0_2 {

    /**
     * 字段列表的字段号
     */
    public static final int FIELDS_FIELD_NUMBER = 2;

    /**
     * Read outside the lock in case 6 of h, so volatile makes a parser stored by one thread
     * visible, fully constructed, to other threads.
     */
    private static volatile com.google.protobuf.l1 parser;

    /**
     * 默认实例
     */
    private static final FieldMapMessage DEFAULT_INSTANCE = new FieldMapMessage();

    /**
     * 字段列表
     */
    private com.google.protobuf.l0_2 fields_ = com.google.protobuf.o1_2.d;

    // 注册默认实例
    static {
        // Runs after DEFAULT_INSTANCE is assigned because static initializers execute in textual
        // order; placed above that field, it would register null.
        com.google.protobuf.e0_2.r(FieldMapMessage.class, DEFAULT_INSTANCE);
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
                Object[] objects = {StringDecoder.decrypt("vOvQi"), Field2.class};

                String info = StringDecoder.decrypt("vOvQh");

                return new com.google.protobuf.p1_2(DEFAULT_INSTANCE,
                        info,
                        objects);

            case 3:
                return new FieldMapMessage();

            case 4:
                return new com.google.protobuf.d_2(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            case 6:
                // The first null read enters the lock, and the second read inside it stops two
                // racing threads from each creating a parser, so all callers share one object.
                com.google.protobuf.l1 parser_inner = parser;
                if (parser_inner == null) {
                    synchronized (FieldMapMessage.class) {
                        parser_inner = parser;
                        if (parser_inner == null) {
                            parser_inner = new com.google.protobuf.d0_2(DEFAULT_INSTANCE);
                            parser = parser_inner;
                        }
                    }
                }
                return parser_inner;

            default:
                // Any ordinal outside 0 to 6 ends here.
                throw new UnsupportedOperationException();
        }
    }
}
