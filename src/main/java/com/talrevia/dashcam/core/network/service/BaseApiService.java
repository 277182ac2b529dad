/*
 * Empty interface that serves only as a shared supertype and declares no calls.
 */
package com.talrevia.dashcam.core.network.service;

public interface BaseApiService {

}
