/*
 * Gives access to one device's recorded playback through MonitorPlaybackApi, built on a
 * PlaybackPlayer and the VasService cloud calls of the IoTVideo SDK. It also covers photo lists,
 * thumbnails, recording and screenshots. Construction requests temporary access, registers the
 * device with IoTVideoManager and stores deviceId and serviceId, which the queries and
 * setDataResource then pass on; a successful answer also schedules token refreshes. The player
 * reports errors, status, time and file events back to this object, which turns them into
 * PlayerState values, uSDKError objects and bitrate samples for the MonitorPlayerListener.
 * Thumbnail fetches use a separate TransmissionConnection and the inherited timer, and release()
 * tears the pieces down in a fixed order.
 */
package com.galdarix.uhome.video;

import com.google.gson.JsonObject;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.BaseTimer;
import com.alibaba.fastjson.JSON;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.request.HttpRequestManager;
import com.galdarix.library.sumhttp.response.DeviceTempAccessResponse;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISystemListener;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.video.util.ErrorMapper;
import com.galdarix.uhome.video.util.ImgMessageCodec;
import com.galdarix.uhome.video.api.MonitorPlaybackListener;
import com.galdarix.uhome.video.bean.CloudVideoDateBean;
import com.galdarix.uhome.video.bean.DateBean;
import com.galdarix.uhome.video.bean.DeviceImgReqBean;
import com.galdarix.uhome.video.bean.DeviceImgRespBean;
import com.galdarix.uhome.video.bean.MessagePlaybackNode;
import com.galdarix.uhome.video.bean.MonitorDateListNode;
import com.galdarix.uhome.video.bean.MonitorPhotoListBean;
import com.galdarix.uhome.video.bean.MonitorPlaybackExistDateMessage;
import com.galdarix.uhome.video.bean.MonitorPlaybackMessage;
import com.galdarix.uhome.video.bean.PhotoListBean;
import com.galdarix.uhome.video.bean.PlayAddressBean;
import com.galdarix.uhome.video.bean.VideoPlayAddressBean;
import com.galdarix.uhome.video.bean.VideoPlayListBean;
import com.tencentcs.iotvideo.IPropertySettingListener;
import com.tencentcs.iotvideo.IoTVideoSdk;
import com.tencentcs.iotvideo.iotvideoplayer.IErrorListener;
import com.tencentcs.iotvideo.iotvideoplayer.IPreparedListener;
import com.tencentcs.iotvideo.iotvideoplayer.IRecordListener;
import com.tencentcs.iotvideo.iotvideoplayer.IStatusListener;
import com.tencentcs.iotvideo.iotvideoplayer.ITimeListener;
import com.tencentcs.iotvideo.iotvideoplayer.IoTVideoView;
import com.tencentcs.iotvideo.iotvideoplayer.player.PlaybackPlayer;
import com.tencentcs.iotvideo.iotvideoplayer.player.TransmissionConnection;
import com.tencentcs.iotvideo.messagemgr.DataMessage;
import com.tencentcs.iotvideo.messagemgr.IPlaybackInnerUserDataLister;
import com.tencentcs.iotvideo.messagemgr.PlaybackExistDateMessage;
import com.tencentcs.iotvideo.messagemgr.PlaybackMessage;
import com.tencentcs.iotvideo.utils.rxjava.IResultListener;
import com.tencentcs.iotvideo.utils.rxjava.SubscriberListener;
import com.tencentcs.iotvideo.vas.VasMgr;
import com.tencentcs.iotvideo.vas.VasService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for the player's error, prepared, status, time and inner user-data
 * events, so every player callback runs against the fields below; startTimer, cancel and the
 * timeout() hook used by thumbnail requests come from BaseTimer.
 */
public class MonitorPlaybackService extends BaseTimer implements MonitorPlaybackApi, IErrorListener, IPreparedListener, IStatusListener, ITimeListener, IPlaybackInnerUserDataLister{
    /**
     * Matched as a substring of a failure's toString() in the three VasService queries; a match
     * turns that failure into a success with a newly built result object.
     */
    private static final String NO_DATA_CODE = "10010";
    private MonitorPlayerListener playerListener;
    private PlaybackPlayer player;
    private String deviceSerial;
    private TransmissionConnection transmission;
    private String deviceId;
    private VasService vasService;
    private String serviceId;
    /**
     * Holds the callback of the most recent queryThumbnail call; timeout() fails this one, so a
     * newer request takes over the timeout reporting of an older one still in flight.
     */
    private ICallback<byte[]> imageCallback;
    /**
     * Handle of the repeating token refresh; null until a successful access answer schedules it,
     * and null again after cancelUpdateTimer.
     */
    private ScheduledFuture updateTimer;
    private ICallback<Void> callback;
    /**
     * Non-null while bitrate sampling runs; startBitrateTimer checks it, so repeated STATE_PLAY
     * events do not stack samplers.
     */
    private ScheduledFuture bitrateTimer;
    /**
     * Set by play() and cleared by stop(); while it is false the app foreground/background
     * listener leaves the player alone.
     */
    private boolean playClicked;
    private ISystemListener systemListener;
    /**
     * Holds the last requested definition, HD until changeDefinition stores another; getDefinition
     * returns this stored value rather than asking the player.
     */
    private VideoDefinition definition = VideoDefinition.HD;

