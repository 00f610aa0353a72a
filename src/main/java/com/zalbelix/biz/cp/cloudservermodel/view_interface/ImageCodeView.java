/*
 * Image code outcome: a data string on success, code and message on failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

public interface ImageCodeView extends IBaseView {
    void getImageCodeSuccess(String data);

    void getImageCodeFail(String errorCode, String errorMsg);
}
