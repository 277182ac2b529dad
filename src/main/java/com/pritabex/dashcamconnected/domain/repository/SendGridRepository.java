/*
 * Declares one suspend call that sends a message with a title, body and a single recipient
 * address, returning a Response<Unit> with no payload.
 */
package com.pritabex.dashcamconnected.domain.repository;

import com.pritabex.dashcamconnected.data.Response;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SendGridRepository {

    /* SendGrid Mail Send API */
    @Nullable
    Object sendMail(
            @NotNull String title,
            @NotNull String content,
            @NotNull String toEmail,
            @NotNull Continuation<? super Response<Unit>> continuation);
}
