package com.qq.e.ads.nativ;

/** Ad service stand-in: the requested size of a native ad, which no ad ever fills. */
public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
