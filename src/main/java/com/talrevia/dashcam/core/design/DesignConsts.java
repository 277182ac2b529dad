/*
 * Holds shared design constants in a singleton: a default limit of 20 and, in the nested ShockType
 * object, string codes "1" through "7" for event icon types, all read as static fields.
 */
package com.talrevia.dashcam.core.design;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class DesignConsts {
    public static final int $stable = 0;
    @NotNull
    public static final DesignConsts INSTANCE = new DesignConsts();
    public static final int MAX_LENGTH_DEFAULT = 20;

    @StabilityInferred(parameters = 1)
    public static final class ShockType {
        public static final int $stable = 0;
        /**
         * The codes are strings, so a value built at runtime must be compared with equals rather
         * than ==.
         */
        @NotNull
        public static final String ICON_TYPE_SHOCK = "1";
        @NotNull
        public static final String ICON_TYPE_MOVE = "2";
        @NotNull
        public static final String ICON_TYPE_BIG_SHOCK = "3";
        @NotNull
        public static final String ICON_TYPE_SOS = "4";
        @NotNull
        public static final String ICON_TYPE_AI_WARNING = "5";
        @NotNull
        public static final String ICON_TYPE_AI_SHOCK = "6";
        @NotNull
        public static final String ICON_TYPE_AI_TOW = "7";
        @NotNull
        public static final ShockType INSTANCE = new ShockType();

        private ShockType() {
        }

        /**
         * Every ShockType instance counts as equal, and hashCode returns a fixed value to match,
         * so INSTANCE behaves as a plain value in sets and maps.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || (obj instanceof ShockType);
        }

        @Override
        public int hashCode() {
            return -1658162918;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShockType";
        }
    }

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private DesignConsts() {
    }
}
