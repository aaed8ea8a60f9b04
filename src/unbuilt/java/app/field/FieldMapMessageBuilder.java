/*
 * Builder type whose constructor only hands the given instance to its superclass.
 */
package app.field;

/**
 * 字段Map消息构建器
 */
public final class FieldMapMessageBuilder extends com.google.protobuf.c0_2 {

    /**
     * 构造函数
     * 
     * @param instance 消息实例
     */
    public FieldMapMessageBuilder(com.google.protobuf.e0_2 instance) {
        super(instance);
    }
}
