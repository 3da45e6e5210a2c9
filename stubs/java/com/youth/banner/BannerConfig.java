// Stand-in for the youth banner library (1.4 API): indicator styles and gravities.
package com.youth.banner;

public final class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int CENTER = 6;

    private BannerConfig() {
    }
}
