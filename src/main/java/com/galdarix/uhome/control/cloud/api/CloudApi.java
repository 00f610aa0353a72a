/*
 * Lazily created process-wide singleton that forwards gateway node info requests to the one
 * SelfNodeInfoFetcher it creates, passing the caller's callback straight through.
 */
package com.galdarix.uhome.control.cloud.api;

import com.galdarix.uhome.control.base.mesh.MeshNetInfo;
import com.galdarix.uhome.control.cloud.service.SelfNodeInfoFetcher;
import com.galdarix.uhome.usdk.base.api.ICallback;

public class CloudApi {

    private SelfNodeInfoFetcher connector;

    private CloudApi() {
        connector = new SelfNodeInfoFetcher();
    }

    public static CloudApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取网关节点信息
     */
    public void fetchCloudInfo(ICallback<MeshNetInfo> callback) {
        connector.fetchSelfNodeInfo(callback);
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final CloudApi INSTANCE = new CloudApi();
    }

}
