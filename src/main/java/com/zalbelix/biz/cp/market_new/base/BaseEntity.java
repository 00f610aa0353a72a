/*
 * Holds one server reply, a typed payload with a return code and info text; ok() and
 * tokenInvalid() classify the reply by comparing retCode against AcErrorCode codes.
 */
package com.zalbelix.biz.cp.market_new.base;

import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.AcErrorCode;

public class BaseEntity<T> {

    public T data;
    public String retCode;
    public String retInfo;

    /**
     * 请求是否成功
     */
    public boolean ok() {
        return AcErrorCode.SUCCESS.getCode().equals(retCode);
    }

    public boolean tokenInvalid() {
        return AcErrorCode.TOKEN_INVALID.getCode().equals(retCode)
                || AcErrorCode.TOKEN_INVALID_1.getCode().equals(retCode)
                || AcErrorCode.TOKEN_INVALID_0.getCode().equals(retCode);
    }
}
