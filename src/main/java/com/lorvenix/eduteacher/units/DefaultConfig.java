/*
 * Holds four constant ARGB colours; the top 0xff byte of each makes it fully opaque.
 */
package com.lorvenix.eduteacher.units;

/**
 * 班级图标的文字颜色（ARGB），CheckClassAdapter 按位置轮换使用
 */
public class DefaultConfig {

    public static final int blueColor = 0xff51b0ea;
    public static final int greenColor = 0xff97c711;
    public static final int orangeColor = 0xffff9900;
    public static final int redColor = 0xffea2121;
}
