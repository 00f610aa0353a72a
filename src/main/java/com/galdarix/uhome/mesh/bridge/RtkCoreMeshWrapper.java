/*
 * Adapts the app's mesh interfaces onto the mesh SDK's RtkMeshManager and CoreMeshAdapter through
 * one lazily created singleton. startMeshModule, or initStack, which starts the module if needed,
 * initialises the manager and registers the callback wrapper singletons. initStack then checks the
 * address and keys, loads a persisted sequence number, initialises the stack, records the keys and
 * nodes in DataCenter, and sets mStackInited. The stack operations require successInit() and an
 * enabled Bluetooth adapter. Each of them stores the caller's callback in a wrapper singleton and
 * then issues an adapter request, whose reply comes back through that wrapper. The sequence number
 * is kept in SharedStore under SEQ_NUMBER_SAVE_PATH, and each init puts a fixed reserve ahead of
 * the value it loaded.
 */
package com.galdarix.uhome.mesh.bridge;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.SharedStore;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.realsil.sdk.mesh.CoreMeshAdapter;
import com.realsil.sdk.mesh.RtkMeshManager;
import com.realsil.sdk.mesh.model.MeshNode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rtk Mesh功能封装类
 */
public class RtkCoreMeshWrapper implements IConfigModel, IMesh, IVendorModel {

    //setCfgNodeIdentity 使用的身份值
    private static final byte IDENTITY = 1;

    //RTK 配网连接超时时间
    public static final long RTK_PROV_CONNECT_TIMEOUT = 10000;

    //获取 MeshSeqNumber 的 Key
    private static final String SEQ_NUMBER_SAVE_PATH = "rtk_mesh_seq_number";

    //初始化时预留的 MeshSeqNumber 间隔
    private static final long SEQ_NUMBER_SAVE_INTERVAL = 100;

    /**
     * Tag handed to RtkMeshManager.setLogConfig in setLogLevel, so the stack's own log lines carry
     * this tag.
     */
    private static final String LOG_TAG = "Rtk-HaierMesh";

    /**
     * Hop limit pushed to the stack by setProxyFilterType through setTtlValue, after the proxy
     * filter has been configured.
     */
    private static final int MESH_TTL = 4;

    /**
     * True once RtkMeshManager.initial has run and the callback wrappers are registered. It is
     * cleared by stopMeshModule, or when initialisation throws so that a later call can retry.
     */
    private AtomicBoolean mModuleStarted = new AtomicBoolean(false);
    /**
     * Set true only after meshStackInit returns 0 or 3. It is cleared at the start of every
     * initStack attempt and on an exception. stopMeshModule does not touch it, but successInit
     * also needs mModuleStarted, so the operations are still blocked after a stop.
     */
    private AtomicBoolean mStackInited = new AtomicBoolean(false);

