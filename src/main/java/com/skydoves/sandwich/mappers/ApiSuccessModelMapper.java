package com.skydoves.sandwich.mappers;

import com.skydoves.sandwich.ApiResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Operator for the success response of the [ApiResponse].
 *
 * @param <T> [T] is the origin response model, JSON body.
 * @param <V> [V] is the normal class model.
 */
public interface ApiSuccessModelMapper<T, V> {

  /**
   * Mapping the [ApiResponse.Success] to the new model.
   *
   * @param success the success true instance.
   * @return the success response instance.
   */
  V map(@NotNull ApiResponse.Success<T> success);
}
