/*
 * Java form of a suspending failure mapper: map receives a Continuation and returns Object, either
 * the mapped failure or a suspension marker.
 */
package com.skydoves.sandwich.mappers;

import com.skydoves.sandwich.ApiResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApiResponseFailureSuspendMapper extends SandwichFailureMapper {
  @Nullable
  Object map(
          @NotNull ApiResponse.Failure<?> apiResponse,
          @NotNull Continuation<? super ApiResponse.Failure<?>> $completion
  );
}
