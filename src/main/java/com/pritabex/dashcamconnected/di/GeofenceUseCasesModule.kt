/*
 * Adds four geofence-zone use cases (list, register, modify, delete) to a Koin module as
 * factories. All of them draw on the GeofenceRepository type from the container.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.repository.GeofenceRepository
import com.pritabex.dashcamconnected.domain.usecase.geofence.GetGeofenceZoneListUseCase
import com.pritabex.dashcamconnected.domain.usecase.geofence.PostDeleteGeofenceZoneUseCase
import com.pritabex.dashcamconnected.domain.usecase.geofence.PostModifyGeofenceZoneUseCase
import com.pritabex.dashcamconnected.domain.usecase.geofence.PostRegisterGeofenceZoneUseCase
import org.koin.core.module.Module

internal object GeofenceUseCasesModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // Each request creates a new use case object. Whether the use cases share one repository
    // depends on how GeofenceRepository itself is registered.
    module.factory<GetGeofenceZoneListUseCase> {
      GetGeofenceZoneListUseCase(
        get<GeofenceRepository>()
      )
    }

    module.factory<PostRegisterGeofenceZoneUseCase> {
      PostRegisterGeofenceZoneUseCase(
        get<GeofenceRepository>()
      )
    }

    module.factory<PostModifyGeofenceZoneUseCase> {
      PostModifyGeofenceZoneUseCase(
        get<GeofenceRepository>()
      )
    }

    module.factory<PostDeleteGeofenceZoneUseCase> {
      PostDeleteGeofenceZoneUseCase(
        get<GeofenceRepository>()
      )
    }
  }
}
