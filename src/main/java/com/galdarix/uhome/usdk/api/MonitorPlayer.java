/*
 * Wraps one native monitor player behind a process-wide facade: a single static MonitorPlayerImpl
 * field is shared by the lazily built singleton, so every MonitorPlayer reference drives whichever
 * player was created last. Either createPlayer overload first sets up IoTVideoManager with the
 * runtime context, a log path and the logger's level, then builds the implementation, whose
 * completion callback hands the singleton to the caller or forwards the error. Every instance
 * method checks the shared field first and does nothing, or returns a neutral value, when no
 * player exists. destroyPlayer releases and clears the field, after which createPlayer must run
 * again before any control has effect.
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
import com.galdarix.uhome.video.MonitorPlayerImpl;
import com.galdarix.uhome.video.MonitorPlayerListener;
import com.galdarix.uhome.video.PlayerState;
import com.galdarix.uhome.video.VideoDefinition;

@Keep
public class MonitorPlayer {
    //video
    private static MonitorPlayerImpl monitorPlayerService;

    private MonitorPlayer(){
    }

    /**
     * Holder idiom: the JVM builds INSTANCE only when getInstance first touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder{
        private static MonitorPlayer INSTANCE = new MonitorPlayer();
    }

    private static MonitorPlayer getInstance(){
        return MonitorPlayer.InstanceHolder.INSTANCE;
    }

    /**
     * Uses the uSDKDevice only for its id; a null callback or missing context ends the call with
     * just a log line, so the caller is never notified, while a null device is reported as
     * ERR_USDK_INVALID_PARAM.
     */
    @Deprecated
    public static void createPlayer(uSDKDevice device, VideoView videoView, final ICallback<MonitorPlayer> iCallback) {
        if (null == iCallback){
            uSDKLogger.d("MonitorPlayer iCallback is null");
            return;
        }
        Context context = SDKRuntime.getInstance().getContext();
        if (null == context){
            uSDKLogger.d("MonitorPlayer context is null");
            return;
        }
        IoTVideoManager.getInstance().init(context);
        IoTVideoManager.getInstance().setLogPath();
        IoTVideoManager.getInstance().setDebugLevel(uSDKLogger.getLogLevel());
        if (null != device){
            String devId = device.getDeviceId();
            // Overwrites the shared reference, so a player created earlier is no longer reachable
            // through this class and destroyPlayer acts only on the new one.
            monitorPlayerService = new MonitorPlayerImpl(devId, videoView, new ICallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        iCallback.onSuccess(getInstance());
                    }

                    @Override
                    public void onFailure(uSDKError uSDKError) {
                        iCallback.onFailure(uSDKError);
                    }
                });
        } else {
            iCallback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
        }
    }

    @Keep
    public static void createPlayer(String deviceId, VideoView videoView, final ICallback<MonitorPlayer> callback) {
        // An empty id or null callback returns without any callback, whereas a missing context or
        // empty token is reported as ERR_USDK_INVALID_PARAM.
        if (TextUtils.isEmpty(deviceId)){
            uSDKLogger.d("MonitorPlayer deviceId is null");
            return;
        }
        if (null == callback){
            uSDKLogger.d("MonitorPlayer iCallback is null");
            return;
        }
        Context context = SDKRuntime.getInstance().getContext();
        // The token is only checked for presence here; it is not passed to the player.
        String token = SDKRuntime.getInstance().getToken();
        if (null == context || TextUtils.isEmpty(token)){
            uSDKLogger.d("MonitorPlayer context or token is null");
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        IoTVideoManager.getInstance().init(context);
        IoTVideoManager.getInstance().setLogPath();
        IoTVideoManager.getInstance().setDebugLevel(uSDKLogger.getLogLevel());
        monitorPlayerService = new MonitorPlayerImpl(deviceId, videoView, new ICallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    callback.onSuccess(getInstance());
                }

                @Override
                public void onFailure(uSDKError uSDKError) {
                    callback.onFailure(uSDKError);
                }
            });
    }

    @Keep
    public void play(){
        if (null != monitorPlayerService){
            monitorPlayerService.play();
        }
    }

    @Keep
    public void stop(){
        if (null != monitorPlayerService){
            monitorPlayerService.stop();
        }
    }

    @Keep
    public void startTalk(){
        if (null != monitorPlayerService){
            monitorPlayerService.startTalk();
        }
    }

    @Keep
    public void stopTalk(){
        if (null != monitorPlayerService){
            monitorPlayerService.stopTalk();
        }
    }

    /**
     * Reports false when no player exists, the same answer as an unmuted player, so callers cannot
     * tell the two apart.
     */
    @Keep
    public boolean isMute(){
        if (null != monitorPlayerService){
            return monitorPlayerService.isMute();
        }
        return false;
    }

    @Keep
    public void mute(boolean mute) {
        if (null != monitorPlayerService){
            monitorPlayerService.mute(mute);
        }
    }

    /**
     * With no player the callback is never invoked, so a caller waiting on it gets no answer.
     */
    @Keep
    public void changeDefinition(VideoDefinition videoDefinition, ICallback<Void> callback){
        if (null != monitorPlayerService){
            monitorPlayerService.changeDefinition(videoDefinition, callback);
        }
    }

    @Keep
    public VideoDefinition getDefinition(){
        if (null == monitorPlayerService){
            return null;
        }
        return monitorPlayerService.getDefinition();
    }

    /**
     * Releasing and then nulling the field turns every other method into a no-op until
     * createPlayer runs again.
     */
    @Keep
    public void destroyPlayer(){
        if (null != monitorPlayerService){
            monitorPlayerService.release();
            monitorPlayerService = null;
        }
    }

    /**
     * The adapter is attached to the current implementation only, so it has to be added after
     * createPlayer and again after any recreate; progress and file-finished events are dropped.
     */
    @Keep
    public void addPlayerListener(final IMonitorPlayerListener playerListener) {
        if (null == monitorPlayerService){
            uSDKLogger.d("addPlayerListener: monitorPlayerService is null");
            return;
        }
        monitorPlayerService.setListener(new MonitorPlayerListener() {
                @Override
                public void onStateChanged(PlayerState playerState) {
                    if (null != playerListener){
                        // Converts by enum name, so every PlayerState reported here needs a
                        // MonitorPlayerStatus constant of the same name or valueOf throws.
                        playerListener.onPlayerStatusUpdate(MonitorPlayerStatus.getPlayerStatus(playerState.name()));
                    }
                }

                @Override
                public void onProgressUpdated(long progress) {
                    
                }

                @Override
                public void onBitrateUpdated(int bitrate) {
                    if (null != playerListener){
                        playerListener.updateSpeed(bitrate);
                    }
                }

                @Override
                public void onPlayFileFinished(long position) {
                    
                }

                @Override
                public void onError(uSDKError error) {
                    if (null != playerListener){
                        playerListener.onReceiveError(error);
                    }
                }
            });
    }

    @Keep
    public boolean isRecording() {
        if (null == monitorPlayerService){
            return false;
        }
        return monitorPlayerService.isRecording();
    }

    /**
     * With no player the screenshot callback is never called; the call only logs a warning.
     */
    @Keep
    public void takeScreenshot(String path, final IScreenshotCallback callback) {
        if (null == monitorPlayerService){
            uSDKLogger.w("MonitorPlaybackPlayer takeScreenshot monitorPlaybackService is null");
            return;
        }
        monitorPlayerService.takeScreenshot(path, callback);
    }

    /**
     * Returns false when no player exists, otherwise whatever the implementation reports for
     * starting the recording.
     */
    @Keep
    public boolean startRecording(String path, IRecordingCallback callback){
        if (null == monitorPlayerService){
            return false;
        }
        return monitorPlayerService.startRecording(path, callback);
    }

    @Keep
    public void stopRecording(){
        if (null == monitorPlayerService){
            return;
        }
        monitorPlayerService.stopRecording();
    }
}
