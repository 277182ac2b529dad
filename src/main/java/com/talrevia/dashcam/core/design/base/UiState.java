/*
 * Empty marker interface; implementing it only tags a class with this shared type.
 */
package com.talrevia.dashcam.core.design.base;

public interface UiState {
}
