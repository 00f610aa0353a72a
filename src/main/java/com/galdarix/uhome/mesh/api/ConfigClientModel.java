/*
 * Exposes one shared object through which the app sends mesh configuration commands to the
 * RtkCoreMeshWrapper instance and receives proxy unicast reports. Every command method forwards
 * its arguments and callback straight to the wrapper, which reports the result through that
 * callback. The private constructor installs one listener on the wrapper, and that listener passes
 * each reported unicast to every MeshConfigCallback registered at that moment.
 */
package com.galdarix.uhome.mesh.api;

import com.galdarix.uhome.mesh.api.callback.MeshConfigCallback;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.mesh.bridge.IConfigModel;
import com.galdarix.uhome.mesh.bridge.RtkCoreMeshWrapper;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigClientModel {

    /**
     * 白名单
     */
    public static final int PROXY_FILTER_WHITE_LIST = 0;
    /**
     * 黑名单
     */
    public static final int PROXY_FILTER_BLACK_LIST = 1;

    /**
     * Arrays.asList gives a fixed-size list backed by its array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<Integer> INVITE_OOB_ERRORS_NO_RETRY = Arrays.asList(
        1280,
        1281,
        1282,
        1284,
        1286,
        1289,
        1536,
        4608
    );

    /**
     * Copy-on-write, so registering or unregistering while the listener loop runs does not throw;
     * each loop walks a snapshot taken when it began.
     */
    private List<MeshConfigCallback> mProxyConfigCallbacks;

    private IConfigModel mIConfigModel;

    private ConfigClientModel() {
        mProxyConfigCallbacks = new CopyOnWriteArrayList<>();
        mIConfigModel = RtkCoreMeshWrapper.getInstance();
        // Installed only once, because the constructor is reached only through InstanceHolder.
        mIConfigModel.setCallback(unicast -> {
            for (MeshConfigCallback meshCallback : mProxyConfigCallbacks) {
                meshCallback.onGetProxyUnicast(unicast);
            }
        });
    }

    public static ConfigClientModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 注册
     *
     * @param callback
     */
    public void registerCallback(MeshConfigCallback callback) {
        // There is no duplicate check: adding the same callback twice makes it receive each
        // unicast twice, and one unRegisterCallback call removes only one of those entries.
        mProxyConfigCallbacks.add(callback);
    }

    /**
     * 解注册
     *
     * @param callback
     */
    public void unRegisterCallback(MeshConfigCallback callback) {
        mProxyConfigCallbacks.remove(callback);
    }


    public void inviteByOOB(String bleAddress, int attentionDuration, byte[] oob, int unicast, ICallback<MeshDeviceNode> callback) {
        mIConfigModel.inviteByOOB(bleAddress, attentionDuration, oob, unicast, callback);
    }

    public void setAppKey(int unicast, int netKeyIndex, int appKeyIndex, SimpleCallback callback) {
        mIConfigModel.setAppKey(unicast, netKeyIndex, appKeyIndex, callback);
    }

    public void bindAppKeyToModel(int unicast, int elementOffset, int appKeyIndex, int modelId, SimpleCallback callback) {
        // Callers pass appKeyIndex before modelId, but the two are forwarded in the opposite
        // order, which is the order unBindAppKeyFromModel uses in both places.
        mIConfigModel.bindAppKeyToModel(unicast, elementOffset, modelId, appKeyIndex, callback);
    }

    public void unBindAppKeyFromModel(int unicast, int elementOffset, int modelId, int appKeyIndex, SimpleCallback callback) {
        mIConfigModel.unBindAppKeyFromModel(unicast, elementOffset, modelId, appKeyIndex, callback);
    }

    public void addModelToGroup(int unicast, int elementOffset, int modelId, int groupAddress, SimpleCallback callback) {
        mIConfigModel.addModelToGroup(unicast, elementOffset, modelId, groupAddress, callback);
    }

    public void rmModelFromGroup(int unicast, int elementOffset, int modelId, int groupAddress, SimpleCallback callback) {
        mIConfigModel.rmModelFromGroup(unicast, elementOffset, modelId, groupAddress, callback);
    }

    public void unsetDevice(int unicast, SimpleCallback callback) {
        mIConfigModel.unsetDevice(unicast, callback);
    }

    public void setProxyFilterType(int filterType, SimpleCallback callback) {
        // filterType is forwarded without a check; the constants above give 0 for a white list and
        // 1 for a black list.
        mIConfigModel.setProxyFilterType(filterType, callback);
    }

    private static class InstanceHolder {
        /**
         * Created when getInstance first loads InstanceHolder; class initialization runs once, so
         * every caller gets this one object.
         */
        private static ConfigClientModel instance = new ConfigClientModel();
    }

}
