/*
 * Corner-radius sizes in dp, created once and returned by short-named getters such as getR8.
 */
package com.talrevia.dashcam.core.design.style;

import androidx.compose.ui.unit.Dp;

public final class RadiusKt {
    /**
     * Each Dp is kept as its underlying float, so the getters return float rather than Dp.
     */
    private static final float radius8 = Dp.constructor_impl(8);
    private static final float radius12 = Dp.constructor_impl(12);
    private static final float radius16 = Dp.constructor_impl(16);
    private static final float radius4 = Dp.constructor_impl(4);
    private static final float radius99 = Dp.constructor_impl(99);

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
