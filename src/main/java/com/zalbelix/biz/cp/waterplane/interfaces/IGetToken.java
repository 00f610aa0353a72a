package com.zalbelix.biz.cp.waterplane.interfaces;

/** Gives web pages the user's access token. */
public interface IGetToken {
    String getToken();
}
