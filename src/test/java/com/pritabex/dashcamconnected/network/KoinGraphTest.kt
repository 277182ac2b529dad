/*
 * Checks that the Koin graph started by the test Application can build every definition it
 * registers, and that three particular types are registered as primary types. The registry's
 * entries are reduced to distinct bean definitions, each is resolved by its primary type and
 * qualifier, and then the set of primary types is checked.
 */
package com.pritabex.dashcamconnected.network

import com.pritabex.dashcamconnected.domain.repository.MembersRepository
import com.pritabex.dashcamconnected.domain.usecase.blackbox.PostNbaAuthResultUseCase
import com.pritabex.dashcamconnected.domain.usecase.car.RequestParkingHistoryUseCase
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Koin is started by the Application, and every definition it registers can be built. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestDartNBIOTApplication::class)
class KoinGraphTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        // The Koin started in the Application's onCreate, which Robolectric runs before the test
        // body.
        val koin = GlobalContext.get()
        // Several registry keys can point to one definition, so distinct resolves each definition
        // only once.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // koin.get throws if any dependency in the chain can't be built, which fails the test; the
        // type's simple name serves as the assertion message.
        definitions.forEach { def ->
            assertNotNull(def.primaryType.simpleName, koin.get<Any>(def.primaryType, def.qualifier))
        }
        val types = definitions.map { it.primaryType }
        // These must be registered as primary types; being reachable through a secondary binding
        // would not satisfy the check.
        listOf(MembersRepository::class, PostNbaAuthResultUseCase::class, RequestParkingHistoryUseCase::class)
            .forEach { assertTrue("$it registered", it in types) }
    }
}
