/*
 * Declares a one-method mapper that turns one non-null ApiResponse.Failure into another, as a
 * SandwichFailureMapper.
 */
package com.skydoves.sandwich.mappers;

import com.skydoves.sandwich.ApiResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Operator for mapping [ApiResponse.Failure].
 */
public interface ApiResponseFailureMapper extends SandwichFailureMapper {
  @NotNull
  ApiResponse.Failure<?> map(@NotNull ApiResponse.Failure<?> apiResponse);
}
