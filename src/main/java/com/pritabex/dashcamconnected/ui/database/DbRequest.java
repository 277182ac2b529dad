/*
 * Carries a RequestTypeDb code and its payload to QueryGenerator, whose createQuery switches on
 * the code and casts the payload in the way that case expects.
 */
package com.pritabex.dashcamconnected.ui.database;

public class DbRequest {
    public int requestType;
    public Object requestData;


    public DbRequest(int requestType, Object requestData) {
        this.requestType = requestType;
        this.requestData = requestData;
    }


    public Object getRequestData() {
        return requestData;
    }


    public int getRequestType() {
        return requestType;
    }

}
