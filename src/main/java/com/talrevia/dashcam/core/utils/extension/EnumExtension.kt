/*
 * Find an enum constant by exact, case-sensitive name, else return the default or null.
 */
package com.talrevia.dashcam.core.utils.extension

inline fun <reified T : Enum<T>> String.enumValueOf(
    default: T
): T = enumValues<T>().find { value -> value.name == this } ?: default

inline fun <reified T : Enum<T>> String.enumValueOrNull(): T? =
    enumValues<T>().find { value -> value.name == this }