    /**
     * The player listeners are attached before the access request starts. callback first hears the
     * result of that request: onSuccess once deviceId and serviceId are set, and onFailure with
     * ERR_USDK_CLOUD_COMMON_ERROR otherwise. Until then deviceId is null, so callers should wait
     * for that success before querying or playing.
     */
    public MonitorPlaybackService(String deviceSerial, IoTVideoView view, ICallback<Void> callback) {
        this.player = new PlaybackPlayer();
        this.vasService = VasMgr.getVasService();
        this.transmission = new TransmissionConnection();
        this.callback = callback;
        this.deviceSerial = deviceSerial;
        player.setVideoView(view);
        player.setPreparedListener(this);
        player.setStatusListener(this);
        player.setTimeListener(this);
        player.setErrorListener(this);
        player.setPlaybackInnerUserDataLister(this);

        registerSystemListener();
        requestTempAccessInfo();
    }

    @Override
    public void queryPlaybackRecords(long startTime, long endTime, int pageNumber, int pageSize, String recordType, MonitorPlaybackListener<MonitorPlaybackMessage> userListener) {
        // Paged record query against the device itself. The SDK's nodes are copied into
        // MessagePlaybackNode objects so the caller never handles SDK types, and with a null
        // userListener both results and errors are dropped.
        PlaybackPlayer.getPlaybackListV2(deviceId, startTime, endTime, pageNumber, pageSize, recordType, new IResultListener<PlaybackMessage>() {
            @Override
            public void onSuccess(PlaybackMessage data) {
                handleMessage(data);
            }

            @Override
            public void onStart() {

                if (userListener != null) {
                    userListener.onStart();
                }
            }

            // Keeps the SDK's paging values as they are and copies only start time, end time and
            // record type from each node; an empty playbackList yields an empty list that still
            // carries the same paging fields.
            public void handleMessage(PlaybackMessage playbackMessage) {
                MonitorPlaybackMessage monitorPlaybackMessage = new MonitorPlaybackMessage();
                ArrayList<MessagePlaybackNode> playbackList = new ArrayList<>();
                for (PlaybackMessage.PlaybackNode playbackNode : playbackMessage.playbackList) {
                    MessagePlaybackNode playbackNode1 = new MessagePlaybackNode();
                    playbackNode1.setStartTime(playbackNode.startTime);
                    playbackNode1.setEndTime(playbackNode.endTime);
                    playbackNode1.setRecordType(playbackNode.recordType);
                    playbackList.add(playbackNode1);
                }
                monitorPlaybackMessage.setCurrentPage(playbackMessage.currentPage);
                monitorPlaybackMessage.setPageCount(playbackMessage.pageCount);
                monitorPlaybackMessage.setPlaybackList(playbackList);
                if (userListener != null) {
                    userListener.onSuccess(monitorPlaybackMessage);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (userListener != null) {
                    // ErrorMapper picks the uSDKError for the SDK code. The raw code and message
                    // are kept under monitor_error_code and monitor_error_msg, so the caller can
                    // still see what the SDK said.
                    uSDKError error = ErrorMapper.fromCode(code);
                    HashMap<String, String> extendedInfo = new HashMap<>(2);
                    extendedInfo.put("monitor_error_code", String.valueOf(code));
                    extendedInfo.put("monitor_error_msg", msg);
                    error.setExtendedInfo(extendedInfo);
                    userListener.onError(error);
                }
            }
        });
    }

    @Override
    public void queryExistDates(long startTime, long endTime, int pageNumber, int pageSize, MonitorPlaybackListener<MonitorPlaybackExistDateMessage> userListener) {

        // Follows the same pattern as queryPlaybackRecords but lists the dates that hold
        // recordings, with each node reduced to its dateTime.
        PlaybackPlayer.getExistRecordDateList(deviceId, startTime, endTime, pageNumber, pageSize, new IResultListener<PlaybackExistDateMessage>() {
            @Override
            public void onSuccess(PlaybackExistDateMessage data) {
                handleMessage(data);
            }

            @Override
            public void onStart() {
                if (userListener != null) {
                    userListener.onStart();
                }
            }

            public void handleMessage(PlaybackExistDateMessage playbackExistDateMessage) {
                MonitorPlaybackExistDateMessage monitorPlaybackExistDateMessage = new MonitorPlaybackExistDateMessage();
                ArrayList<MonitorDateListNode> dateListNodes = new ArrayList<>();
                for (PlaybackExistDateMessage.DateListNode dateListNode : playbackExistDateMessage.playbackList) {
                    MonitorDateListNode dateListNode1 = new MonitorDateListNode();
                    dateListNode1.setDateTime(dateListNode.dateTime);
                    dateListNodes.add(dateListNode1);
                }
                monitorPlaybackExistDateMessage.setCurrentPage(playbackExistDateMessage.currentPage);
                monitorPlaybackExistDateMessage.setPageCount(playbackExistDateMessage.pageCount);
                monitorPlaybackExistDateMessage.setPlaybackList(dateListNodes);
                if (userListener != null) {
                    userListener.onSuccess(monitorPlaybackExistDateMessage);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (userListener != null) {
                    uSDKError error = ErrorMapper.fromCode(code);
                    HashMap<String, String> extendedInfo = new HashMap<>(2);
                    extendedInfo.put("monitor_error_code", String.valueOf(code));
                    extendedInfo.put("monitor_error_msg", msg);
                    error.setExtendedInfo(extendedInfo);
                    userListener.onError(error);
                }
            }
        });
    }

    @Override
    public void seekTo(long time, MessagePlaybackNode playbackNode) {
        // A null node fails through the constructor's callback, not a seek-specific one, with
        // ERR_USDK_INVALID_PARAM. Otherwise the node is rebuilt as the SDK's PlaybackNode and the
        // player seeks to time within it.
        if (playbackNode != null) {
            PlaybackMessage.PlaybackNode playbackNode1 = new PlaybackMessage.PlaybackNode(playbackNode.getStartTime(), playbackNode.getEndTime(), playbackNode.recordType);
            player.seek(time, playbackNode1);
        } else {
            if (callback != null) {
                callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            }
        }

    }

    @Override
    public void prepare() {
        player.prepare();

    }

    @Override
    public void pause() {
        // The pause result is discarded, so a failed pause is not reported to anyone.
        player.pause(new IPropertySettingListener() {
            @Override
            public void onResult(int i, String s) {

            }
        });
    }

    @Override
    public boolean isPlaybackActive() {
        // Reflects the player's own playing state, which can differ from playClicked, for example
        // while paused in the background.
        return player.isPlaying();
    }

    @Override
    public void resume() {
        // Resumes playback; the result is ignored.
        player.resume(new IPropertySettingListener() {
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
    public void play() {
        // playClicked is set before playing so the system listener starts pausing and resuming the
        // player on app state changes.
        playClicked = true;
        player.play();
    }

    @Override
    public void stop() {
        // Clearing the flag first keeps an app return to the foreground from resuming a stopped
        // player. stopBitrateTimer then sends a final rate of 0 to the listener if sampling was
        // running.
        playClicked = false;
        player.stop();
        stopBitrateTimer();
    }

    @Override
    public void setListener(MonitorPlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void mute(boolean isMute) {
        player.mute(isMute);
    }

    @Override
    public void setDataResource(long stopTime, MessagePlaybackNode playbackNode) {

        // The node is copied into the SDK type and paired with the deviceId from the access
        // answer; stopTime is passed through unchanged.
        PlaybackMessage.PlaybackNode playbackNode1 = new PlaybackMessage.PlaybackNode(playbackNode.startTime, playbackNode.endTime, playbackNode.recordType);
        player.setDataResource(this.deviceId, stopTime, playbackNode1);
    }

    @Override
    public void queryPhotoList(long startTime, long endTime, int pageNumber, int pageSize, MonitorPlaybackListener<List<MonitorPhotoListBean>> userListener) {
        String json;
        // The request is hand-built JSON in which pageNumber goes into id and pageSize into count.
        // For startTime 100, endTime 200, page 1 and size 20 it reads
        // {"type":"getPhotoList","startTime":100,"endTime":200,"id":1,"count":20}.
        json = "{\"type\":\"getPhotoList\",\"startTime\":" + startTime + ",\"endTime\":" + endTime + "," +
                "\"id\":" + pageNumber + ",\"count\":" + pageSize + "}";
        byte[] bytes = json.getBytes();
        IoTVideoSdk.getMessageMgr().sendDataToDeviceWithResponse(deviceId, bytes, new IResultListener<DataMessage>() {
            @Override
            public void onSuccess(DataMessage data) {
                handleData(data);
            }

            public void handleData(DataMessage dataMessage) {

                // The reply is decoded as UTF-8 and parsed with fastjson as an array of
                // PhotoListBean; if parsing yields null, the caller gets an empty list rather than
                // an error.
                String data = null;
                try {
                    data = new String(dataMessage.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                List<PhotoListBean> photoList = JSON.parseArray(data, PhotoListBean.class);
                if (photoList == null) {
                    photoList = new ArrayList<>();
                }

                List<MonitorPhotoListBean> photoListBeans = new ArrayList<>();

                for (PhotoListBean photoListBean : photoList) {
                    MonitorPhotoListBean monitorPhotoListBean = new MonitorPhotoListBean();
                    monitorPhotoListBean.setId(photoListBean.getId());
                    monitorPhotoListBean.setDescribe(photoListBean.getDescribe());
                    monitorPhotoListBean.setName(photoListBean.getName());
                    monitorPhotoListBean.setTime(photoListBean.getTime());
                    monitorPhotoListBean.setThumbnail(photoListBean.getThumbnail());
                    // Numeric type codes become PlayerImageType through toImageType; the other
                    // fields are copied as they are.
                    PlayerImageType mode = toImageType(photoListBean.getType());
                    monitorPhotoListBean.setType(mode);
                    photoListBeans.add(monitorPhotoListBean);
                }
                if (userListener != null) {
                    userListener.onSuccess(photoListBeans);
                }

            }

            @Override
            public void onStart() {
                if (userListener != null) {
                    userListener.onStart();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (userListener != null) {
                    uSDKError error = ErrorMapper.fromCode(code);
                    HashMap<String, String> extendedInfo = new HashMap<>(2);
                    extendedInfo.put("monitor_error_code", String.valueOf(code));
                    extendedInfo.put("monitor_error_msg", msg);
                    error.setExtendedInfo(extendedInfo);
                    userListener.onError(error);
                }
            }
        });


    }

    @Override
    public void queryThumbnail(int photoId, int timeout, final ICallback<byte[]> callback) {
        // Stored in the shared field so that timeout() can fail this request. The listeners set
        // below replace those of any earlier thumbnail request on the same transmission.
        imageCallback = callback;
        // Collects the hex form of each segment in arrival order; the image is rebuilt from it
        // only when the last segment arrives.
        final StringBuilder sb = new StringBuilder();
        DeviceImgReqBean req = new DeviceImgReqBean();
        req.setImgID(photoId);
        // sn and segmentId start at 0 and the segment length is capped at 8192. The same encoded
        // packet is used whichever way it is sent below.
        req.setSn(0);
        req.setSegmentId(0);
        req.setSegmentLenMax(8192);
        final byte[] dataPkg = ImgMessageCodec.buildImgRequest(req);
        transmission.setDataResource(this.deviceId);
        transmission.setPreparedListener(() -> {
            uSDKLogger.d("getLocalPhotoDataByPhotoId: setPreparedListener ");
        });
        // On the path that prepares the transmission, status 3 is the point at which the request
        // packet is sent and the timeout starts.
        transmission.setStatusListener(i -> {
            uSDKLogger.d("getLocalPhotoDataByPhotoId: setStatusListener i = " + i);
            if (i == 3) {

                transmission.sendUserData(dataPkg);
                startTimer(timeout);
            }
        });
        // A transmission error cancels the timer and fails this call's callback with the uSDKError
        // that ErrorMapper picks for the code.
        transmission.setErrorListener(i -> {
            uSDKLogger.d("getLocalPhotoDataByPhotoId: setErrorListener i = " + i);
            cancel();
            callback.onFailure(ErrorMapper.fromCode(i));
        });

        transmission.setUserDataListener(bytes -> {
            uSDKLogger.d("getLocalPhotoDataByPhotoId: bytes");
            // The timer is cancelled on every packet and restarted only when more segments are
            // due, so the timeout limits the wait for each packet rather than for the whole image.
            cancel();
            // A packet that ImgMessageCodec cannot parse is only logged; no callback follows, and
            // the timer stays cancelled.
            DeviceImgRespBean deviceImgRespBean = ImgMessageCodec.parseImgResponse(bytes);
            if (deviceImgRespBean != null) {
                sb.append(ImgMessageCodec.bytesToHex(deviceImgRespBean.getSegment(), true));
                // The image is complete when segmentId equals segmentNum. Every other packet
                // restarts the timeout and leaves the transmission open for the next one.
                if (deviceImgRespBean.segmentNum != deviceImgRespBean.segmentId) {
                    startTimer(timeout);
                    return;
                } else {
                    // The accumulated hex is turned back into bytes and delivered once;
                    // transmission.stop() below runs only after this final segment.
                    callback.onSuccess(ImgMessageCodec.hexToBytes(sb.toString()));
                }
                transmission.stop();
            } else {
                uSDKLogger.d("getLocalPhotoDataByPhotoId deviceImgRespBean is null");
            }


        });
        // If the playback player already holds a device connection, the packet goes out at once.
        // Otherwise the transmission is prepared and played, and the status listener sends the
        // packet when status 3 arrives.
        if (player.isConnectedDevice()) {
            transmission.sendUserData(dataPkg);
            startTimer(timeout);
        } else {
            transmission.prepare();
            transmission.play();
        }
    }

    @Override
    public void queryPlaybackDates(int time, MonitorPlaybackListener<DateBean> userListener) {
        // Cloud date list for the given time and the stored serviceId. The Gson JsonObject is
        // turned back into text and parsed with fastjson into CloudVideoDateBean.
        vasService.getVideoDateListWithDeviceId(deviceId, time, serviceId, new SubscriberListener() {
            @Override
            public void onStart() {
                if (userListener != null) {
                    userListener.onStart();
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (userListener != null) {
                    CloudVideoDateBean cloudVideoDateBean = JSON.parseObject(jsonObject.toString(), CloudVideoDateBean.class);
                    // A response code of 0 is success; any other code becomes ERR_USER_FAIL_GET_DATA
                    // with the answer's code and msg attached.
                    if (cloudVideoDateBean.getCode() == 0) {
                        DateBean dateBean = cloudVideoDateBean.getData();
                        userListener.onSuccess(dateBean);
                    } else {
                        uSDKError error = ErrorConst.ERR_USER_FAIL_GET_DATA.toError();
                        HashMap<String, String> extendedInfo = new HashMap<>(2);
                        extendedInfo.put("monitor_error_code", String.valueOf(cloudVideoDateBean.getCode()));
                        extendedInfo.put("monitor_error_msg", cloudVideoDateBean.getMsg());
                        error.setExtendedInfo(extendedInfo);
                        userListener.onError(error);
                    }

                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (userListener != null) {
                    // A failure whose text contains NO_DATA_CODE counts as a result with no data,
                    // so the caller sees onSuccess with a newly built DateBean. Any other failure
                    // becomes ERR_USER_FAIL_GET_DATA carrying only the throwable's text.
                    if (throwable.toString().contains(NO_DATA_CODE)) {
                        DateBean dateBean = new DateBean();
                        userListener.onSuccess(dateBean);
                    } else {
                        uSDKError error = ErrorConst.ERR_USER_FAIL_GET_DATA.toError();
                        HashMap<String, String> extendedInfo = new HashMap<>(1);
                        extendedInfo.put("monitor_error_msg", throwable.toString());
                        error.setExtendedInfo(extendedInfo);
                        userListener.onError(error);
                    }

                }
            }
        });

    }

    @Override
    public void queryPlaybackList(long startTime, long endTime, MonitorPlaybackListener<List<VideoPlayListBean.DataBean>> userListener) {
        // Cloud clip list between startTime and endTime for the stored deviceId and serviceId;
        // success hands over the data list of VideoPlayListBean.
        vasService.getVideoPlayListWithDeviceId(deviceId, startTime, endTime, serviceId, new SubscriberListener() {
            @Override
            public void onStart() {
                if (userListener != null) {
                    userListener.onStart();
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (userListener != null) {
                    VideoPlayListBean cloudVideoDateBean = JSON.parseObject(jsonObject.toString(), VideoPlayListBean.class);
                    // As in queryPlaybackDates, only code 0 is success and any other code an error.
                    if (cloudVideoDateBean.getCode() == 0) {
                        List<VideoPlayListBean.DataBean> dataBean = cloudVideoDateBean.getData();
                        userListener.onSuccess(dataBean);
                    } else {
                        uSDKError error = ErrorConst.ERR_USER_FAIL_GET_DATA.toError();
                        HashMap<String, String> extendedInfo = new HashMap<>(2);
                        extendedInfo.put("monitor_error_code", String.valueOf(cloudVideoDateBean.getCode()));
                        extendedInfo.put("monitor_error_msg", cloudVideoDateBean.getMsg());
                        error.setExtendedInfo(extendedInfo);
                        userListener.onError(error);
                    }

                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (userListener != null) {
                    // With NO_DATA_CODE in the failure text, the caller gets an empty list instead
                    // of an error.
                    if (throwable.toString().contains(NO_DATA_CODE)) {
                        List<VideoPlayListBean.DataBean> dataBeans = new ArrayList<>();
                        userListener.onSuccess(dataBeans);
                    } else {
                        uSDKError error = ErrorConst.ERR_USER_FAIL_GET_DATA.toError();
                        HashMap<String, String> extendedInfo = new HashMap<>(1);
                        extendedInfo.put("monitor_error_msg", throwable.toString());
                        error.setExtendedInfo(extendedInfo);
                        userListener.onError(error);
                    }

                }
            }
        });

    }

    @Override
    public void queryPlaybackAddress(long startTime, long endTime, MonitorPlaybackListener<PlayAddressBean> userListener) {
        // Asks the cloud for a play address covering the span; success yields the data object of
        // VideoPlayAddressBean.
        vasService.getVideoPlayAddressWithDeviceId(deviceId, startTime, endTime, serviceId, new SubscriberListener() {
            @Override
            public void onStart() {
                if (userListener != null) {
                    userListener.onStart();
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (userListener != null) {

                    // As in queryPlaybackDates, only code 0 is success and any other code an error.
                    VideoPlayAddressBean videoPlayAddressBean = JSON.parseObject(jsonObject.toString(), VideoPlayAddressBean.class);
                    if (videoPlayAddressBean.getCode() == 0) {
                        PlayAddressBean playAddressBean = videoPlayAddressBean.getData();
                        userListener.onSuccess(playAddressBean);
                    } else {
                        uSDKError error = ErrorConst.ERR_USER_FAIL_GET_DATA.toError();
                        HashMap<String, String> extendedInfo = new HashMap<>(2);
                        extendedInfo.put("monitor_error_code", String.valueOf(videoPlayAddressBean.getCode()));
                        extendedInfo.put("monitor_error_msg", videoPlayAddressBean.getMsg());
                        error.setExtendedInfo(extendedInfo);
                        userListener.onError(error);
                    }

                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (userListener != null) {
                    // NO_DATA_CODE again gives success, here with a newly built PlayAddressBean.
                    if (throwable.toString().contains(NO_DATA_CODE)) {
                        PlayAddressBean playAddressBean = new PlayAddressBean();
                        userListener.onSuccess(playAddressBean);
                    } else {
                        uSDKError error = ErrorConst.ERR_USER_FAIL_GET_DATA.toError();
                        HashMap<String, String> extendedInfo = new HashMap<>(1);
                        extendedInfo.put("monitor_error_msg", throwable.toString());
                        error.setExtendedInfo(extendedInfo);
                        userListener.onError(error);
                    }

                }
            }
        });
    }

    /**
     * Order matters here. The system listener goes first because its callbacks use player. The
     * bitrate timer is stopped before player is dropped because reportBitrate reads the player's
     * bitrate. Player listeners are cleared before release, so later player callbacks no longer
     * point at this object.
     */
    @Override
    public void release() {
        unregisterSystemListener();
        cancelUpdateTimer();
        stopBitrateTimer();
        // Clearing callback means later player errors reach no one, because onError returns when
        // callback is null.
        if (deviceSerial != null) {
            deviceSerial = null;
        }

        if (callback != null) {
            callback = null;
        }

        if (player != null) {
            player.setVideoView(null);
            player.setPreparedListener(null);
            player.setStatusListener(null);
            player.setTimeListener(null);
            player.setErrorListener(null);
            player.setPlaybackInnerUserDataLister(null);
            player.release();
            // The handler in requestTempAccessInfo returns early once player is null, so dropping
            // it here keeps a late access answer from registering the device.
            player = null;
        }

        // The transmission is stopped before it is released, which ends any thumbnail transfer
        // still running.
        if (transmission != null) {
            transmission.stop();
            transmission.release();
            transmission = null;
        }
    }

    @Override
    public int getBytesPerSecond() {
        // Returns the player's current getAvBytesPerSec value without averaging; reportBitrate
        // reads it every two seconds.
        return player.getAvBytesPerSec();
    }

    @Override
    public void changeDefinition(VideoDefinition def, ICallback<Void> callback) {
        this.definition = def;

        // The player takes the level as a byte: HD is 2, SD is 1, and any other definition is 0.
        // The new value is stored before the player is told; the player's result answers callback.
        IResultListener<Boolean> resultListener = new IResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String error) {
                // The player's code and message are not passed on; every failure becomes
                // ERR_USDK_PLAYER_INTERNAL_FAILURE.
                if (callback != null) {
                    callback.onFailure(ErrorConst.ERR_USDK_PLAYER_INTERNAL_FAILURE.toError());
                }
            }

            @Override
            public void onStart() {
            }
        };
        if (VideoDefinition.HD.equals(definition)) {
            player.changeDefinition((byte) 2, resultListener);
        } else if (VideoDefinition.SD.equals(definition)) {
            player.changeDefinition((byte) 1, resultListener);
        } else {
            player.changeDefinition((byte) 0, resultListener);
        }
    }

    @Override
    public VideoDefinition getDefinition() {
        return this.definition;
    }

    @Override
    public boolean isRecording() {
        return player.isRecording();
    }

    @Override
    public void takeScreenshot(String filePath, IScreenshotCallback iSnapShotListener) {

        // Without a listener no snapshot is taken, since its result would have nowhere to go.
        if (null == iSnapShotListener) {
            uSDKLogger.d("takeScreenshot iSnapShotListener is null");
            return;
        }
        //回调判断;
        player.snapShot(filePath, (i, s) -> {
            // A result of 0 reports the requested filePath with RET_USDK_OK. Any other code
            // reports the player's string and ERR_USDK_PLAYER_COMMON_FAILURE, with the code as the
            // failure reason.
            if (i == 0) {
                iSnapShotListener.onResult(filePath, ErrorConst.RET_USDK_OK.toError());
            } else {
                uSDKError error = ErrorConst.ERR_USDK_PLAYER_COMMON_FAILURE.toError();
                error.setFailureReason(String.valueOf(i));
                iSnapShotListener.onResult(s, error);
            }
        });
    }

    @Override
    public boolean startRecording(String storagePath, IRecordingCallback iRecordingCallback) {
        // The path must contain a slash so that it can be split into a directory and a file name;
        // otherwise, or without a callback, nothing is recorded and false is returned.
        if (null == storagePath || !storagePath.contains("/")) {
            uSDKLogger.d("MonitorPlaybackService startRecording Path Incorrect format");
            return false;
        }

        if (null == iRecordingCallback) {
            uSDKLogger.d("startRecording iRecordingCallback is null");
            return false;
        }
        // Rebuilds the directory from the non-empty parts before the last one. For
        // /sdcard/video/a.mp4 the split gives "", sdcard, video and a.mp4, so fileName is a.mp4
        // and path is /sdcard/video; doubled slashes vanish because empty parts are skipped.
        String[] split = storagePath.split("/");
        String fileName = split[split.length - 1];
        String path = storagePath;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length - 1; i++) {
            String str = split[i];
            if (!str.isEmpty()) {
                sb.append("/" + str);
                path = sb.toString();
            }
        }
        uSDKLogger.d("MonitorPlaybackService startRecording: path = " + path + " fileName = " + fileName);
        // Returns the player's own answer to startRecord. Position updates are dropped, and the
        // final result code maps to RET_USDK_OK at 0 and to ERR_USDK_PLAYER_COMMON_FAILURE
        // otherwise.
        return player.startRecord(path, fileName, new IRecordListener() {
            @Override
            public void onStartRecord() {
                iRecordingCallback.onStartRecord();
            }

            @Override
            public void onPositionUpdated(long l, long l1) {

            }

            @Override
            public void onResult(int i, String s) {

                if (0 == i) {
                    iRecordingCallback.onResult(s, ErrorConst.RET_USDK_OK.toError());

                } else {
                    uSDKError error = ErrorConst.ERR_USDK_PLAYER_COMMON_FAILURE.toError();
                    error.setFailureReason(String.valueOf(i));
                    iRecordingCallback.onResult(s, error);
                }

            }
        });
    }

    @Override
    public void stopRecording() {
        player.stopRecord();
    }

    /**
     * 请求临时授权信息
     */
    private void requestTempAccessInfo() {
        HttpRequestManager.getInstance().getTempAccessInfo(this.deviceSerial, "", new IResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((DeviceTempAccessResponse) data);
            }

            public void handleResponse(DeviceTempAccessResponse responseEntity) {
                uSDKLogger.d("videoPlayback onSuccess: data = " + responseEntity);
                // After release() the answer is dropped: nothing is registered for a null serial.
                if (player == null) {
                    return;
                }

                if (responseEntity != null && responseEntity.isSuccess()) {

                    // accessId, accessToken and tId must all be present, while serviceId is not
                    // checked. accessId must be decimal text, because Long.parseLong throws on
                    // anything else inside this callback.
                    if (responseEntity.getPayload() != null && responseEntity.getPayload().getAccessId() != null
                            && responseEntity.getPayload().getAccessToken() != null && responseEntity.getPayload().getTId() != null) {
                        IoTVideoManager.getInstance().register(deviceSerial, Long.parseLong(responseEntity.getPayload().getAccessId()), responseEntity.getPayload().getAccessToken());
                        deviceId = responseEntity.getPayload().getTId();
                        serviceId = responseEntity.getPayload().getServiceId();

                        if (callback != null) {
                            callback.onSuccess(null);
                        }

                        //更新token
                        startUpdateTimer(responseEntity.getPayload().getExpireTime());
                    } else if (callback != null) {
                        callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
                    }
                } else if (callback != null) {
                    callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
                }
            }

            @Override
            public void onError(Exception e) {
                uSDKLogger.d("videoPlayback onError: e = " + e.toString());
                if (callback != null) {
                    callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
                }
            }
        });
    }


    private void startUpdateTimer(long expiredTime) {
        // Whole hours left on the token, less one, by integer division: an expiry 5.5 h ahead
        // gives 19,800,000 / 3,600,000 = 5, minus 1 = 4. expireTime must be epoch milliseconds,
        // the unit of System.currentTimeMillis. Less than two hours left gives 0 or a negative
        // value, which is raised to 1.
        long updateTimeHour = (expiredTime - System.currentTimeMillis()) / 3600000 - 1;
        uSDKLogger.d("startUpdateTimer: updateTimeHour : %s", updateTimeHour);
        // 根据过期时间计算刷新刷新
        scheduleUpdateTask(Math.max(updateTimeHour, 1));
    }

    private void updateTempAccessInfo() {
        // Refresh path used by the timer: only the access token is replaced, through updateToken.
        // deviceId and serviceId keep their first values, and a failure is only logged, with the
        // next try at the next scheduled run.
        HttpRequestManager.getInstance().getTempAccessInfo(this.deviceSerial, "", new IResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                handleResponse((DeviceTempAccessResponse) data);
            }

            public void handleResponse(DeviceTempAccessResponse deviceTempAccessResponse) {
                if (deviceTempAccessResponse != null && deviceTempAccessResponse.isSuccess()) {
                    if (deviceTempAccessResponse.getPayload() != null && deviceTempAccessResponse.getPayload().getAccessToken() != null) {
                        boolean isUpdateSuccess = IoTVideoManager.getInstance().updateToken(deviceTempAccessResponse.getPayload().getAccessToken());
                        uSDKLogger.d("updateTempAccessInfo onSuccess: isUpdateSuccess : %s", isUpdateSuccess);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                uSDKLogger.d("updateTempAccessInfo onError: e : %s", e.toString());
            }
        });
    }

    private void scheduleUpdateTask(long time) {
        // The initial delay and the period are both time hours. With 4, the first refresh runs 4
        // hours after scheduling and then 4 hours after each previous run ends, until
        // cancelUpdateTimer.
        updateTimer = uSDKAsyncTask.scheduleWithFixedDelayToFuture(() -> {
            updateAuthorizationInfo();
        }, time, time, TimeUnit.HOURS);
    }

    private void updateAuthorizationInfo() {
        uSDKLogger.d("updateAuthorizationInfo start");
        updateTempAccessInfo();
    }

    private void cancelUpdateTimer() {

        // cancel(true) may interrupt a refresh in progress; clearing the field makes a second call
        // do nothing.
        if (updateTimer != null && !updateTimer.isCancelled()) {
            updateTimer.cancel(true);
            updateTimer = null;
        }
    }

    @Override
    public void onError(int error) {
        uSDKLogger.d("MonitorPlaybackService onError: error = " + error);
        if (playerListener == null) {
            uSDKLogger.d("MonitorPlayerService onError mMonitorPlayerListener is null");
            return;
        }
        if (callback == null) {
            uSDKLogger.d("MonitorPlayerService onError mICallback is null");
            return;
        }
        uSDKError error1 = ErrorMapper.fromCode(error);
        HashMap<String, String> extendedInfo = new HashMap<>(1);
        extendedInfo.put("monitor_error_code", String.valueOf(error));
        error1.setExtendedInfo(extendedInfo);
        playerListener.onError(error1);
    }

    @Override
    public void onPrepared() {
        uSDKLogger.d("onPrepared: ");
    }

    @Override
    public void onStatus(int playerStatus) {
        uSDKLogger.d("MonitorPlayerService onStatus : %s", playerStatus);
        if (playerListener == null) {
            uSDKLogger.d("MonitorPlayerService onStatus mMonitorPlayerListener is null");
            return;
        }
        // player status codes as reported by the playback player
        switch (playerStatus) {
            case 0:
                playerListener.onStateChanged(PlayerState.STATE_IDLE);
                break;
            case 1:
                playerListener.onStateChanged(PlayerState.STATE_INITIALIZED);
                break;
            case 2:
                playerListener.onStateChanged(PlayerState.STATE_PREPARING);
                break;
            case 3:
                playerListener.onStateChanged(PlayerState.STATE_READY);
                break;
            case 4:
                playerListener.onStateChanged(PlayerState.STATE_LOADING);
                break;
            case 5:
                playerListener.onStateChanged(PlayerState.STATE_PLAY);
                startBitrateTimer();
                break;
            case 6:
                playerListener.onStateChanged(PlayerState.STATE_PAUSE);
                break;
            case 7:
                playerListener.onStateChanged(PlayerState.STATE_STOP);
                stopBitrateTimer();
                break;
            case 8:
                playerListener.onStateChanged(PlayerState.STATE_SEEKING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTime(long time) {
        uSDKLogger.d("MonitorPlaybackService onTime: time = " + time);
        if (playerListener != null) {
            playerListener.onProgressUpdated(time);
        }
    }

    @Override
    protected void timeout() {
        uSDKLogger.d("MonitorPlaybackService timeout");
        if (transmission != null) {
            transmission.stop();
        }
        if (imageCallback != null) {
            imageCallback.onFailure(ErrorConst.ERR_USDK_TIMEOUT.toError());
        }

    }

    /**
     * The listener object is built once and reused, so adding and removing always use the same
     * instance. It pauses the player when the app goes to the background and resumes it on return,
     * but only while playClicked is set.
     */
    private void registerSystemListener() {
        if (null == systemListener) {
            systemListener = new ISystemListener() {
                @Override
                public void onAppStateChanged(boolean foreground) {
                    if (!playClicked) {
                        uSDKLogger.d("onAppStateChanged: isClickPlay is false");
                        return;
                    }
                    if (foreground) {
                        player.resume(new IPropertySettingListener() {
                            @Override
                            public void onResult(int i, String s) {

                            }
                        });
                    } else {
                        player.pause(new IPropertySettingListener() {
                            @Override
                            public void onResult(int i, String s) {

                            }
                        });
                    }
                }
            };
        }

        SDKManager.getInstance().addSystemListener(systemListener);
    }

    private void unregisterSystemListener() {
        if (null == systemListener) {
            uSDKLogger.e("unRegisterSystemListener with a null SystemListener object");
            return;
        }
        SDKManager.getInstance().rmSystemListener(systemListener);
    }

    @Override
    public void onPlayFileFinished(long l) {
        uSDKLogger.d("MonitorPlaybackService onPlayFileFinished: l = " + l);
        // A finished file is passed on as onPlayFileFinished, with the player's value.
        if (playerListener != null) {
            playerListener.onPlayFileFinished(l);
        }

    }

    @Override
    public void onPlayFileStart(long fileTime) {
        uSDKLogger.d("MonitorPlaybackService onPlayFileStart: ");
    }

    @Override
    public void onSeekRet(boolean success, long error) {
        uSDKLogger.d("MonitorPlaybackService onSeekRet: b = " + success + " l = " + error);

    }

    @Override
    public void onViewerNumberChanged(byte viewers) {
        uSDKLogger.d("MonitorPlaybackService onViewerNumberChanged: ");
    }

    // 0 = alarm image, 1 = event image, anything else = normal image
    private PlayerImageType toImageType(int type) {
        if (type == 0) {
            return PlayerImageType.IMAGE_TYPE_ALARM;
        } else if (type == 1) {
            return PlayerImageType.IMAGE_TYPE_EVENT;
        } else {
            return PlayerImageType.IMAGE_TYPE_NORAM;
        }

    }

    /**
     * Samples every two seconds after an initial two-second wait; the null check keeps a single
     * sampler however many times STATE_PLAY arrives.
     */
    private void startBitrateTimer() {
        if (bitrateTimer == null) {
            bitrateTimer = uSDKAsyncTask.scheduleWithFixedDelayToFuture(() -> reportBitrate(), 2, 2, TimeUnit.SECONDS);
        }
    }

    private void reportBitrate() {
        // The rate is read even when no listener is set; when one is, the value goes out through
        // onBitrateUpdated as the player reports it.
        int bytesPerSecond = getBytesPerSecond();

        if (playerListener != null) {
            playerListener.onBitrateUpdated(bytesPerSecond);
        }
    }

    private void stopBitrateTimer() {
        // Before cancelling, the listener gets a final 0 so that a display does not keep showing
        // the last rate; cancel(true) may interrupt a sample in progress.
        if (bitrateTimer != null) {
            if (!bitrateTimer.isCancelled()) {
                if (playerListener != null) {
                    playerListener.onBitrateUpdated(0);
                }
                bitrateTimer.cancel(true);
                bitrateTimer = null;
            }
        }
    }

}
