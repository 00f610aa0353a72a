package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkBaseBean;

import java.util.HashMap;

/**
 * 商铺空调状态推送: the common push fields and the reported attributes by name.
 */
public class EsdkPushState extends EsdkBaseBean {

    private HashMap<String, String> ACState;

    public HashMap<String, String> getACState() {
        return ACState;
    }

    public void setACState(HashMap<String, String> ACState) {
        this.ACState = ACState;
    }

    /**
     * Whether the push carries any attribute.
     */
    public boolean hasACState() {
        return ACState != null && !ACState.isEmpty();
    }
}
