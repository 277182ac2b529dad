/*
 * Immutable widget button id and name, made Serializable so it can pass through Java
 * serialization.
 */
package com.talrevia.dashcam.core.design.model

import java.io.Serializable

data class WidgetButtonUiData(
    val id: String,
    val name: String,
): Serializable
