package com.qq.e.ads.cfg;

/** Ad service stand-in: video options, none of which the app sets. */
public class VideoOption {

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
