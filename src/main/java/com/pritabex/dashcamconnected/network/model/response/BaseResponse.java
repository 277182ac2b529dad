package com.pritabex.dashcamconnected.network.model.response;

import org.jetbrains.annotations.NotNull;

/**
 * Both getters are declared non-null, so implementors must never return null.
 */
public interface BaseResponse {
    @NotNull
    String getCode();

    @NotNull
    String getMessage();
}
