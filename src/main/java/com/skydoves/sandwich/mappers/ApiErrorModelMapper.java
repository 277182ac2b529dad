package com.skydoves.sandwich.mappers;

import com.skydoves.sandwich.ApiResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Operator for the error response of the [ApiResponse].
 *
 * @param <V> [V] is the error response model.
 */
public interface ApiErrorModelMapper<V> {

  /**
   * Mapping the [ApiResponse.Failure.Error] to the error response model.
   *
   * @param error the error instance.
   * @return the error response instance.
   */
  V map(@NotNull ApiResponse.Failure.Error error);
}
