/*
 * Builds one static metadata object at class load from a string key kind, a message value kind and
 * MapEntryValue's default instance.
 */
package app.field;

import com.google.protobuf.t2;

/**
 * Map条目默认值
 * 
 * 这个类定义了Map条目的默认值
 * 
 */
public abstract class MapEntryDefaults {

    /**
     * 元数据
     */
    public static final com.google.protobuf.a1_2 metadata;

    // 静态初始化块
    static {
        metadata = new com.google.protobuf.a1_2(
                t2.STRING,  // 键类型：字符串
                com.google.protobuf.t2.MESSAGE,  // 值类型：消息
                MapEntryValue.getDefaultInstance());  // 默认值：MapEntryValue的默认实例
    }
}
