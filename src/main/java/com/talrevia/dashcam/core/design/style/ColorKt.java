/*
 * Holds a fixed color palette as constants built once at class load, each exposed through a
 * read-only static getter. Every value is a Compose Color in its packed long form, so callers can
 * pass the long straight to Compose APIs that take a Color. Names pair a hue with a step, such as
 * gray900 through gray50, or black and white with a number, such as black70. No code relates the
 * steps to each other, so each is an independent literal, and changing one never changes another.
 */
package com.talrevia.dashcam.core.design.style;

public final class ColorKt {
    /**
     * Compose's Color(long) reads the literal's low 32 bits as one byte each of alpha, red, green
     * and blue, and returns the packed color value stored here.
     */
    private static final long black = androidx.compose.ui.graphics.ColorKt.Color(4278190080L);
    private static final long black70 = androidx.compose.ui.graphics.ColorKt.Color(3003121664L);
    private static final long black60 = androidx.compose.ui.graphics.ColorKt.Color(2566914048L);
    /**
     * Literals that fit below Integer.MAX_VALUE are written as int and widen to long, so the
     * result is the same as with an L suffix.
     */
    private static final long black30 = androidx.compose.ui.graphics.ColorKt.Color(1291845632);
    private static final long white = androidx.compose.ui.graphics.ColorKt.Color(4294967295L);
    private static final long white70 = androidx.compose.ui.graphics.ColorKt.Color(3019898879L);
    private static final long gray900 = androidx.compose.ui.graphics.ColorKt.Color(4279967007L);
    private static final long gray800 = androidx.compose.ui.graphics.ColorKt.Color(4280690731L);
    private static final long gray600 = androidx.compose.ui.graphics.ColorKt.Color(4282731603L);
    private static final long gray500 = androidx.compose.ui.graphics.ColorKt.Color(4285692031L);
    private static final long gray400 = androidx.compose.ui.graphics.ColorKt.Color(4288586922L);
    private static final long gray200 = androidx.compose.ui.graphics.ColorKt.Color(4291415506L);
    private static final long gray100 = androidx.compose.ui.graphics.ColorKt.Color(4293454829L);
    private static final long gray80 = androidx.compose.ui.graphics.ColorKt.Color(4291479493L);
    private static final long gray50 = androidx.compose.ui.graphics.ColorKt.Color(4294178295L);
    /**
     * mainBlue, blue and the numbered blues are separate literals, and editing one has no effect
     * on the others.
     */
    private static final long mainBlue = androidx.compose.ui.graphics.ColorKt.Color(4281889023L);
    private static final long blue600 = androidx.compose.ui.graphics.ColorKt.Color(4282074983L);
    private static final long blue500 = androidx.compose.ui.graphics.ColorKt.Color(4280628577L);
    private static final long blue300 = androidx.compose.ui.graphics.ColorKt.Color(4280501662L);
    private static final long blue200 = androidx.compose.ui.graphics.ColorKt.Color(4281031635L);
    private static final long blue100 = androidx.compose.ui.graphics.ColorKt.Color(4282213319L);
    /**
     * blue50 is also written as an int literal; the same widening applies.
     */
    private static final long blue50 = androidx.compose.ui.graphics.ColorKt.Color(439906559);
    private static final long blue = androidx.compose.ui.graphics.ColorKt.Color(4278216432L);
    private static final long subRed = androidx.compose.ui.graphics.ColorKt.Color(4294927460L);
    /**
     * red50 is written as an int literal as well and widens the same way.
     */
    private static final long red50 = androidx.compose.ui.graphics.ColorKt.Color(452944996);
    private static final long red200 = androidx.compose.ui.graphics.ColorKt.Color(4292760403L);
    private static final long subOrange = androidx.compose.ui.graphics.ColorKt.Color(4294609975L);
    private static final long orange200 = androidx.compose.ui.graphics.ColorKt.Color(4293821234L);

    /**
     * Getters are sorted by name, not by field order. Each returns its constant unchanged, so
     * repeated calls give equal values. The fields are private, so these getters are the only
     * access.
     */
    public static final long getBlack() {
        return black;
    }

    public static final long getBlack30() {
        return black30;
    }

    public static final long getBlack60() {
        return black60;
    }

    public static final long getBlack70() {
        return black70;
    }

    public static final long getBlue() {
        return blue;
    }

    public static final long getBlue100() {
        return blue100;
    }

    public static final long getBlue200() {
        return blue200;
    }

    public static final long getBlue300() {
        return blue300;
    }

    public static final long getBlue50() {
        return blue50;
    }

    public static final long getBlue500() {
        return blue500;
    }

    public static final long getBlue600() {
        return blue600;
    }

    public static final long getGray100() {
        return gray100;
    }

    public static final long getGray200() {
        return gray200;
    }

    public static final long getGray400() {
        return gray400;
    }

    public static final long getGray50() {
        return gray50;
    }

    public static final long getGray500() {
        return gray500;
    }

    public static final long getGray600() {
        return gray600;
    }

    public static final long getGray80() {
        return gray80;
    }

    public static final long getGray800() {
        return gray800;
    }

    public static final long getGray900() {
        return gray900;
    }

    public static final long getMainBlue() {
        return mainBlue;
    }

    public static final long getOrange200() {
        return orange200;
    }

    public static final long getRed200() {
        return red200;
    }

    public static final long getRed50() {
        return red50;
    }

    public static final long getSubOrange() {
        return subOrange;
    }

    public static final long getSubRed() {
        return subRed;
    }

    public static final long getWhite() {
        return white;
    }

    public static final long getWhite70() {
        return white70;
    }
}
