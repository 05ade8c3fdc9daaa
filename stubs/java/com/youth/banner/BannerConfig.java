// Stand-in for banner 1.x's BannerConfig: the style and gravity constants the app passes.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CENTER = 6;
}
