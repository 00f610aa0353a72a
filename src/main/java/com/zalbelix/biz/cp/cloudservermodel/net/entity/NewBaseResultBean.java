package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.AcErrorCode;

/**
 * The same envelope as BaseResultBean, for the update service (NewBaseObserverTwo).
 */
public class NewBaseResultBean {

    public String retCode;
    public String retInfo;

    /**
     * "000000" is success; a null retCode is not.
     */
    public boolean ok() {
        return AcErrorCode.SUCCESS.getCode().equals(retCode);
    }

    /**
     * Any of the three token-invalid codes.
     */
    public boolean tokenInvalid() {
        return AcErrorCode.TOKEN_INVALID.getCode().equals(retCode)
                || AcErrorCode.TOKEN_INVALID_1.getCode().equals(retCode)
                || AcErrorCode.TOKEN_INVALID_0.getCode().equals(retCode);
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }
}
