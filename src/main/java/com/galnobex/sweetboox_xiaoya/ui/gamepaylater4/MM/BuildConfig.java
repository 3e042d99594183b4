package com.galnobex.sweetboox_xiaoya.ui.gamepaylater4.MM;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
