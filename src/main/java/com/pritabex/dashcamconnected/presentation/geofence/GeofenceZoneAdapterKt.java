/*
 * Empty final class with no fields or methods to call.
 */
package com.pritabex.dashcamconnected.presentation.geofence;

public final class GeofenceZoneAdapterKt {
}
