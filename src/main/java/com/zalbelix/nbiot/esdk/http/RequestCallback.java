/*
 * Receives a request's outcome: status 400+, a successful response, or an exception.
 */
package com.zalbelix.nbiot.esdk.http;

public interface RequestCallback {

    void onFailed(int code, String message);

    void onSuccess(MyResponse response);

    void onError(Exception e);
}
