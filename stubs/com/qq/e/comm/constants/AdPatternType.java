package com.qq.e.comm.constants;

/** Ad service stand-in: the pattern type the app compares against. */
public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
