/*
 * Drives one device's live video stream through the SDK MonitorPlayer. The constructor wires up
 * the player, an app lifecycle listener and an app-link listener, then requests temporary access.
 * The response registers the device with IoTVideoManager, sets the player's data resource and
 * schedules token refresh. The constructor callback gets success when the app link reports online,
 * which is what play() checks, and gets failure when the access request fails. SDK status and
 * error codes become PlayerState and uSDKError events for the MonitorPlayerListener. While
 * playing, a 2-second task reports bytes per second. release() tears all of this down and nulls
 * the player.
 */
package com.galdarix.uhome.video;

import android.Manifest;
import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.permissions.RuntimePermissionUtil;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.request.HttpRequestManager;
import com.galdarix.library.sumhttp.response.DeviceTempAccessResponse;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISystemListener;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.video.util.ErrorMapper;
import com.tencentcs.iotvideo.IPropertySettingListener;
import com.tencentcs.iotvideo.iotvideoplayer.IErrorListener;
import com.tencentcs.iotvideo.iotvideoplayer.IRecordListener;
import com.tencentcs.iotvideo.iotvideoplayer.IStatusListener;
import com.tencentcs.iotvideo.iotvideoplayer.IoTVideoView;
import com.tencentcs.iotvideo.iotvideoplayer.player.MonitorPlayer;
import com.tencentcs.iotvideo.utils.rxjava.IResultListener;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the player's own status and error listener, so SDK callbacks arrive at onStatus and
 * onError.
 */
public class MonitorPlayerImpl implements MonitorTalkApi, IErrorListener, IStatusListener {
    /**
     * Receives state, error and bitrate events. It may be null, and the SDK callbacks check for
     * that before use.
     */
    private MonitorPlayerListener listener;
    private MonitorPlayer player;
    /**
     * Last definition confirmed by the SDK. It starts as HD and changes only when changeDefinition
     * succeeds.
     */
    private VideoDefinition definition = VideoDefinition.HD;
    /**
     * Constructor callback. It is nulled in release, so access responses that arrive later are
     * dropped.
     */
    private ICallback<Void> callback;
    private String deviceId;
    /**
     * Starts at 0 and is only ever set to 1, when the app link reports online. It is never reset.
     */
    private int appLinkState;
    private ScheduledFuture authRefreshFuture;
    /**
     * Non-null while bitrate polling is scheduled. startBitratePolling uses this to avoid
     * scheduling twice.
     */
    private ScheduledFuture bitratePollFuture;
    /**
     * True after play() passes its checks and false after stop(). The lifecycle listener restarts
     * or stops playback only while it is true.
     */
    private boolean playRequested;
    private ISystemListener systemListener;

    public MonitorPlayerImpl(String deviceId, IoTVideoView videoView, ICallback<Void> callback) {
        this.deviceId = deviceId;
        this.callback = callback;
        // The player must exist before fetchTempAccess, because the response handler returns early
        // when player is null and otherwise calls setDataResource on it.
        this.player = new MonitorPlayer();
        this.player.setTalkAgcSwitch(true, 40);
        this.player.setVideoView(videoView);
        this.player.setStatusListener(this);
        this.player.setErrorListener(this);

        registerSystemListener();
        // 调用拉取临时Token的接口
        this.initAppLink();
        // Success is not reported from this request. onSuccess comes only from the app link
        // reporting state 1.
        this.fetchTempAccess();
    }

    private void registerSystemListener() {
        // The listener object is created once, but addSystemListener below runs on every call.
        if (this.systemListener == null) {
            this.systemListener = new ISystemListener() {
                @Override
                public void onAppStateChanged(boolean foreground) {
                    if (!playRequested) {
                        uSDKLogger.d("onAppStateChanged: isClickPlay is false");
                        return;
                    }

                    // Moving to the background stops the player without clearing playRequested, so
                    // returning to the foreground plays again. This calls player.play directly,
                    // skipping the app-link check in play().
                    if (foreground) {
                        player.play();
                    } else {
                        player.stop();
                    }
                }
            };
        }

        SDKManager.getInstance().addSystemListener(systemListener);
    }

    private void unregisterSystemListener() {
        if (this.systemListener == null) {
            uSDKLogger.e("unRegisterSystemListener with a null SystemListener object");
            return;
        }

        SDKManager.getInstance().rmSystemListener(this.systemListener);
    }

