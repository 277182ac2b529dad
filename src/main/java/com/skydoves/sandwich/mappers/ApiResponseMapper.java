package com.skydoves.sandwich.mappers;

import com.skydoves.sandwich.ApiResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for representing operations that mapping [ApiResponse].
 *
 * @param <T> the [T] of the origin body.
 * @param <V> the [V] of the target body.
 */
public interface ApiResponseMapper<T, V> {
  /**
   * Map the [ApiResponse] to the other [ApiResponse] instance.
   *
   * @param apiResponse the origin instance of the [ApiResponse].
   * @return the mapped instance of [ApiResponse].
   */
  @NotNull
  ApiResponse<V> map(@NotNull ApiResponse<? extends T> apiResponse);
}
