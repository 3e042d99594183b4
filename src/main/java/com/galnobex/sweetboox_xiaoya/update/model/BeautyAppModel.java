/*
 * Bare holder of three public URL strings; it has no methods.
 */
package com.galnobex.sweetboox_xiaoya.update.model;

public class BeautyAppModel {

    public String apkUrl;
    public String thumbnailUrl;
    public String picUrl;
}
