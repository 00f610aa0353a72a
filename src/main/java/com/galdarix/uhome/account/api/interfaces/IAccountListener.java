package com.galdarix.uhome.account.api.interfaces;

import com.galdarix.uhome.account.model.RespCommonModel;

public interface IAccountListener<T> {
    void onResponseSuccess(T result);

    /** The server answered with a retCode other than success. */
    void onResponseFailed(RespCommonModel model);

    /** No answer, or an HTTP error status. */
    void onHttpError(RespCommonModel model);
}
