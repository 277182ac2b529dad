/*
 * Declares an empty final class with no fields or methods.
 */
package com.pritabex.dashcamconnected.domain.enums;

public final class CarStatusKt {}
