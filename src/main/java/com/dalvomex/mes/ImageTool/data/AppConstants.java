package com.dalvomex.mes.ImageTool.data;

/**
 * 常量定义的地方
 *
 */
public class AppConstants {
    /** 图片缓存  数据表的  name **/
    public static final String DB_IMAGE_CACHE_TABLE_NAME = "image_cache";


}