    private RtkCoreMeshWrapper() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialisation makes that creation thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static RtkCoreMeshWrapper instance = new RtkCoreMeshWrapper();
    }

    public static RtkCoreMeshWrapper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 启动Mesh模块并初始化
     *
     * @param callback 请求结果
     */
    @Override
    public void startMeshModule(ISimpleCallback callback) {
        // The ErrorConst from the start check is passed straight to CallbackCaller, so the caller
        // sees OK, not-initialised, Bluetooth-off or internal error.
        CallbackCaller.simpleCallback(callback,startMeshModuleIfNeed());
    }

    /**
     * 检测启动Mesh模块
     *
     * @return 启动Mesh模块结果
     */
    private ErrorConst startMeshModuleIfNeed() {
        // Checked before the context and Bluetooth checks, so an already started module reports OK
        // even if Bluetooth has been switched off since.
        if (mModuleStarted.get()) {
            uSDKLogger.w("Mesh module is already start!");
            return ErrorConst.RET_USDK_OK;
        }

        Context context = SDKRuntime.getInstance().getContext();
        if (context == null) {
            uSDKLogger.e("startMeshModule fail,context is null ");
            return ErrorConst.ERR_USDK_NOT_CALL_INIT;
        }

        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("startMeshModule fail, ble is disable!");
            return ErrorConst.ERR_USDK_BLE_NOT_OPEN;
        }
        try {
            // compareAndSet lets only one caller run the initialisation. A concurrent caller that
            // got past the first check skips this block and returns OK, possibly before the first
            // caller has finished.
            if (mModuleStarted.compareAndSet(false, true)) {
                RtkMeshManager.initial(context);
                // This needs RtkMeshManager.getInstance(), so it must come after initial(). It
                // mirrors the current uSDK log level into the stack.
                setLogLevel(uSDKLogger.getLogLevel());
                // Automatic connection is switched off here, so the stack only connects on its own
                // after startAutoConnect is called.
                RtkMeshManager.getInstance().setStartAutoConnect(false);
                RtkMeshManager.getInstance().setRtkMeshManagerCallback(RtkMeshManagerCallbackWrapper.getInstance());
                CoreMeshAdapter.getInstance().registerCallback(RtkCoreMeshCallbackWrapper.getInstance());
                CoreMeshAdapter.getInstance().setMeshGroupBindCallback(RtkCoreMeshGroupBindCallbackWrapper.getInstance());
                uSDKLogger.d("Mesh module start success!");
            }
        } catch (Exception e) {
            uSDKLogger.e("RTK Mesh initial fail !!");
            e.printStackTrace();
            // Flag rolled back so that the next start attempt re-runs initial() instead of
            // returning OK for a module that never came up.
            mModuleStarted.compareAndSet(true, false);
            return ErrorConst.ERR_INTERNAL;
        }
        return ErrorConst.RET_USDK_OK;
    }

    /**
     * Detaches the manager callback, the core callback and the group-bind callback, then clears
     * mModuleStarted. The stack itself is not deinitialised here, and mStackInited keeps its
     * value.
     */
    @Override
    public void stopMeshModule(ISimpleCallback callback) {
        // If the module is already stopped, this reports OK at once, as a start of a started module does.
        if (!mModuleStarted.get()) {
            uSDKLogger.w("Mesh module is already stop!");
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        }
        // Each SDK singleton is null-checked before it is detached, and a null one is skipped.
        RtkMeshManager rtkMeshManager = RtkMeshManager.getInstance();
        if (null != rtkMeshManager) {
            rtkMeshManager.setRtkMeshManagerCallback(null);
        }

        CoreMeshAdapter coreMeshAdapter = CoreMeshAdapter.getInstance();
        if (null != coreMeshAdapter) {
            coreMeshAdapter.unregisterCallback(RtkCoreMeshCallbackWrapper.getInstance());
            coreMeshAdapter.setMeshGroupBindCallback(null);
        }
        // The flag is cleared only after the callbacks are detached, so a start that follows
        // re-registers them from a clean state.
        mModuleStarted.set(false);
        CallbackCaller.simpleCallback(callback,ErrorConst.RET_USDK_OK);
    }

    /**
     * 将uSDK日志级别映射为RTK日志级别
     *
     * @param level 日志级别
     */
    @Override
    public void setLogLevel(int level) {
        // Maps uSDK levels to stack levels: 1→1, 2→3, 4→4, 8→5. Any other value, 0 or 3 for
        // example, turns stack logging off with level 0. For example, uSDK level 2 gives
        // setLogConfig(tag, true, 3).
        boolean isEnable = true;
        int rtkLogLevel = 0;
        switch (level) {
            case 1:
                rtkLogLevel = 1;
                break;
            case 2:
                rtkLogLevel = 3;
                break;
            case 4:
                rtkLogLevel = 4;
                break;
            case 8:
                rtkLogLevel = 5;
                break;
            default:
                isEnable = false;
                break;
        }
        // When getInstance returns null, the level is silently not applied.
        RtkMeshManager rtkMeshManager = RtkMeshManager.getInstance();
        if (rtkMeshManager != null) {
            uSDKLogger.d("setLogLevel RTKMesh enable -> %s level -> %d rtkLogLevel -> %d", isEnable, level, rtkLogLevel);
            rtkMeshManager.setLogConfig(LOG_TAG, isEnable, rtkLogLevel);
        }
    }

    /**
     * 初始化Stack
     *
     * @param address    当前地址
     * @param ivIndex    当前ivIndex
     * @param nodeList   已知节点列表
     * @param netKeyList 当前网络netKey列表
     * @param appKeyList 当前网络appKey列表
     * @param callback   请求结果
     */
    @Override
    public void initStack(int address, long ivIndex, List<MeshDeviceNode> nodeList, List<MeshNetKey> netKeyList, List<MeshAppKey> appKeyList, ISimpleCallback callback) {
        // initStack can be the first call, because it starts the module itself and returns the
        // start error through the callback.
        ErrorConst error = startMeshModuleIfNeed();
        if (ErrorConst.RET_USDK_OK != error) {
            CallbackCaller.simpleCallback(callback, error);
            return;
        }
        // Checked again because startMeshModuleIfNeed returns OK for an already started module
        // without looking at Bluetooth.
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("init fail, ble is disable!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN);
            return;
        }
        // Unicast must be in 1..0x7FFF, so the short cast below keeps the same value. For example,
        // 0x8000 or 0 is rejected with ERR_USDK_INVALID_PARAM.
        if (address > 0x7fff || address < 1) {
            uSDKLogger.e("init fail,unicast = <%d>", address);
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }
        if (ivIndex < 0) {
            uSDKLogger.e("init fail,ivIndex = <%d>", ivIndex);
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }
        // A null or blank list is rejected. Only the first net key is passed to the stack, but the
        // whole list is recorded in DataCenter on success.
        if (ListUtil.isNullOrBlank(netKeyList) || netKeyList.size() < 1) {
            uSDKLogger.e("init fail,netKeys = <%s> ", netKeyList);
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }
        // Same rule for app keys: at least one is required, and only the first is used for
        // meshStackInit.
        if (ListUtil.isNullOrBlank(appKeyList) || appKeyList.size() < 1) {
            uSDKLogger.e("init fail,appKeys = <%s> ", appKeyList);
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        // Cleared before the attempt, so operations gated by successInit fail while the stack is
        // being reinitialised and stay blocked if the attempt fails.
        mStackInited.set(false);

        short unicastAddress = (short) address;
        try {
            // getData() on the first key of each list supplies the raw key bytes. Any exception
            // here or below is reported as an invalid parameter by the catch.
            byte[] netKey = netKeyList.get(0).getData();
            byte[] appKey = appKeyList.get(0).getData();

            // Each known device becomes a MeshNode with its unicast, element count and key, so the
            // stack can address nodes that were provisioned earlier.
            List<MeshNode> meshNodes = transformMeshNodes(nodeList);
            // rtk stack seqNumber
            long latestSeqNumber = SharedStore.getInstance(SDKRuntime.getInstance().getContext()).getLong(SEQ_NUMBER_SAVE_PATH, 0);
            uSDKLogger.d("stack init seqNumber to %d", latestSeqNumber);
            // The stored sequence number starts at 0 when nothing has been saved, and a negative
            // stored value is clamped to 0 before it reaches the stack.
            int ret = CoreMeshAdapter.getInstance().meshStackInit(
                    unicastAddress,
                    netKey,
                    appKey,
                    meshNodes,
                    ivIndex,
                    latestSeqNumber > 0 ? latestSeqNumber : 0
            );
            switch (ret) {
                // 0 和 3 均视为初始化成功
                case 0:
                case 3:
                    // Recording the keys here is what lets setAppKey, bindAppKeyToModel and
                    // sendVendorData later find an app key by index through DataCenter.getAppKey.
                    DataCenter.getInstance().recordInitData(address, ivIndex, nodeList, netKeyList, appKeyList);
                    mStackInited.set(true);
                    // The success callback fires before the sequence reserve is written and before
                    // the sequence callback is installed.
                    CallbackCaller.simpleCallback(callback,ErrorConst.RET_USDK_OK);
                    // save seqNumber to cache
                    // save the first 100 to reserve avoiding repetition
                    long nextSeqNumber = latestSeqNumber + SEQ_NUMBER_SAVE_INTERVAL;
                    // Worked example: with 500 stored, the stack starts at 500 and 600 is written.
                    // If the process dies before the stack reports progress, the next init starts
                    // at 600 rather than reusing 500..599.
                    uSDKLogger.d("stack init record seqNumber to %d", nextSeqNumber);
                    SharedStore.getInstance(SDKRuntime.getInstance().getContext()).putLong(SEQ_NUMBER_SAVE_PATH, nextSeqNumber);
                    // setSeqNumCallback
                    RtkCoreMeshCallbackWrapper.getInstance().setSeqNumCallback(new ICallback() {

                        @Override
                        public void onSuccess(Object obj) {
                            // The stack reports its sequence number as an Integer, and it is
                            // written as a long over the reserve value. The next initStack then
                            // adds the 100 reserve to this reported value.
                            saveSeqNumber((Integer) obj);
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            // ignore
                        }

                        public void saveSeqNumber(Integer seqNumber) {
                            uSDKLogger.d("stack init record seqNumber to %d", seqNumber);
                            SharedStore.getInstance(SDKRuntime.getInstance().getContext()).
                                    putLong(SEQ_NUMBER_SAVE_PATH, seqNumber);
                        }
                    });
                    break;
                default:
                    // Any other stack return code is logged and reported as
                    // ERR_USDK_INVALID_PARAM, and mStackInited stays false.
                    uSDKLogger.e("init fail, meshStackInit ret -> %d", ret);
                    CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_INVALID_PARAM);
                    break;
            }
        } catch (Exception e) {
            // Catches failures such as a bad key object or a stack exception, keeps the stack
            // marked uninitialised and reports an invalid parameter.
            uSDKLogger.e("init fail, %s", e.getMessage());
            mStackInited.set(false);
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_INVALID_PARAM);
        }
    }

    /**
     * 将MeshDeviceNode 转换为 MeshNode
     *
     * @param deviceNodes MeshDeviceNodes
     * @return MeshNodes
     */
    private List<MeshNode> transformMeshNodes(List<MeshDeviceNode> deviceNodes) {
        // Each MeshDeviceNode is converted element by element into a MeshNode, keeping unicast,
        // element count and device key.
        return ListUtil.transform(deviceNodes, it -> new MeshNode(it.getUnicast(), it.getElementNum(), it.getMeshKey()));
    }

    /**
     * 添加已知Node设备
     *
     * @param node     待添加节点
     * @param callback 请求结果
     */
    @Override
    public void addKnownNodes(MeshDeviceNode node, ISimpleCallback callback) {
        // Unlike the stack operations, this does not check successInit or Bluetooth. It records
        // the node in DataCenter and registers its device key with the adapter.
        if (node == null) {
            uSDKLogger.e("addKnownNodes error, node is null");
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }
        uSDKLogger.d("addKnownNodes <%s> ok!", node);
        DataCenter.getInstance().addKnownNodes(node);
        List<MeshNode> transformedNodes = transformMeshNodes(Collections.singletonList(node));
        // The adapter takes a list, so the single node is wrapped. addDevKey's result is not read,
        // and the callback reports OK regardless.
        CoreMeshAdapter.getInstance().addDevKey(transformedNodes);
        CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * 判断是否Mesh模块和协议栈同时启动并初始化
     *
     * @return true：可以执行 false：不可执行
     */
    private Boolean successInit() {
        // Both flags are required: the module started and the stack initialised. The Boolean is
        // unboxed at each `!successInit()` call site.
        return mModuleStarted.get() && mStackInited.get();
    }

    /**
     * 配网回调
     *
     * @param callback 回调对象
     */
    @Override
    public void setMeshCallback(IMeshCallback callback) {
        // The same callback goes to both wrappers, so events from the manager callback and from
        // the core adapter callback reach one listener.
        RtkMeshManagerCallbackWrapper.getInstance().setMeshCallback(callback);
        RtkCoreMeshCallbackWrapper.getInstance().setMeshCallback(callback);
    }

    /**
     * 设置代理MeshDevice
     *
     * @param mac      Mac地址
     * @param callback 请求结果
     */
    @Override
    public void setProxyNode(String mac, ISimpleCallback callback) {
        // Reports ERR_MODULE_UNSTARTED when the module or the stack is not up, before Bluetooth or
        // the address is looked at.
        if (!successInit()) {
            uSDKLogger.w("setProxyNode fail, stack not init!");
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("setProxyNode fail, ble is disable!");
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_BLE_NOT_OPEN);
            return;
        }
        // The MAC is uppercased before validation because Android's checkBluetoothAddress accepts
        // only uppercase hex in the AA:BB:CC:DD:EE:FF form.
        if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            uSDKLogger.w("setProxyNode fail, address = <%s>!", mac);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }
        String upperCaseMac = mac.toUpperCase();
        // changeProxy's boolean is only logged. The callback receives OK whether or not the proxy
        // switch was accepted.
        boolean ret = RtkMeshManager.getInstance().changeProxy(upperCaseMac);
        uSDKLogger.d("RTK setProxyNode ret -> %s", ret);
        CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * 添加Mesh设备
     *
     * @param mac               Mac地址
     * @param attentionDuration 注意时长
     * @param uuid              oob数据
     * @param randomAddress     分配地址
     * @param callback          请求结果
     */
    @Override
    public void inviteByOOB(String mac, int attentionDuration, byte[] uuid, int randomAddress, ICallback<MeshDeviceNode> callback) {
        // Logs the raw arguments, with the OOB bytes as hex, before any check runs, so rejected
        // calls can also be traced.
        uSDKLogger.d("inviteByOOB params address: %s, attentionDuration: %d, oob: %s, unicast: %d", mac, attentionDuration, StringUtil.binary2Hex(uuid), randomAddress);
        if (!successInit()) {
            uSDKLogger.w("inviteByOOB fail, stack not init!");
            CallbackCaller.onFailure(callback,ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("inviteByOOB fail, ble is disable!");
            CallbackCaller.onFailure(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }
        // Same uppercase MAC validation as setProxyNode, and a bad address fails through onFailure
        // with an invalid-parameter error.
        if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            uSDKLogger.w("inviteByOOB fail, address = <%s>!", mac);
            CallbackCaller.onFailure(callback,ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        if (attentionDuration < 0) {
            uSDKLogger.w("inviteByOOB fail, attentionDuration = <%d>!", attentionDuration);
            CallbackCaller.onFailure(callback,ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        if (randomAddress < 0) {
            uSDKLogger.w("inviteByOOB fail, unicast = <%d>!", randomAddress);
            CallbackCaller.onFailure(callback,ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("inviteByOOB fail, ble is disable!");
            CallbackCaller.onFailure(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }

        // The callback is registered before provisioning starts, so the provisioning result
        // delivered by the core wrapper has a receiver.
        RtkCoreMeshCallbackWrapper.getInstance().setInviteCallback(callback);
        String upperCaseMac = mac.toUpperCase();
        // attentionDuration is cast to byte, so values above 255 wrap; for example, 300 becomes
        // 44. The connect timeout is RTK_PROV_CONNECT_TIMEOUT.
        RtkMeshManager.getInstance().meshInviteDeviceProvision(upperCaseMac, (byte) attentionDuration, uuid, randomAddress, RTK_PROV_CONNECT_TIMEOUT);
    }

    /**
     * 设置AppKey
     *
     * @param netKeyIndex NetKeyId
     * @param appKeyId    AppKeyId
     * @param appKeyIndex AppKeyIndex
     * @param callback    请求结果
     */
    @Override
    public void setAppKey(int netKeyIndex, int appKeyId, int appKeyIndex, SimpleCallback callback) {
        // The app key must already be known to DataCenter through initStack. The outcome arrives
        // later through the core wrapper's app-key callback.
        if (!successInit()) {
            uSDKLogger.w("setAppKey fail, stack not init!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("setAppKey fail, ble is disable!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }
        // The indices are narrowed to short for the adapter, so values beyond the short range
        // wrap.
        short netKeyId = (short) netKeyIndex;
        short appKeyI = (short) appKeyId;
        short appKeyPos = (short) appKeyIndex;

        MeshAppKey appKey = DataCenter.getInstance().getAppKey(appKeyIndex);
        if (appKey == null) {
            uSDKLogger.w("setAppKey failed,appKey not found by index<%d>", appKeyIndex);
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        // The callback is stored before appKeyAdd, so the asynchronous reply has a receiver. The
        // key bytes come from DataCenter, not from the caller.
        RtkCoreMeshCallbackWrapper.getInstance().setSetAppKeyCallback(callback);
        CoreMeshAdapter.getInstance().appKeyAdd(netKeyId, appKeyI, appKeyPos, appKey.getData());
    }

    /**
     * 设置模型与AppKey的关系
     *
     * @param unicast       设备地址
     * @param elementOffset 当前 element 与 Primary Element地址的偏移量
     * @param modelId       模型id
     * @param keyIndex      AppKeyIndex
     * @param callback      请求结果
     */
    @Override
    public void bindAppKeyToModel(int unicast, int elementOffset, int modelId, int keyIndex, SimpleCallback callback) {
        // The element address is unicast plus elementOffset; for example, unicast 0x0010 with
        // offset 2 gives 0x0012. The reply comes through the core wrapper's bind callback.
        if (!successInit()) {
            uSDKLogger.w("bindAppKeyToModel fail, stack not init!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("bindAppKeyToModel fail, ble is disable!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }
        RtkCoreMeshCallbackWrapper.getInstance().setBindAppKeyToModelCallback(callback);
        short deviceAddress = (short) unicast;
        short modelAddress = (short) (unicast + elementOffset);
        short keyPosition = (short) keyIndex;
        // The lookup only confirms that the index is known. modelAppBind receives the index, not
        // the key bytes.
        MeshAppKey appKey = DataCenter.getInstance().getAppKey(keyIndex);
        if (appKey == null) {
            uSDKLogger.w("bindAppKeyToModel failed,appKey not found by index<%d>", keyIndex);
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        CoreMeshAdapter.getInstance().modelAppBind(deviceAddress, modelAddress, keyPosition, modelId);
    }

    /**
     * 解除模型与AppKey的关系
     *
     * @param unicast       设备地址
     * @param elementOffset 当前 element 与 Primary Element地址的偏移量
     * @param modelId       模型id
     * @param keyIndex      AppKeyIndex
     * @param callback      请求结果
     */
    @Override
    public void unBindAppKeyFromModel(int unicast, int elementOffset, int modelId, int keyIndex, SimpleCallback callback) {
        // Same address arithmetic as binding. There is no DataCenter lookup, so the index is sent
        // to modelAppUnbind unchecked.
        if (!successInit()) {
            uSDKLogger.w("unBindAppKeyFromModel fail, stack not init!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("unBindAppKeyFromModel fail, ble is disable!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }
        RtkCoreMeshCallbackWrapper.getInstance().setUnBindAppKeyToModelCallback(callback);
        short deviceAddress = (short) unicast;
        short modelAddress = (short) (unicast + elementOffset);
        short keyPosition = (short) keyIndex;
        CoreMeshAdapter.getInstance().modelAppUnbind(deviceAddress, modelAddress, keyPosition, modelId);
    }

    /**
     * 添加模型到群组
     *
     * @param unicast       设备地址
     * @param elementOffset 当前 element 与 Primary Element地址的偏移量
     * @param modelId       模型id
     * @param groupAddress  群组id
     * @param callback      请求结果
     */
    @Override
    public void addModelToGroup(int unicast, int elementOffset, int modelId, int groupAddress, SimpleCallback callback) {
        // Group replies go to the group-bind wrapper, not the core wrapper. elementOffset is
        // passed to the adapter as is, not added to unicast. The request is sent with reliable set
        // to false.
        if (!successInit()) {
            uSDKLogger.w("addModelToGroup fail, stack not init!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("addModelToGroup fail, ble is disable!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }
        RtkCoreMeshGroupBindCallbackWrapper.getInstance().setAddModelToGroupCallback(callback);
        short deviceAddress = (short) unicast;
        short group = (short) groupAddress;
        boolean reliable = false;
        CoreMeshAdapter.getInstance().meshAddModel(deviceAddress, modelId, group, reliable, elementOffset);
    }

    /**
     * 删除群组内模型
     *
     * @param unicast       设备地址
     * @param elementOffset 当前 element 与 Primary Element地址的偏移量
     * @param modelId       模型id
     * @param groupAddress  群组id
     * @param callback      请求结果
     */
    @Override
    public void rmModelFromGroup(int unicast, int elementOffset, int modelId, int groupAddress, SimpleCallback callback) {
        // Mirror of addModelToGroup through meshDeleteModel: same wrapper, same unreliable flag
        // and a raw element offset.
        if (!successInit()) {
            uSDKLogger.w("rmModelFromGroup fail, stack not init!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("rmModelFromGroup fail, ble is disable!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }
        RtkCoreMeshGroupBindCallbackWrapper.getInstance().setRmModelToGroupCallback(callback);
        short deviceAddress = (short) unicast;
        short group = (short) groupAddress;
        boolean reliable = false;
        CoreMeshAdapter.getInstance().meshDeleteModel(deviceAddress, modelId, group, reliable, elementOffset);
    }

    /**
     * 重置Mesh节点
     *
     * @param unicast  设备地址
     * @param callback 请求结果
     */
    @Override
    public void unsetDevice(int unicast, SimpleCallback callback) {
        // Asks the node at this unicast to reset, and the result is delivered through the core
        // wrapper's unset-device callback.
        if (!successInit()) {
            uSDKLogger.w("unsetDevice fail, stack not init!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("unsetDevice fail, ble is disable!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }
        RtkCoreMeshCallbackWrapper.getInstance().setUnsetDeviceCallback(callback);
        CoreMeshAdapter.getInstance().resetMeshNode((short) unicast);
    }

    /**
     * 注册Mesh配置回调
     *
     * @param callback 配置回调
     */
    @Override
    public void setCallback(IConfigCallback callback) {
        // Registers the configuration callback with the core wrapper only; the manager wrapper
        // does not receive it.
        RtkCoreMeshCallbackWrapper.getInstance().setConfigCallback(callback);
    }

    /**
     * 设置ProxyNode的订阅地址
     *
     * @param filterType 过滤数据类型
     * @param callback   请求结果
     */
    @Override
    public void setProxyFilterType(int filterType, SimpleCallback callback) {
        // Runs three steps in order: set the filter type, add one address to the proxy list, then
        // set the TTL. Results are only logged, and the callback reports OK in every case once the
        // checks pass.
        if (!successInit()) {
            uSDKLogger.w("setProxyFilterType fail, stack not init!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("setProxyFilterType fail, ble is disable!");
            CallbackCaller.simpleCallback(callback,ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
            return;
        }
        boolean ret = CoreMeshAdapter.getInstance().proxyCfgSetFilterType(filterType);
        uSDKLogger.w("proxyCfgSetFilterType ret, %s", ret);

        // Casting 0xFFFF to short keeps the 16-bit pattern, giving -1 as a Java short.
        short[] addrList = new short[]{(short) 0xFFFF};
        ret = CoreMeshAdapter.getInstance().proxyCfgAddRemoveAddr((short) 1, true, addrList, (short) addrList.length);
        uSDKLogger.w("proxyCfgAddRemoveAddr[set white list] ret, %s", ret);

        //Set TTl
        CoreMeshAdapter.getInstance().setTtlValue(MESH_TTL);

        CallbackCaller.simpleCallback(callback,ErrorConst.RET_USDK_OK.toError());
    }

    /**
     * Returns status codes instead of using a callback: -1 stack not initialised, -2 Bluetooth
     * off, -5 registration refused, 0 success. The vendor callback is stored before registering.
     */
    @Override
    public int registerVendorModel(int elementAddress, int modelId, IVendorModelCallback callback) {
        if (!successInit()) {
            uSDKLogger.w("registerVendorModel fail, stack not init!");
            return -1;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("registerVendorModel fail, ble is disable!");
            return -2;
        }
        RtkCoreMeshCallbackWrapper.getInstance().setMeshVendorModelCallback(callback);
        boolean result = CoreMeshAdapter.getInstance().meshVendorModelRegister((short) elementAddress, modelId);
        uSDKLogger.d("registerVendorModel modelId -> 0x%s ret = %s", Integer.toHexString(modelId), result);
        return result ? 0 : -5;
    }

    /**
     * Returns -1 when the stack is not initialised, -2 when Bluetooth is off and -3 when the app
     * key index is unknown. Otherwise it returns the adapter's byte result, widened to int with
     * its sign.
     */
    @Override
    public int sendVendorData(int unicast, int keyIndex, byte[] frameData, int opCode) {
        if (!successInit()) {
            uSDKLogger.w("sendVendorData fail, stack not init!");
            return -1;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("sendVendorData fail, ble is disable!");
            return -2;
        }
        short keyPosition = (short) keyIndex;
        MeshAppKey appKey = DataCenter.getInstance().getAppKey(keyIndex);
        if (appKey == null) {
            uSDKLogger.w("sendVendorData failed,appKey not found by index<%d>", keyIndex);
            return -3;
        }
        byte ret = CoreMeshAdapter.getInstance().sendVendorModelData(unicast, keyPosition, frameData, frameData.length, opCode);
        uSDKLogger.d("sendVendorData to %d ret -> %d", unicast, ret);
        return ret;
    }

    /**
     * There is no Bluetooth check here. The lock on the wrapper singleton spans the request and
     * the callback registration, so other code locking that object cannot run between the two
     * steps.
     */
    @Override
    public void setCfgNodeIdentity(int unicast, int netKeyIndex, SimpleCallback callback) {
        if (!successInit()) {
            uSDKLogger.w("rmModelFromGroup fail, stack not init!");
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        synchronized (RtkCoreMeshCallbackWrapper.getInstance()) {
            CoreMeshAdapter.getInstance().setCfgNodeIdentity((short) unicast, (short) netKeyIndex, IDENTITY);
            RtkCoreMeshCallbackWrapper.getInstance().setNodeIdentityCallback(callback);
        }
    }

    /**
     * Delegates to the manager, which checks a node-identity advertisement's hash and random
     * against the unicast address.
     */
    @Override
    public boolean isNodeIdentifyAdvAddress(int unicastAddr, byte[] hash, byte[] random) {
        return RtkMeshManager.getInstance().isNodeIdentifyAdvAddress(unicastAddr, hash, random);
    }

    /**
     * Disconnects and closes the GATT link to the given address through the manager.
     */
    @Override
    public void closeGatt(String address) {
        RtkMeshManager.getInstance().disconnectAndCloseGatt(address);
    }

    /**
     * No-argument variant: disconnects and closes the manager's current GATT connection.
     */
    @Override
    public void closeConnect() {
        RtkMeshManager.getInstance().disconnectAndCloseGatt();
    }

    /**
     * Counterpart to setStartAutoConnect(false) at module start. Automatic connection resumes only
     * when this is called.
     */
    @Override
    public void startAutoConnect() {
        RtkMeshManager.getInstance().startAutoConnect();
    }
}
