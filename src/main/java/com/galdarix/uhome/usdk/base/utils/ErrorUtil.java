/*
 * Maps failed BasicResp objects and raw int codes to uSDKError: responses are looked up in
 * ErrorConst by errNo with their reason as failure reason, and int codes reuse the shared OK
 * instance or build a new error.
 */
package com.galdarix.uhome.usdk.base.utils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;

public class ErrorUtil {

    /**
     * 将失败Resp转换为uSDKError:
     * 按errNo查找已定义的错误, 未找到时使用errNo并附上内部错误描述,
     * reason非0时作为失败原因
     *
     * @param r 失败Resp
     * @return uSDKError
     */
    public static uSDKError resp2Error(BasicResp r) {
        if (r == null) {
            uSDKLogger.w("resp2Error param resp is null");
            return ErrorConst.ERR_INTERNAL.toError();
        }
        uSDKError error;
        ErrorConst errorConst = ErrorConst.getErrorConstById(r.getErrNo());
        // ERR_INTERNAL from the lookup marks an unknown number, so the response's own errNo is
        // kept.
        if (errorConst == ErrorConst.ERR_INTERNAL) {
            error = new uSDKError(r.getErrNo());
            //将未找到尝试将内部错误描述给它
            error.setDescription(ErrorConst.ERR_INTERNAL.getErrorInfo());
        } else {
            error = errorConst.toError();
        }
        //根据HttpResponse的reason+原因
        error.setFailureReason(r.getReason() == 0 ? null : r.getReason() + "");
        return error;
    }

    /**
     * No lookup here: any errNo, known or not, gets the internal-error text and no failure reason.
     */
    public static uSDKError resp2ErrorNew(BasicResp r) {
        uSDKError error = new uSDKError(r.getErrNo());
        error.setDescription(ErrorConst.ERR_INTERNAL.getErrorInfo());
        return error;
    }

    /**
     * ERR_* int ---> uSDKError obj
     *
     * @param ret ,uSDKErrorConst.ERR_*
     * @return uSDKError Objecr
     */
    public static uSDKError ret2Error(int ret) {
        if (ret == uSDKError.RET_USDK_OK.getCode()) {
            return uSDKError.RET_USDK_OK;
        } else {
            return new uSDKError(ret);
        }
    }
}
