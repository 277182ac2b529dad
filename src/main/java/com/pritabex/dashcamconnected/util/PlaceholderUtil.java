/*
 * Declares an empty final class with no members and no behaviour.
 */
package com.pritabex.dashcamconnected.util;

public final class PlaceholderUtil {}
