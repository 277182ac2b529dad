/*
 * Static factories for Navigation directions out of the geofence main fragment toward the modify,
 * register and view fragments. Each returns an ActionOnlyNavDirections that carries only the
 * action id, so no arguments go to the destination.
 */
package com.pritabex.dashcamconnected.presentation.geofence;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pritabex.dashcamconnected.R;

public class GeofenceMainFragmentDirections {
  /**
   * The private constructor stops this holder of static factories from being instantiated.
   */
  private GeofenceMainFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGeofenceMainFragmentToGeofenceModifyFragment() {
    return new ActionOnlyNavDirections(R.id.action_geofenceMainFragment_to_geofenceModifyFragment);
  }

  @NonNull
  public static NavDirections actionGeofenceMainFragmentToGeofenceRegisterFragment() {
    return new ActionOnlyNavDirections(R.id.action_geofenceMainFragment_to_geofenceRegisterFragment);
  }

  @NonNull
  public static NavDirections actionGeofenceMainFragmentToGeofenceViewFragment() {
    return new ActionOnlyNavDirections(R.id.action_geofenceMainFragment_to_geofenceViewFragment);
  }
}
