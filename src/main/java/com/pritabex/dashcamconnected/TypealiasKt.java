/*
 * Declares an empty final class with no fields or methods.
 */
package com.pritabex.dashcamconnected;

public final class TypealiasKt {
}
