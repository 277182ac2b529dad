/*
 * Empty marker interface: implementing it adds a shared supertype and no methods.
 */
package com.pritabex.dashcamconnected.presentation.base;

public interface UIState {
}
