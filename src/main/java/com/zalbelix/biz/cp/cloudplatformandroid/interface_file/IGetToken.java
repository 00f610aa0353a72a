/*
 * Contract for supplying a token string on request.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.interface_file;

public interface IGetToken {
    String getToken();
}
