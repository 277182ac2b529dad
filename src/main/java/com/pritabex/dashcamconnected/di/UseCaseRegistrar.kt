/*
 * Adds sixteen use-case definitions to whatever Koin module it is applied to. Since
 * Function1<Module, Unit> is the same type as a Module receiver lambda, the shared instance can
 * stand in for a module declaration block. Nothing is built here; each use case is constructed
 * only when something injects it.
 */
package com.pritabex.dashcamconnected.di

import com.pritabex.dashcamconnected.domain.usecase.app.PostNoUsimDeviceChangeConfirmUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.DownloadZipFileUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.GetModelByRegUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostBlackboxPowerOffUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostBlackboxRemoveUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostCarPositionUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostChangeBlackboxUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostChangeNicknameUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostDownloadFirmwareResultUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostDownloadFirmwareUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostNbaAuthResultUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostNbaAuthUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostStreamingStartUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostStreamingStopUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostUploadVideoUseCase
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostVideoDownloadCountUseCase
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf

// Registers the blackbox and app use cases as root-scoped factories.
internal class UseCaseRegistrar private constructor() : Function1<Module, Unit> {
    /**
     * Each call adds all sixteen definitions to the module it receives. The order of the calls
     * below has no effect, because resolution happens at injection time and not at registration.
     */
    override fun invoke(module: Module) {
        module.run {
            // On every request, factoryOf calls the referenced constructor again and fetches each
            // of its arguments from the container with get(). A dependency that no loaded module
            // declares therefore fails only when this use case is first injected.
            factoryOf(::GetModelByRegUseCase)
            factoryOf(::PostNbaAuthUseCase)
            factoryOf(::PostNbaAuthResultUseCase)
            factoryOf(::PostChangeNicknameUseCase)
            factoryOf(::PostChangeBlackboxUseCase)
            factoryOf(::PostBlackboxPowerOffUseCase)
            factoryOf(::PostBlackboxRemoveUseCase)
            factoryOf(::PostCarPositionUseCase)
            factoryOf(::PostVideoDownloadCountUseCase)
            factoryOf(::PostStreamingStartUseCase)
            factoryOf(::PostStreamingStopUseCase)
            factoryOf(::PostDownloadFirmwareUseCase)
            factoryOf(::PostDownloadFirmwareResultUseCase)
            factoryOf(::PostUploadVideoUseCase)
            factoryOf(::DownloadZipFileUseCase)
            factoryOf(::PostNoUsimDeviceChangeConfirmUseCase)
        }
    }

    /**
     * The constructor is private, so this stateless object is the only way to reach the registrar.
     */
    companion object {
        val instance = UseCaseRegistrar()
    }
}
