package app.field;

/**
 * 架构构建器
 */
public final class SchemaBuilder extends com.google.protobuf.c0_2 {

    /**
     * 构造函数
     * 
     * @param instance 消息实例
     */
    public SchemaBuilder(com.google.protobuf.e0_2 instance) {
        // Adds no state of its own; the given instance goes straight to the superclass.
        super(instance);
    }
}
