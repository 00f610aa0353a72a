/*
 * Callback receiving a lottery id and token when a web view initialises.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.interface_file;

public interface OnLotteryWebViewInit {
    void onWebInit(String lotteryId,String token);
}
