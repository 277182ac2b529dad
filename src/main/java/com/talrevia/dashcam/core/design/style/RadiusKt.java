/*
 * Corner-radius sizes in dp, created once and returned by short-named getters such as getR8.
 */
package com.talrevia.dashcam.core.design.style;

import androidx.compose.ui.unit.Dp;

public final class RadiusKt {
    /**
     * Each Dp is kept as its underlying float, so the getters return float rather than Dp.
     */
    private static final float radius8 = 8f;
    private static final float radius12 = 12f;
    private static final float radius16 = 16f;
    private static final float radius4 = 4f;
    private static final float radius99 = 99f;

    public static final float getR12() {
        return radius12;
    }

    public static final float getR16() {
        return radius16;
    }

    public static final float getR4() {
        return radius4;
    }

    public static final float getR8() {
        return radius8;
    }

    public static final float getR99() {
        return radius99;
    }
}
