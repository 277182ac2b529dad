package com.talrevia.dashcam.core.design.screen

/** 아무 동작하지 않는 액션. */
private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
