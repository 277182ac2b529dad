package com.skydoves.sandwich.retry;

import org.jetbrains.annotations.Nullable;

/**
 * Retry policy that follows [Retrofit2.HttpException]'s codes.
 * If you want to customize the request's retry policy
 * please implement own [RetryPolicy].
 *
 */
public interface RetryPolicy {

  /**
   * Checks the retry policy for [Retrofit2.HttpException]'s [code].
   *
   * @param code          the HTTP status codes of [Retrofit2.HttpException].
   * @param errorResponse the error response body.
   * @return if the policy is available for [code] returns true, unless returns false.
   */
  boolean shouldRetry(
      int code,
      @Nullable String errorResponse
  );

  /**
   * Calculates a timeout by [code].
   *
   * @param code          the HTTP status codes of [Retrofit2.HttpException].
   * @param errorResponse the error response body.
   * @return the valid timeout that represents specific time for retry.
   */
  int retryTimeout(
      int code,
      @Nullable String errorResponse
  );
}
