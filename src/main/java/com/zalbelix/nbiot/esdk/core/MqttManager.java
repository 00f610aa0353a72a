/*
 * Holds one process-wide Paho Android MQTT client and wraps connecting, publishing, subscribing
 * and teardown around it. creatConnect builds the connect options and the client, then doConnect
 * blocks until the broker answers and reports through the wrapped action listener. publish
 * reconnects on demand, while subscribe needs an existing connection. release disconnects the
 * current instance, drops the singleton and unregisters the old client once the disconnect
 * finishes, and awaitRelease lets a caller wait for that before building a new client with the
 * same id.
 */
package com.zalbelix.nbiot.esdk.core;

import android.content.Context;
import android.util.Log;

import com.zalbelix.nbiot.esdk.logger.Logger;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MqttManager {

    private final String TAG = "MqttManager";
    private Context mContext;
    private static MqttManager mInstance;

    private MqttAndroidClient client;
    private MqttConnectOptions conOpt;

    /**
     * Passed to setCleanSession, so the broker keeps no subscriptions or queued messages between
     * connects.
     */
    private boolean clean = true;
    /**
     * Read as the will topic in creatConnect, so setTopic has to run before it.
     */
    private String topic;

    private IMqttActionListener iMqttActionListener;

    private MqttCallback mCallback = new MqttCallbackBus();


    private MqttManager() {
    }

    private MqttManager(Context mContext) {
        this.mContext = mContext;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public IMqttActionListener getiMqttActionListener() {
        return iMqttActionListener;
    }

    /**
     * Stores a wrapper, not the given listener: the wrapper logs and then forwards only if the
     * given one is non-null, so passing null still yields a logging listener. It must be set
     * before doConnect, which hands the stored one to connect.
     */
    public void setiMqttActionListener(final IMqttActionListener iMqttActionListener) {
        this.iMqttActionListener = new IMqttActionListener(){
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Logger.e("Connected to MQTT success!!!!!!!");
                if (iMqttActionListener != null) {
                    iMqttActionListener.onSuccess(asyncActionToken);
                }
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable e) {
                Logger.e("Connected to MQTT fail####");
                if (iMqttActionListener != null) {
                    iMqttActionListener.onFailure(asyncActionToken, e);
                }
            }
        };
    }

    /**
     * Whichever getInstance call runs first fixes the context; a later call with a context gets
     * the existing instance, and an instance made here has a null context, which creatConnect then
     * passes to the client.
     */
    public static MqttManager getInstance() {
        if (mInstance == null) {
            mInstance = new MqttManager();
        }
        return mInstance;
    }

    public static MqttManager getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new MqttManager(mContext);
        }
        return mInstance;
    }

    /**
     * Clears the singleton before the old client is closed, so the next getInstance builds a fresh
     * manager. A null token means nothing was connected and the old client is unregistered at
     * once; otherwise unregistering waits for the disconnect to finish.
     */
    public static IMqttToken release() {
        IMqttToken disconnecting = null;
        try {
            if (mInstance != null) {
                final MqttAndroidClient old = mInstance.client;
                disconnecting = mInstance.disConnect();
                mInstance = null;
                if (old != null) {
                    if (disconnecting == null) {
                        closeClient(old);
                    } else {
                        disconnecting.setActionCallback(new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                closeClient(old);
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable e) {
                                closeClient(old);
                            }
                        });
                        // The disconnect may have finished before the callback was attached, in
                        // which case the callback would not fire; this check closes the client
                        // then.
                        if (disconnecting.isComplete()) {
                            closeClient(old);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disconnecting;
    }

    /**
     * Only unregisters: close() would close the service's connection under the client's handle (a new
     * one once disconnected), and the next client of the same id takes that connection over.
     */
    private static void closeClient(MqttAndroidClient c) {
        try {
            c.unregisterResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits (off the main thread) until a released client's disconnect was reported. The report goes
     * to every client of the same client id, so a new client listening before it takes it as its own
     * and drops every later report, its connect and pushes included.
     */
    public static void awaitRelease(IMqttToken disconnecting) {
        try {
            if (disconnecting != null) disconnecting.waitForCompletion(10000);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and reset only by a publish that finds the client connected, so a later call that
     * starts disconnected keeps counting from the old value and may get a single attempt.
     */
    static int retry = 0;

    public boolean creatConnect(String url, String userName, String password, String clientId) {
        boolean doConnect = false;
        String tmpDir = System.getProperty("java.io.tmpdir");
        MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);
        try {
            conOpt = new MqttConnectOptions();
            conOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            conOpt.setCleanSession(clean);
            // Allows 30 s to connect and pings every 60 s; automatic reconnect makes Paho
            // reconnect by itself after a loss, and each success is reported through
            // connectComplete on the callback.
            conOpt.setConnectionTimeout(30);
            conOpt.setKeepAliveInterval(60);
            conOpt.setAutomaticReconnect(true);
            String msg = "payload_" + clientId;
            // If the client drops without disconnecting, the broker publishes "payload_" plus the
            // client id at QoS 0, not retained.
            conOpt.setWill(topic, msg.getBytes(), 0, false);
            if (password != null) {
                conOpt.setPassword(password.toCharArray());
            }
            if (userName != null) {
                conOpt.setUserName(userName);
            }
            Logger.e("#### creatConnect , new MqttClient(),client=" + client);
            // An existing client is reused as is, so a different url or clientId on a later call
            // has no effect until release.
            if (client == null) {
                client = new MqttAndroidClient(mContext, url, clientId, dataStore);
            }
            client.setCallback(mCallback);
            doConnect = doConnect();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Logger.e("==creatConnect fail==:"+e.getMessage());
        }
        return doConnect;
    }

    public boolean doConnect() {
        boolean doConnect = false;
        if (client != null) {
            try {
                Logger.e("Connected to 111" + client.getServerURI() + " with client ID "
                        + client.getClientId());
                IMqttToken iMqttToken = client.connect(conOpt, null, iMqttActionListener);
                Logger.e("Connected to 222" + client.getServerURI() + " with client ID "
                        + client.getClientId()+",token="+iMqttToken.isComplete());
                // Blocks the calling thread until the connect ends, so this must not run on the
                // main thread. waitForCompletion throws when the connect failed, which lands in
                // the catch and returns false; true needs a finished token with no exception.
                iMqttToken.waitForCompletion();
                Logger.e("Connected to 333" + client.getServerURI() + " with client ID "
                        + client.getClientId()+",token="+iMqttToken.isComplete());
                if (iMqttToken.isComplete()){
                    if (iMqttToken.getException()==null){
                        doConnect = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("==doConnect fail==:"+e.getMessage());
            }
        }
        return doConnect;
    }

    /**
     * Returns true only if the message was handed to the client. When disconnected it reconnects
     * and calls itself again, returning that call's result. With every connect failing, retry goes
     * 1, 2, 3, so there are three connect attempts. A null client returns false at once.
     */
    public boolean publish(String topicName, int qos, byte[] payload) {
        boolean rc = false;
        Logger.e("client="+client+",isConnected="+(client!=null?client.isConnected():"null"));
        if (client != null && client.isConnected()) {
            retry = 0;
            Log.d(TAG, "Publishing to topic \"" + topicName + "\" qos " + qos);
            MqttMessage message = new MqttMessage(payload);
            message.setQos(qos);
            try {
                client.publish(topicName, message);
                rc = true;
            } catch (MqttException e) {
                Log.e(TAG, e.getMessage());
            }
        } else if (client != null) {
            retry++;
            Logger.e("发布群查=====retry=====:"+retry+",topic:"+topicName);
            boolean connectStatus = doConnect();
            // After a successful connect the recursive call finds the client connected and resets
            // retry to 0.
            if (connectStatus || retry < 3) {
                rc = publish(topicName, qos, payload);
            }
        }
        return rc;
    }

    public boolean subscribe(String topicName, int qos) {
        boolean rc = false;
        // Unlike publish, it never connects; it returns false when the client is missing or
        // disconnected.
        if (client != null && client.isConnected()) {
            Log.d(TAG, "Subscribing to topic \"" + topicName + "\" qos " + qos);
            try {
                client.subscribe(topicName, qos);
                rc = true;
            } catch (MqttException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return rc;
    }

    public IMqttToken disConnect() throws MqttException {
        if (client != null && client.isConnected()) {
            // A quiesce time of 0 disconnects without waiting for in-flight work; null means there
            // was nothing to disconnect, which release takes as already closed.
            return client.disconnect(0);
        }
        return null;
    }

    public void reConnect() throws Exception {
        if (client != null) {
            // Reuses the options from the last creatConnect, without the action listener, and does
            // not wait for the result.
            client.connect(conOpt);
        }
    }

    public boolean isConnected() {
        return client == null ? false : client.isConnected();
    }

}
