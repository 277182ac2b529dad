/*
 * Callback that receives a state key and its changed value, both strings.
 */
package com.pritabex.dashcamconnected.network.listener;

public interface IStateChangeListener {
    void setState(String stateKey, String changedState);
}
