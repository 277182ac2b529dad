package com.talrevia.dashcam.core.utils.extension

// The server's flag spellings, the inverses of ynToBoolean / numToBoolean.
fun Boolean.toYnString(): String = if (this) "Y" else "N"

// A flag that may be unknown: null gives "X".
fun Boolean?.toYnxString(): String = when (this) {
    true -> "Y"
    false -> "N"
    null -> "X"
}

fun Boolean.toNumString(): String = if (this) "1" else "0"
