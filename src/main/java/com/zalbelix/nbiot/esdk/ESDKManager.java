/*
 * Singleton that manages an MQTT session for one device topic. initSDKWithAppId stores credentials
 * and the platform, start releases any live client and connects on a new thread, and
 * connectComplete, when called, subscribes to the topic's get channel after a short delay.
 * Outgoing payloads go through publishData, which frames, hex-encodes and Base64-encodes them
 * before publishing to the update channel at QoS 1. Connect and subscribe failures go to
 * ConnectWithSuccess, subscribe success to SubscribeCallBack, and publish results to each call's
 * EsdkCallback. stopConnect releases the client and reset clears the topic state and the
 * singleton.
 */
package com.zalbelix.nbiot.esdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalbelix.nbiot.esdk.core.MqttManager;
import com.zalbelix.nbiot.esdk.core.MqttService;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.logger.LogLevel;
import com.zalbelix.nbiot.esdk.logger.Logger;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;
import com.zalbelix.nbiot.esdk.utils.FrameUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class ESDKManager {

    //region 属性声明
    // ******************* 属性声明 ****************************

    private final String TAG = "----ESDK----";
    private static ESDKManager instance;   //ESDKManager的单例对象

    private Context mContext;
    WeakReference<Context> reference;
    // static: reset() drops the instance, and the next login must still have the credentials
    private static String appId;
    private static String appKey;
    /**
     * Used for both subscribe and publish; MQTT QoS 1 is at-least-once delivery, so a message may
     * arrive more than once.
     */
    private final int qos = 1;

    //订阅主题模版
    private String subUrl = "/app/%s/%s/get";
    //向设备发送数据模版
    private String publishUrl = "/app/%s/%s/update";
    //订阅错误数据主题
    private String errUrl = "/YOUR_ACCESS_KEY_ID/%s/error";

    /**
     * Incremented on each connect attempt, set back to 0 by start and after a successful connect,
     * and only logged on failure.
     */
    private static int retryCount;

    private String deviceTopic;
    private String clientId;
    private String subJsonString; //订阅列表
    private SubscribeCallBack mCallBack;
    private ConnectWithSuccess connectListener;
    /**
     * Must be set through setMqttListener before start, which hands it to MqttManager.
     */
    IMqttActionListener mMqttListener;
    //endregion


    //region 构造函数
    //****************构造函数*****************
    private ESDKManager() {
    }

    /**
     * Double-checked creation; after reset sets instance to null, the next call builds a new
     * manager.
     */
    public static ESDKManager getInstance() {
        if (instance == null) {
            synchronized (ESDKManager.class) {
                if (instance == null) {
                    instance = new ESDKManager();
                }
            }
        }
        return instance;
    }
    //endregion


    //region 回调接口注册

    /**
     * 注册连接成功回调接口
     */
    public ESDKManager setConnectListener(ConnectWithSuccess listener) {
        connectListener = listener;
        return this;
    }

    /**
     * 注册MQTT服务回调接口
     */
    public ESDKManager setMqttListener(IMqttActionListener listener) {
        mMqttListener = listener;
        return this;
    }

    public ESDKManager setCallBack(SubscribeCallBack callBack) {
        mCallBack = callBack;
        return this;
    }
    //endregion


    //region 公有方法

    //*********************************公有方法***************************
    //设置日志是否显示
    public void setIsShowDebug(boolean isShowDebug) {
        // Re-initialises Logger with this class's tag on each call; FULL shows all levels and NONE
        // silences it.
        Logger.init(TAG).setLogLevel(isShowDebug
                ? LogLevel.FULL
                : LogLevel.NONE
        );
    }

    //初始化SDK信息
    public ESDKManager initSDKWithAppId(String appId, String appKey, ESDKConnectPlatformType platformType) {
        // Must run before start, which builds clientId from appId, and before createConnect, which
        // uses appId and appKey as username and password; platformType selects the broker host in
        // Libconst.
        Libconst.platformType = platformType;
        this.appId = appId;
        this.appKey = appKey;
        return this;
    }

    //esdk开始
    public void start(Context context, String deviceTopic) {
        //对传递过来的上下文作解耦操作
        mContext = context.getApplicationContext();
        // Each start begins with a fresh retry count.
        retryCount = 0;

        Logger.e("===========esdk start==============" + ",conn=" + MqttManager.getInstance(mContext).isConnected());
        //若有已存在连接就直接释放掉
        IMqttToken released = null;
        if (MqttManager.getInstance(mContext).isConnected()) {
            released = MqttManager.release();
        }
        // released stays null when nothing was connected; it is copied into a final local so the
        // thread below can wait on it.
        final IMqttToken oldClient = released;
        //设置发布订阅的回调监听
        MqttManager.getInstance(mContext).setiMqttActionListener(mMqttListener);
        this.deviceTopic = deviceTopic;
        // Example: appId A and deviceTopic D give the client id app_A_D.
        clientId = "app_" + appId + "_" + deviceTopic;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until the released client's token completes, or receives null when
                // nothing was released, and only then connects.
                MqttManager.awaitRelease(oldClient);
                createConnect();
            }
        }).start();

    }

    /**
     * Resends the stored device list only when a client id exists, the client is connected and
     * subscribeDevices has stored a list; the null callback means the result is not reported.
     */
    private void retrySubscribeDevices() {
        Log.e(TAG, "上报消息：MQTT重连 " + "retrySubscribeDevices==" + clientId + ",subJsonString:" + subJsonString);
        if (!TextUtils.isEmpty(clientId) && isConnected()) {
            // 重连后，订阅设备列表
            if (!TextUtils.isEmpty(subJsonString)) {
                subscribeDevices(subJsonString, null);
            }
        }
    }

    //创建mqtt连接
    private void createConnect() {
        ++retryCount;

        StringBuilder sb = new StringBuilder();
        sb.append("tcp://").append(Libconst.getBaseUrl()).append(":").append(Libconst.getPort());

        String username = appId;
        String password = appKey;

        Logger.e("#####:" + sb.toString() + ",username=" + username + ",pass=***" + ",clientId=" + clientId);
        MqttManager.getInstance(mContext).setTopic(deviceTopic);
        // Runs on the thread created in start, so the connect listener's callbacks fire off the
        // caller's thread.
        boolean isConnected = MqttManager.getInstance(mContext).creatConnect(sb.toString(), username, password, clientId);
        Logger.e("isConnected=" + isConnected);

        if (isConnected) {
            retryCount = 0; //初始化重试连接次数
            if (connectListener != null) { //连接成功
                connectListener.success();
            }
            return;
        }

        //连接失败
        if (connectListener != null) {
            Logger.e("=============retry count===============" + retryCount);
            // A failed connect is reported once as ERR_CONN with code 500; with no listener set,
            // nothing beyond the earlier log line records the failure.
            connectListener.failure(new ConnectError(ErrType.ERR_CONN, "500"));
            return;
        }

    }

    /**
     * 外部调用断开连接
     */
    public void stopConnect(final EsdkCallback callback) {
        // Releases the client, resets state and then reports success; any exception instead
        // reports failure code 10002.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MqttManager.release();
                    // reset also drops the singleton, so later getInstance calls build a new
                    // manager with no listeners, context or topic.
                    reset();
                    Logger.e("MqttManager 已断开连接");
                    if (null != callback) {
                        callback.success();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("MqttManager 断开连接 失败！！！");
                    if (null != callback) {
                        callback.fail(new ESDKError(10002, "断开连接失败"));
                    }
                }
            }
        }).run();
    }

    public boolean isConnected() {
        return MqttManager.getInstance(mContext).isConnected();
    }

    public String getIoTTopic() {
        return deviceTopic;
    }

    public void connectComplete() {
        // A one-shot timer runs subscribe 100 ms from now.
        final Timer timer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    subscribe();
                } finally {
                    // Cancelled in finally so the timer's thread ends even if subscribe throws.
                    timer.cancel();
                }
            }
        };
        timer.schedule(mTimerTask, 100);
    }

    //订阅主题
    public void subscribe() {
        // Before start, or after reset empties clientId, or while disconnected, this returns
        // without any callback.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        if (!MqttManager.getInstance(mContext).isConnected()) {
            return;
        }

        // Example: appId A and deviceTopic D give the topic /app/A/D/get.
        String url = String.format(subUrl, appId, deviceTopic);
        boolean state = MqttManager.getInstance(mContext).subscribe(url, qos);
        Logger.e("上报消息 subcribe=" + state + ",topic=" + url + ",qos=" + qos);
        // A subscribe failure reaches the caller only through connectListener, as ERR_SUB with an
        // empty code.
        if (!state) {
            if (connectListener != null) {
                connectListener.failure(new ConnectError(ErrType.ERR_SUB, ""));
                return;
            }
        }

        // Success is announced only when mCallBack is set and deviceTopic is non-empty.
        if (state) {
            if (mCallBack != null) {
                if (!TextUtils.isEmpty(deviceTopic)) {
                    mCallBack.onSubscribe(deviceTopic);
                }
            }
        }
    }

    /**
     * Publishes to /app/appId/deviceTopic/update and maps the boolean result or any exception to
     * the callback; both failure paths use code 0.
     */
    private void publishData(byte[] head, String data, EsdkCallback callback) {
        try {

            byte[] bytes = FrameUtil.buildData(head, data);
            String url = String.format(publishUrl, appId, deviceTopic);
            // The framed bytes are rendered as hex text and then Base64-encoded; the bytes of that
            // Base64 string are what gets published.
            String content = MqttService.encodeBase64(MqttService.bytesToHex(bytes));
            Logger.e("publishData send command===>" + url + ",data=" + content);
            boolean flag = MqttManager.getInstance(mContext).publish(url, qos, content.getBytes());
            Logger.e("publishData===>" + "flag=" + flag);
            if (flag) {
                if (callback != null) {
                    callback.success();
                }
            } else {
                if (callback != null) {
                    callback.fail(new ESDKError(0, "发送失败"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.fail(new ESDKError(0, "发送失败"));
            }
        }
    }

    //订阅设备服务
    public void subscribeDevices(String deviceNumber, EsdkCallback callback) {
        // Stored so retrySubscribeDevices can send the same list again after a reconnect.
        this.subJsonString = deviceNumber;
        byte[] head = new byte[]{0x00, 0x00};
        publishData(head, deviceNumber, callback);
    }

    //向设备发送数据
    public void sendDataToDevice(String data, EsdkCallback callback) {
        // Same path as subscribeDevices but with head 0x00 0x01, and the data is not stored.
        byte[] head = new byte[]{0x00, 0x01};
        publishData(head, data, callback);
    }

    /**
     * Empty strings make subscribe and retrySubscribeDevices return early until start sets
     * clientId again.
     */
    private void reset() {
        subJsonString = "";
        clientId = "";
        deviceTopic = "";
        instance = null;
    }
    //endregion


    //订阅回调
    public interface SubscribeCallBack {
        /**
         * @param deviceNumber 订阅设备号
         */
        void onSubscribe(String deviceNumber);
    }
    /**
     * success and ERR_CONN come from createConnect; ERR_SUB comes from subscribe.
     */
    public interface ConnectWithSuccess {
        void success();
        void failure(ConnectError error);
    }
    /**
     * Non-static inner class, so each instance is tied to an ESDKManager instance.
     */
    public class ConnectError {
        ErrType type;
        String errCode;

        public ConnectError(ErrType type, String errCode) {
            this.type = type;
            this.errCode = errCode;
        }

        public ErrType getType() {
            return type;
        }

        public void setType(ErrType type) {
            this.type = type;
        }

        public String getErrCode() {
            return errCode;
        }

        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }
    }
    public enum ErrType {
        ERR_AUTH,   //鉴权失败
        ERR_CONN,   //连接失败
        ERR_SUB     //订阅失败
    }
}
