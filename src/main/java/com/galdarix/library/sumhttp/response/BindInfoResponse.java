/*
 * Reply to the bind-code query: the common retCode and retInfo plus one payload object, which is
 * mapped onto bindInfo.
 */
package com.galdarix.library.sumhttp.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.library.sumhttp.bean.dto.BindInfoDTO;

/**
 * 查询设备绑定码与会话密钥
 */
public class BindInfoResponse extends CommonResponse {

    /**
     * Without this mapping, the JSON key payload would not fill a field named bindInfo.
     */
    @JSONField(name = "payload")
    private BindInfoDTO bindInfo;

    public BindInfoDTO getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(BindInfoDTO bindInfo) {
        this.bindInfo = bindInfo;
    }

    @Override
    public String toString() {
        return "BindInfoResponse{" +
                "retCode='" + retCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                ", payload=" + bindInfo +
                '}';
    }
}
