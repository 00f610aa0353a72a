/*
 * Request methods that uAccount supports; the constant's name is passed to HttpURLConnection as
 * the HTTP method.
 */
package com.galdarix.uhome.account.api;

public enum HttpRequestType {
    GET,
    POST
}
