/*
 * Callback reporting, as one boolean, whether a request succeeded.
 */
package com.pritabex.dashcamconnected.network.listener;

public interface IRequestCtnListener {
    void getResultType(boolean isRequestSuccess);
}
