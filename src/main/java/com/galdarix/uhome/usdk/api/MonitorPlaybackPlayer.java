/*
 * Drives playback of a device's recorded video and photos through one MonitorPlaybackService. A
 * static create call initialises the video SDK, builds the service and, once the service reports
 * success, hands back the shared singleton player. The service sits in a static field, so every
 * use of the singleton sees the latest one; creating again replaces it, and destroyPlayer clears
 * it. Each instance method checks that field first. With no service, queries report
 * ERR_USDK_INVALID_PARAM to their listener or callback, and control calls return without acting,
 * most after logging a warning. The expected order is create, wait for the success callback, use
 * the player, then destroyPlayer.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.api.interfaces.IMonitorPlayerListener;
import com.galdarix.uhome.usdk.api.widget.VideoView;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.video.IRecordingCallback;
import com.galdarix.uhome.video.IScreenshotCallback;
import com.galdarix.uhome.video.IoTVideoManager;
import com.galdarix.uhome.video.MonitorPlaybackService;
import com.galdarix.uhome.video.MonitorPlayerListener;
import com.galdarix.uhome.video.PlayerState;
import com.galdarix.uhome.video.VideoDefinition;
import com.galdarix.uhome.video.api.MonitorPlaybackListener;
import com.galdarix.uhome.video.bean.DateBean;
import com.galdarix.uhome.video.bean.MessagePlaybackNode;
import com.galdarix.uhome.video.bean.MonitorPhotoListBean;
import com.galdarix.uhome.video.bean.MonitorPlaybackExistDateMessage;
import com.galdarix.uhome.video.bean.MonitorPlaybackMessage;
import com.galdarix.uhome.video.bean.PlayAddressBean;
import com.galdarix.uhome.video.bean.VideoPlayListBean;
import com.tencentcs.iotvideo.vas.VasMgr;

import java.util.List;

@Keep
public class MonitorPlaybackPlayer {


    /**
     * Shared by all calls on the singleton and assigned as soon as the service object is
     * constructed, before its creation callback reports. It is null before the first create and
     * after destroyPlayer, and a null device in the deprecated creator leaves any previous value
     * in place.
     */
    private static MonitorPlaybackService monitorPlaybackService;

    private MonitorPlaybackPlayer() {
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance runs, and the JVM's class
     * initialisation makes that one-time construction thread-safe.
     */
    private static class InstanceHolder {
        private static MonitorPlaybackPlayer INSTANCE = new MonitorPlaybackPlayer();
    }

    /**
     * Private, so callers obtain the player only through the success callback of a create call.
     */
    private static MonitorPlaybackPlayer getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 创建播放器（过期，后续废弃）
     *
     * @param videoView  播放器容器
     * @param iCallback 创建回调
     */
    @Deprecated
    public static void createPlaybackPlayer(uSDKDevice device,VideoView videoView, ICallback<MonitorPlaybackPlayer> iCallback) {
        // A null callback ends the call silently; no service is built and nothing reports back.
        if (iCallback == null) {
            uSDKLogger.d("MonitorPlayer iCallback is null");
            return;
        }
        Context context = SDKRuntime.getInstance().getContext();
        if (context == null) {
            uSDKLogger.d("MonitorPlayer context is null");
            // Unlike the deviceId overload, this path checks only the context, not the login
            // token.
            iCallback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        // The video SDK is re-initialised on every create: context, log path, debug level copied
        // from uSDKLogger's current level, then VasMgr.
        IoTVideoManager.getInstance().init(context);
        IoTVideoManager.getInstance().setLogPath();
        IoTVideoManager.getInstance().setDebugLevel(uSDKLogger.getLogLevel());
        VasMgr.init();
        // With a null device no service is created and the callback is never invoked, so a caller
        // waiting on it gets no answer.
        if (device != null) {
            String deviceId = device.getDeviceId();
            monitorPlaybackService = new MonitorPlaybackService(deviceId, videoView, new ICallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Adapts the service's Void success into the shared player instance.
                    iCallback.onSuccess(MonitorPlaybackPlayer.getInstance());
                }

                @Override
                public void onFailure(uSDKError error) {
                    iCallback.onFailure(error);
                }
            });
        }
    }

    /**
     * 创建录像回放播放器
     *
     * @param deviceId 设备ID
     * @param videoView  播放器容器
     * @param iCallback 创建回调
     */
    @Keep
    public static void createPlaybackPlayer(String deviceId, VideoView videoView, ICallback<MonitorPlaybackPlayer> iCallback) {
        // A null deviceId returns before the callback is checked, so even a non-null callback
        // receives nothing.
        if (deviceId == null) {
            uSDKLogger.d("MonitorPlayer deviceId is null");
            return;
        }
        if (iCallback == null) {
            uSDKLogger.d("MonitorPlayer iCallback is null");
            return;
        }
        Context context = SDKRuntime.getInstance().getContext();
        String token = SDKRuntime.getInstance().getToken();
        // TextUtils.isEmpty treats both a null and an empty token as missing, and either case
        // fails with ERR_USDK_INVALID_PARAM.
        if (context == null || TextUtils.isEmpty(token)) {
            uSDKLogger.d("MonitorPlayer context or token is null");
            iCallback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        IoTVideoManager.getInstance().init(context);
        IoTVideoManager.getInstance().setLogPath();
        IoTVideoManager.getInstance().setDebugLevel(uSDKLogger.getLogLevel());
        VasMgr.init();
        // Assigns the new service over any existing one, so a second create redirects every later
        // call on the singleton to the new device.
        monitorPlaybackService = new MonitorPlaybackService(deviceId, videoView, new ICallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                iCallback.onSuccess(MonitorPlaybackPlayer.getInstance());
            }

            @Override
            public void onFailure(uSDKError error) {
                iCallback.onFailure(error);
            }
        });
    }

    /**
     * 注册播放器监听
     *
     * @param playerListener 监听
     */
    @Keep
    public void addPlayerListener(final IMonitorPlayerListener playerListener) {
        // With no service, the listener learns of the problem through onReceiveError rather than a
        // return value.
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer addPlayerListener monitorPlaybackService is null");
            if (playerListener != null) {
                playerListener.onReceiveError(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
            return;
        }
        // The service's listener is wrapped in an adapter that renames each event for the public
        // IMonitorPlayerListener interface. A null playerListener still installs the adapter,
        // which then drops every event.
        monitorPlaybackService.setListener(new MonitorPlayerListener() {
            @Override
            public void onStateChanged(PlayerState state) {
                if (playerListener != null) {
                    // The player state is converted by its enum name() into MonitorPlayerStatus,
                    // so the two enums are linked only through their constant names.
                    playerListener.onPlayerStatusUpdate(MonitorPlayerStatus.getPlayerStatus(state.name()));
                }
            }

            @Override
            public void onError(uSDKError error) {
                if (playerListener != null) {
                    playerListener.onReceiveError(error);
                }
            }

            @Override
            public void onProgressUpdated(long progress) {
                if (playerListener != null) {
                    // Playback progress arrives as onTime on the public listener.
                    playerListener.onTime(progress);
                }
            }

            @Override
            public void onPlayFileFinished(long completed) {
                if (playerListener != null) {
                    playerListener.onPlayFileFinished(completed);
                }
            }

            @Override
            public void onBitrateUpdated(int v) {
                if (playerListener != null) {
                    // Bitrate updates arrive as updateSpeed on the public listener.
                    playerListener.updateSpeed(v);
                }
            }
        });

    }

    /**
     * 查询设备录像回放列表
     *
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param startIndex  开始页
     * @param pageSize    页面大小
     * @param messageType 消息类型
     * @param monitorPlaybackListener 监听
     */
    @Keep
    public void getPlaybackList(long startTime, long endTime, int startIndex, int pageSize, String messageType, MonitorPlaybackListener<MonitorPlaybackMessage> monitorPlaybackListener){
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getPlaybackList monitorPlaybackService is null");
            if (monitorPlaybackListener != null) {
                monitorPlaybackListener.onError(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
            return;
        }
        // The listener is passed to the service as given, including when it is null.
        monitorPlaybackService.queryPlaybackRecords(startTime, endTime, startIndex, pageSize, messageType, monitorPlaybackListener);
    }

    /**
     * 查询设备录像回放时间
     *
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param startIndex  开始页
     * @param pageSize    页面大小
     * @param monitorPlaybackListener 监听
     */
    @Keep
    public void getPlaybackDateList(long startTime, long endTime, int startIndex, int pageSize, MonitorPlaybackListener<MonitorPlaybackExistDateMessage> monitorPlaybackListener){
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getPlaybackDateList monitorPlaybackService is null");
            if (monitorPlaybackListener != null) {
                monitorPlaybackListener.onError(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
            return;
        }
        // Unlike the other queries, this one needs a listener before doing anything, because every
        // later result or error goes to it.
        if (monitorPlaybackListener == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getPlaybackDateList monitorPlaybackListener is null");
            return;
        }
        // This is the only query here that checks the cloud connection. Any state other than
        // CLOUD_CONNECTION_STATE_CONNECTED fails at once with ERR_USDK_CLOUD_OFFLINE, without
        // contacting the service.
        uSDKCloudConnectionState cloudConnectionState = uSDKDeviceManager.getSingleInstance().getCloudConnectionState();
        if (uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED!=cloudConnectionState){
            monitorPlaybackListener.onError(ErrorConst.ERR_USDK_CLOUD_OFFLINE.toError());
            return;
        }
        monitorPlaybackService.queryExistDates(startTime, endTime, startIndex, pageSize, monitorPlaybackListener);
    }

    /**
     * 设置回放节点及参数
     *
     * @param seekTime 移动到时间
     * @param node 设置节点信息
     */
    @Keep
    public void seekToTime(long seekTime, MessagePlaybackNode node) {
        // With no service the seek is dropped after a log line, and the caller gets no error.
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer seekToTime monitorPlaybackService is null");
            return;
        }
        monitorPlaybackService.seekTo(seekTime, node);
    }

    /**
     * 播放视频
     */
    @Keep
    public void videoPlay() {
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer videoPlay monitorPlaybackService is null");
            return;
        }
        monitorPlaybackService.play();
    }

    /**
     * 是否正在播放
     *
     * @return 是否正在播放
     */
    @Keep
    public boolean isPlaying() {
        // Reports false both when playback is inactive and when no service exists, so false alone
        // does not show whether a player was created.
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer videoPlay monitorPlaybackService is null");
            return false;
        }
        return monitorPlaybackService.isPlaybackActive();
    }

    /**
     * 暂停录像回放
     */
    @Keep
    public void pause() {
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer pause monitorPlaybackService is null");
            return;
        }
        monitorPlaybackService.pause();
    }

    /**
     * 恢复录像回放
     */
    @Keep
    public void resume() {
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer resume monitorPlaybackService is null");
            return;
        }
        monitorPlaybackService.resume();
    }

    /**
     * 停止播放
     */
    @Keep
    public void videoStop() {
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer videoStop monitorPlaybackService is null");
            return;
        }
        monitorPlaybackService.stop();
    }

    /**
     * 静音
     *
     * @param isMute true-静音，false-取消静音
     */
    @Keep
    public void mute(boolean isMute) {
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer mute monitorPlaybackService is null");
            return;
        }
        monitorPlaybackService.mute(isMute);
    }

    /**
     * 中断录像回放
     */
    @Keep
    public void setDataResource(long stopTime, MessagePlaybackNode node) {
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer setDataResource monitorPlaybackService is null");
            return;
        }
        // Forwards the stop time and node to the service unchanged.
        monitorPlaybackService.setDataResource(stopTime, node);
    }

    /**
     * 查询设备存储的照片列表
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param startIndex 开始页
     * @param pageSize 页面大小
     * @param monitorPlaybackListener 监听
     */
    @Keep
    public void getDevicePhotoList(long startTime, long endTime, int startIndex, int pageSize, MonitorPlaybackListener<List<MonitorPhotoListBean>> monitorPlaybackListener){
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getDevicePhotoList monitorPlaybackService is null");
            if (monitorPlaybackListener != null) {
                monitorPlaybackListener.onError(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
            return;
        }
        monitorPlaybackService.queryPhotoList(startTime, endTime, startIndex, pageSize, monitorPlaybackListener);
    }

    /**
     * 获取本地照片列表缩略图
     * @param messageId 照片ID
     * @param dataSource 数据节点
     * @param iCallback 回调
     */
    @Keep
    public void getLocalPhotoDataByPhotoId(int messageId, int dataSource, ICallback<byte[]> iCallback){
        // Failure here goes through ICallback.onFailure, matching the byte[] result type, rather
        // than a playback listener.
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getLocalPhotoDataByPhotoId monitorPlaybackService is null");
            if (iCallback != null) {
                iCallback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
            return;
        }
        monitorPlaybackService.queryThumbnail(messageId, dataSource, iCallback);
    }

    /**
     * AI设备查询云端录像存在的时间
     * @param month 对应月份
     * @param monitorPlaybackListener 监听
     */
    @Keep
    public void getCloudVideoDateListByTimezone(int month, MonitorPlaybackListener<DateBean> monitorPlaybackListener){
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getCloudVideoDateListByTimezone monitorPlaybackService is null");
            if (monitorPlaybackListener != null) {
                monitorPlaybackListener.onError(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
            return;
        }
        // The month value is passed to the service unchanged; this method applies no range check.
        monitorPlaybackService.queryPlaybackDates(month, monitorPlaybackListener);
    }

    /**
     * AI设备查询云端录像列表
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param monitorPlaybackListener 监听
     */
    @Keep
    public void getCloudVideoPlayListByDeviceId(long startTime, long endTime, MonitorPlaybackListener<List<VideoPlayListBean.DataBean>> monitorPlaybackListener){
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getCloudVideoPlayListByDeviceId monitorPlaybackService is null");
            if (monitorPlaybackListener != null) {
                monitorPlaybackListener.onError(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
            return;
        }
        // The time range is forwarded as given; this method does not check that startTime precedes
        // endTime.
        monitorPlaybackService.queryPlaybackList(startTime, endTime, monitorPlaybackListener);
    }

    /**
     * AI设备查询云端录像播放地址列表
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param monitorPlaybackListener 监听
     */
    @Keep
    public void getVideoPlayAddressByDeviceId(long startTime, long endTime, MonitorPlaybackListener<PlayAddressBean> monitorPlaybackListener){
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getVideoPlayAddressByDeviceId monitorPlaybackService is null");
            if (monitorPlaybackListener != null) {
                monitorPlaybackListener.onError(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
            return;
        }
        // Result type PlayAddressBean comes straight from the service query.
        monitorPlaybackService.queryPlaybackAddress(startTime, endTime, monitorPlaybackListener);
    }

    /**
     * 销毁播放器
     */
    @Keep
    public void destroyPlayer() {
        // Releases the service and then clears the shared field. Afterwards every method takes its
        // no-service branch until a create call succeeds, and a second destroyPlayer does nothing.
        if (monitorPlaybackService != null) {
            monitorPlaybackService.release();
            monitorPlaybackService = null;
        }
    }

    /**
     * 切换视频清晰度
     *
     * @param definition 清晰度
     * @param iCallback 回调
     */
    @Keep
    public void changeDefinition(VideoDefinition definition, final ICallback<Void> iCallback) {
        // With no service, nothing is logged and iCallback is never called, so a caller waiting on
        // it gets no answer.
        if (monitorPlaybackService != null) {
            monitorPlaybackService.changeDefinition(definition, iCallback);
        }
    }

    /**
     * 获取当前清晰度
     *
     * @return 当前清晰度
     */
    @Keep
    public VideoDefinition getDefinition() {
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer getDefinition monitorPlaybackService is null");
            // Returns null with no service, so callers must handle a null definition.
            return null;
        }
        return monitorPlaybackService.getDefinition();
    }

    /**
     * 是否正在录制视频
     *
     * @return 是否正在录制视频
     */
    @Keep
    public boolean isRecording() {
        // Returns false with no service, without logging.
        if (monitorPlaybackService == null) {
            return false;
        }
        return monitorPlaybackService.isRecording();
    }

    /**
     * 截图
     *
     * @param saveToLocalPath 保存路径
     * @param callback 截图回调
     */
    @Keep
    public void takeScreenshot(String saveToLocalPath, IScreenshotCallback callback) {
        // With no service, the screenshot callback is never invoked.
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer takeScreenshot monitorPlaybackService is null");
            return ;
        }
        monitorPlaybackService.takeScreenshot(saveToLocalPath, callback);
    }

    /**
     * 开始录制视频
     *
     * @param saveToLocalPath 保存路径
     * @param callback 录制回调
     * @return 是否成功
     */
    @Keep
    public boolean startRecording(String saveToLocalPath, IRecordingCallback callback) {
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer startRecording monitorPlaybackService is null");
            // Returns false with no service; otherwise returns the service's own result for
            // starting the recording.
            return false;
        }
        return monitorPlaybackService.startRecording(saveToLocalPath, callback);
    }

    /**
     * 停止录制视频
     */
    @Keep
    public void stopRecording() {
        // With no service the stop is a logged no-op.
        if (monitorPlaybackService == null) {
            uSDKLogger.w("MonitorPlaybackPlayer stopRecording monitorPlaybackService is null");
            return;
        }
        monitorPlaybackService.stopRecording();
    }


}