    private void initAppLink() {
        // release later removes all app-link listeners through IoTVideoManager, including this
        // lambda.
        IoTVideoManager.getInstance().addAppLinkListener(state -> onAppLinkStateChanged(state));
    }

    private void onAppLinkStateChanged(int state) {
        uSDKLogger.d("initAppLink: state = %s", state);
        // 1 表示 APP LINK 在线
        if (1 == state) {
            // Other states are only logged and do not clear appLinkState. onSuccess fires each
            // time state 1 is reported.
            this.appLinkState = state;
            this.callback.onSuccess(null);
        }
    }

    @Override
    public void play() {
        // Returns silently both when already playing and when the app link has never been online.
        // The log text names only the second case.
        if (player.isPlaying() || this.appLinkState != 1) {
            uSDKLogger.d("videoPlay APP LINK OFFLINE ");
            return;
        }

        this.playRequested = true;
        player.play();
    }

    @Override
    public void stop() {
        // Clearing this first keeps the lifecycle listener from restarting playback after the app
        // returns to the foreground.
        this.playRequested = false;
        this.player.stop();
        stopBitratePolling(); // 停止拉流将带宽占用重置为 0
    }

    @Override
    public void startTalk() {
        // Both conditions are needed to return early. With no listener set, talk is attempted even
        // when nothing is playing.
        if (!player.isPlaying() && listener != null) {
            listener.onError(ErrorConst.ERR_USDK_MONITOR_DEVICE_NOT_PLAY.toError());
            return;
        }

        // The permission request and startTalk run on uSDKAsyncTask's background thread. With no
        // context or no RECORD_AUDIO grant, nothing happens and no error is reported. The talk
        // result is ignored.
        new uSDKAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Context ctx = SDKRuntime.getInstance().getContext();

                if (ctx != null) {
                    RuntimePermissionUtil permissionUtil = RuntimePermissionUtil.newInstance();

                    if (permissionUtil.requestPermission(ctx, Manifest.permission.RECORD_AUDIO).isAllGranted()) {
                        player.startTalk(new IPropertySettingListener() {
                            @Override
                            public void onResult(int i, String s) {
                            }
                        });
                    }
                }

                return null;
            }
        }.execute();
    }

    @Override
    public void stopTalk() {
        if (!player.isPlaying() && this.listener != null) {
            this.listener.onError(ErrorConst.ERR_USDK_MONITOR_DEVICE_NOT_PLAY.toError());
            return;
        }

        player.stopTalk(new IPropertySettingListener() {
            @Override
            public void onResult(int i, String s) {
            }
        });
    }

    @Override
    public boolean isMute() {
        return player.isMute();
    }

    @Override
    public void mute(boolean silence) {
        player.mute(silence);
    }

    @Override
    public void setListener(MonitorPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // A second release call finds player null here and skips the stop.
        if (this.player != null && this.player.isPlaying()) {
            this.player.stop();
        }

        // 解注册
        IoTVideoManager.getInstance().unregister();
        // This removes every app-link listener, and the SDK registration above is also global to
        // IoTVideoManager.
        IoTVideoManager.getInstance().removeAppLinkListeners();
        this.unregisterSystemListener();
        this.cancelAuthRefresh();
        // Polling stops while the listener is still set, so the final bitrate of 0 still reaches
        // it before the listener is nulled below.
        this.stopBitratePolling();

        if (deviceId != null) {
            deviceId = null;
        }
        if (callback != null) {
            callback = null;
        }

        // Detaching the view and both listeners means the SDK no longer calls onStatus or onError
        // on this object.
        if (player != null) {
            player.setVideoView(null);
            player.setErrorListener(null);
            player.setStatusListener(null);
            player = null;
        }

        if (this.listener != null) {
            this.listener = null;
        }
    }

    @Override
    public int getBytesPerSecond() {
        // Also called every 2 seconds from the polling task on the scheduler thread.
        return player.getAvBytesPerSec();
    }

    @Override
    public void changeDefinition(VideoDefinition videoFluency, ICallback<Void> iCallback) {
        // With no callback, the definition is not changed at all.
        if (iCallback == null) {
            uSDKLogger.d("MonitorPlayerService changeDefinition iCallback is null");
            return;
        }

        // HD is sent as byte 2, SD as 1, and anything else (FL or null) as 0. For example, SD
        // sends 1, and on success getDefinition returns SD.
        if (VideoDefinition.HD.equals(videoFluency)) {
            player.changeDefinition((byte) 2, new IResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean ret) {
                    // Only the success path updates the stored definition, and it stores the value
                    // passed in.
                    definition = videoFluency;
                    iCallback.onSuccess(null);
                }

                @Override
                public void onError(int code, String error) {
                    // The SDK's code and message are dropped, and every failure is reported as the
                    // same internal failure.
                    iCallback.onFailure(ErrorConst.ERR_USDK_PLAYER_INTERNAL_FAILURE.toError());
                }

                @Override
                public void onStart() {
                }
            });
        } else if (VideoDefinition.SD.equals(videoFluency)) {
            player.changeDefinition((byte) 1, new IResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean ret) {
                    definition = videoFluency;
                    iCallback.onSuccess(null);
                }

                @Override
                public void onError(int code, String error) {
                    iCallback.onFailure(ErrorConst.ERR_USDK_PLAYER_INTERNAL_FAILURE.toError());
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            player.changeDefinition((byte) 0, new IResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean ret) {
                    definition = videoFluency;
                    iCallback.onSuccess(null);
                }

                @Override
                public void onError(int code, String error) {
                    iCallback.onFailure(ErrorConst.ERR_USDK_PLAYER_INTERNAL_FAILURE.toError());
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    @Override
    public VideoDefinition getDefinition() {
        return definition;
    }

    @Override
    public boolean isRecording() {
        return player.isRecording();
    }

    @Override
    public void takeScreenshot(String path, IScreenshotCallback iSnapShotListener) {
        // Without a callback, no screenshot is taken.
        if (iSnapShotListener == null) {
            uSDKLogger.d("takeScreenshot iSnapShotListener is null");
            return;
        }

        player.snapShot(path, (code, msg) -> {
            // Code 0 reports success with the requested path. Any other code goes in as the
            // failure reason, and the SDK message takes the path argument's place.
            if (code == 0) {
                iSnapShotListener.onResult(path, ErrorConst.RET_USDK_OK.toError());
            } else {
                uSDKError err = ErrorConst.ERR_USDK_PLAYER_COMMON_FAILURE.toError();
                err.setFailureReason(String.valueOf(code));
                iSnapShotListener.onResult(msg, err);
            }
        });
    }

    @Override
    public boolean startRecording(String path, IRecordingCallback iRecordingCallback) {
        // A path needs at least one '/' so it can be split into a directory and a file name.
        if (path == null || !path.contains("/")) {
            uSDKLogger.d("MonitorPlayerService startRecording Path Incorrect format");
            return false;
        }

        if (iRecordingCallback == null) {
            uSDKLogger.d("startRecording iRecordingCallback is null");
            return false;
        }

        // Splits into a directory and a file name. For example, "/sdcard/v/a.mp4" gives segments
        // "", "sdcard", "v" and "a.mp4", so the name is "a.mp4" and the directory is "/sdcard/v".
        // Empty segments are skipped, so "//x//y.mp4" gives "/x", and the relative "d/y.mp4"
        // becomes "/d".
        String[] segs = path.split("/");
        String fileName = segs[segs.length - 1];
        StringBuilder stringBuilder = new StringBuilder();
        // dir keeps the whole path when no non-empty directory segment exists. For example,
        // "/a.mp4" passes "/a.mp4" as dir with name "a.mp4".
        String dir = path;
        for (int i = 0; i < segs.length - 1; i++) {
            String seg = segs[i];
            if (!seg.isEmpty()) {
                stringBuilder.append("/" + seg);
                dir = stringBuilder.toString();
            }
        }
        uSDKLogger.d("MonitorPlayerService startRecording: path = " + dir + " fileName = " + fileName);

        // The return value is whatever the SDK's startRecord reports. Position updates are
        // ignored.
        return player.startRecord(dir, fileName, new IRecordListener() {
                @Override
                public void onStartRecord() {
                    iRecordingCallback.onStartRecord();
                }

                @Override
                public void onResult(int ret, String filePath) {
                    // ret 0 is success. Any other value becomes the failure reason. The SDK's file
                    // path is passed through in both cases.
                    if (ret == 0) {
                        iRecordingCallback.onResult(filePath, ErrorConst.RET_USDK_OK.toError());
                    } else {
                        uSDKError err = ErrorConst.ERR_USDK_PLAYER_COMMON_FAILURE.toError();
                        err.setFailureReason(String.valueOf(ret));
                        iRecordingCallback.onResult(filePath, err);
                    }
                }

                @Override
                public void onPositionUpdated(long position, long size) {

                }
            });
    }

    @Override
    public void stopRecording() {
        player.stopRecord();
    }

    /**
     * @param status 当前状态
     */
    @Override
    public void onStatus(int status) {
        uSDKLogger.d("MonitorPlayerService onStatus : %s", status);

        // Without a listener, the switch is skipped, so a PLAY status starts no bitrate polling.
        if (listener == null) {
            uSDKLogger.d("MonitorPlayerService onStatus mMonitorPlayerListener is null");
            return;
        }

        // SDK status n maps to the PlayerState constant with ordinal n, for 0 through 7. Unknown
        // values are ignored, and STATE_SEEKING is never produced here.
        switch (status) {
            case 0:
                listener.onStateChanged(PlayerState.STATE_IDLE);
                break;
            case 1:
                listener.onStateChanged(PlayerState.STATE_INITIALIZED);
                break;
            case 2:
                listener.onStateChanged(PlayerState.STATE_PREPARING);
                break;
            case 3:
                listener.onStateChanged(PlayerState.STATE_READY);
                break;
            case 4:
                listener.onStateChanged(PlayerState.STATE_LOADING);
                break;
            case 5:
                listener.onStateChanged(PlayerState.STATE_PLAY);
                // 启动定时任务上报带宽占用
                startBitratePolling();
                break;
            case 6:
                listener.onStateChanged(PlayerState.STATE_PAUSE);
                break;
            case 7:
                // On stop, talk is ended first, then STOP is reported, and then polling stops,
                // which reports a final bitrate of 0.
                player.stopTalk(new IPropertySettingListener() {
                    @Override
                    public void onResult(int i, String s) {
                    }
                });
                this.listener.onStateChanged(PlayerState.STATE_STOP);
                stopBitratePolling();
                break;
            default:
        }
    }

    /**
     * @param code 错误码
     */
    @Override
    public void onError(int code) {
        // Errors are dropped unless both the listener and the constructor callback are set, which
        // means every error is dropped after release.
        if (this.listener == null) {
            uSDKLogger.d("MonitorPlayerService onError mMonitorPlayerListener is null");
            return;
        }

        if (this.callback == null) {
            uSDKLogger.d("MonitorPlayerService onError mICallback is null");
            return;
        }

        // 使用错误映射器进行错误码转换
        uSDKError error = ErrorMapper.fromCode(code);

        // 添加原始错误码到扩展信息中
        HashMap<String, String> extendedInfo = new HashMap<>(1);
        // The raw SDK code is kept beside the mapped error. For example, code 20006 becomes the
        // string "20006" under "monitor_error_code".
        extendedInfo.put("monitor_error_code", String.valueOf(code));
        error.setExtendedInfo(extendedInfo);

        this.listener.onError(error);
    }

    private void scheduleAuthRefresh(long periodHours) {
        // The first refresh runs after periodHours, and each later one runs periodHours after the
        // previous run finishes.
        this.authRefreshFuture = uSDKAsyncTask.scheduleWithFixedDelayToFuture(
                () -> refreshAuthorization(),
                periodHours,
                periodHours,
                TimeUnit.HOURS);
    }

    private void refreshAuthorization() {
        uSDKLogger.d("updateAuthorizationInfo start");
        updateTempAccessToken();
    }

    private void cancelAuthRefresh() {
        // Skips when nothing is scheduled or the task is already cancelled.
        if (this.authRefreshFuture == null || this.authRefreshFuture.isCancelled()) {
            return;
        }

        // cancel(true) may interrupt a refresh that is already running.
        this.authRefreshFuture.cancel(true);
        this.authRefreshFuture = null;
    }

    private void fetchTempAccess() {
        // Results come back on IResponseCallback. onError reports a cloud failure only while the
        // callback is still set.
        HttpRequestManager.getInstance().getTempAccessInfo(this.deviceId, "",
                new IResponseCallback<DeviceTempAccessResponse>() {
                    @Override
                    public void onSuccess(DeviceTempAccessResponse data) {
                        handleFetchResponse(data);
                    }

                    @Override
                    public void onError(Exception exception) {
                        uSDKLogger.d("videoPlay onError: e = " + exception.toString());
                        if (callback != null) {
                            callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
                        }
                    }

                    private void handleFetchResponse(DeviceTempAccessResponse data) {
                        uSDKLogger.d("videoPlay onSuccess: data = " + data);
                        // Returns without reporting anything once release has nulled the player or
                        // the callback.
                        if (player == null || callback == null) {
                            return;
                        }
                        if (data == null || !data.isSuccess()) {
                            callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
                            return;
                        }

                        // A missing payload field is reported to the caller as a failure.
                        if (data.getPayload() == null
                                || data.getPayload().getAccessId() == null
                                || data.getPayload().getAccessToken() == null
                                || data.getPayload().getTId() == null
                        ) {
                            callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
                            return;
                        }

                        // accessId must be a decimal long string, or parseLong throws
                        // NumberFormatException. The steps run in order: register with the SDK,
                        // set the data resource from tId, then schedule refresh.
                        IoTVideoManager.getInstance().register(deviceId, Long.parseLong(data.getPayload().getAccessId()),
                                data.getPayload().getAccessToken());
                        player.setDataResource(data.getPayload().getTId());
                        startUpdateTimer(data.getPayload().getExpireTime());
                    }
                });
    }

    /**
     * Refreshes one hour before expiry, counted in whole hours, with a minimum of 1 hour. The
     * subtraction from currentTimeMillis treats expireTime as epoch milliseconds. For example,
     * 10.9 hours left gives 10 - 1 = 9 hours. 90 minutes left gives 1 - 1 = 0, which is raised to
     * 1. An expiry already passed also gives 1.
     */
    private void startUpdateTimer(long expireTime) {
        // 预计提前一小时内容更新, 后台定时刷新token, , 防止token无效出现异常
        long updateTimeHour = Math.max(1L, ((expireTime - System.currentTimeMillis()) / 3600000L) - 1);
        uSDKLogger.d("startUpdateTimer: updateTimeHour : %s", updateTimeHour);
        scheduleAuthRefresh(updateTimeHour);
    }

    private void updateTempAccessToken() {
        // Only the new access token is used. The refresh period stays fixed from the first expiry
        // and is not recalculated.
        HttpRequestManager.getInstance().getTempAccessInfo(deviceId, "", new IResponseCallback<DeviceTempAccessResponse>() {
            @Override
            public void onSuccess(DeviceTempAccessResponse response) {
                handleUpdateResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // A failed refresh is only logged. The next attempt comes at the next scheduled
                // period.
                uSDKLogger.d("updateTempAccessInfo onError: e : %s", e.toString());
            }

            private void handleUpdateResponse(DeviceTempAccessResponse data) {
                if (data != null && data.isSuccess()) {
                    if (data.getPayload() != null && data.getPayload().getAccessToken() != null) {
                        boolean isUpdateSuccess = IoTVideoManager.getInstance().updateToken(data.getPayload().getAccessToken());
                        uSDKLogger.d("updateTempAccessInfo onSuccess: isUpdateSuccess : %s", isUpdateSuccess);
                    }
                }
            }
        });
    }

    private void startBitratePolling() {
        // Each PLAY status calls this method, and this guard keeps only one polling task alive.
        if (this.bitratePollFuture != null) {
            return;
        }

        // The first report comes 2 seconds after start, and each later report comes 2 seconds
        // after the previous one finishes.
        this.bitratePollFuture = uSDKAsyncTask.scheduleWithFixedDelayToFuture(
                () -> reportBytesPerSecond(),
                2,
                2,
                TimeUnit.SECONDS);
    }

    private void reportBytesPerSecond() {
        int avgBytesPerSec = getBytesPerSecond();

        if (this.listener != null) {
            listener.onBitrateUpdated(avgBytesPerSec);
        }
    }

    private void stopBitratePolling() {
        // The final 0 below is sent only when polling was actually active.
        if (this.bitratePollFuture == null || this.bitratePollFuture.isCancelled()) {
            return;
        }

        // Reports 0 so the listener's bandwidth reading is reset. The future is cleared afterwards
        // so the next PLAY status can start polling again.
        if (this.listener != null) {
            this.listener.onBitrateUpdated(0);
        }

        this.bitratePollFuture.cancel(true);
        this.bitratePollFuture = null;
    }

}
