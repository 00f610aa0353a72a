/*
 * Reports a connection attempt's result: success(), or fail() with a message.
 */
package com.zalbelix.nbiot.esdk.interfaces;

public interface ConnectCallback {

    public void success();

    public void fail(String errorMsg);

}
