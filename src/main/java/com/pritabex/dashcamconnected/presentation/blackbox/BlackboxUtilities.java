/*
 * Empty final class: it declares no members and cannot be subclassed.
 */
package com.pritabex.dashcamconnected.presentation.blackbox;

public final class BlackboxUtilities {
}
