/*
 * Declares no methods, so implementing it imposes no contract.
 */
package com.talrevia.dashcam.network.service;

public interface BaseApiService {
}
