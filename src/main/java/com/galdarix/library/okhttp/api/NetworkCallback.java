/*
 * Callback for NetworkManager requests: parseNetworkResponse builds T off the main thread, then
 * onResponse or onError receives the outcome.
 */
package com.galdarix.library.okhttp.api;

import okhttp3.Response;

import java.io.IOException;

public abstract class NetworkCallback<T> {

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Response request, Exception e);

    public abstract void onResponse(Response response, T t);

}
