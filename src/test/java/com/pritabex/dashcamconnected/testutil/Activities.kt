package com.pritabex.dashcamconnected.testutil

import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Starts [T] by [intent] and brings it to the screen (created, started, resumed, visible). */
inline fun <reified T : Activity> launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

/** The field [name] of this object, declared in its class or a superclass, read by reflection. */
fun Any.field(name: String): Any? =
    generateSequence<Class<*>>(javaClass) { it.superclass }.firstNotNullOf { c ->
        c.declaredFields.find { it.name == name }?.apply { isAccessible = true }
    }.get(this)
