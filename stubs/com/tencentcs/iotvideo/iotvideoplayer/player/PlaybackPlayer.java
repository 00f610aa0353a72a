// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): plays a camera's recordings: lists them, and plays, pauses, resumes and seeks.
package com.tencentcs.iotvideo.iotvideoplayer.player;

import android.os.Handler;
import android.os.Looper;

import com.tencentcs.iotvideo.IPropertySettingListener;
import com.tencentcs.iotvideo.messagemgr.IPlaybackInnerUserDataLister;
import com.tencentcs.iotvideo.messagemgr.PlaybackExistDateMessage;
import com.tencentcs.iotvideo.messagemgr.PlaybackMessage;
import com.tencentcs.iotvideo.utils.rxjava.IResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import standin.CameraServer;

public class PlaybackPlayer extends BasePlayer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private IPlaybackInnerUserDataLister innerListener;
    private PlaybackMessage.PlaybackNode node;

    public void setPlaybackInnerUserDataLister(IPlaybackInnerUserDataLister listener) {
        innerListener = listener;
    }

    /** Plays this recording from the time given (seconds). */
    public void setDataResource(String deviceId, long time, PlaybackMessage.PlaybackNode node) {
        // The time argument is ignored, and play reports the recording's own start time, whereas
        // the SDK starts playback from the given time.
        setDataResource(deviceId);
        this.node = node;
    }

    @Override
    public void play() {
        super.play();
        if (isPlaying() && innerListener != null && node != null) {
            innerListener.onPlayFileStart(node.startTime);
        }
    }

    public void seek(long time, PlaybackMessage.PlaybackNode node) {
        boolean ok = isConnectedDevice() && node != null && time >= node.startTime && time <= node.endTime;
        if (ok) {
            this.node = node;
            if (timeListener != null) {
                timeListener.onTime(time);
            }
        }
        if (innerListener != null) {
            innerListener.onSeekRet(ok, ok ? 0 : ERROR_DEVICE_OFFLINE);
        }
    }

    public void pause(IPropertySettingListener listener) {
        if (!isPlaying()) {
            listener.onResult(-1, "not playing");
            return;
        }
        setState(STATE_PAUSE);
        listener.onResult(0, "paused");
    }

    public void resume(IPropertySettingListener listener) {
        if (state != STATE_PAUSE) {
            listener.onResult(-1, "not paused");
            return;
        }
        setState(STATE_PLAY);
        listener.onResult(0, "resumed");
    }

    /** A page of the camera's recordings between the times (seconds) of this type (null or empty: all). */
    public static void getPlaybackListV2(String deviceId, long startTime, long endTime, int pageNumber, int pageSize,
                                         String recordType, IResultListener<PlaybackMessage> listener) {
        listener.onStart();
        MAIN.post(() -> {
            CameraServer.Camera camera = CameraServer.online(deviceId);
            if (camera == null) {
                listener.onError(ERROR_DEVICE_OFFLINE, "device offline");
                return;
            }
            List<PlaybackMessage.PlaybackNode> all = new ArrayList<>();
            for (Object[] r : camera.records(startTime, endTime)) {
                if (recordType == null || recordType.isEmpty() || recordType.equals(r[2])) {
                    all.add(new PlaybackMessage.PlaybackNode((long) r[0], (long) r[1], (String) r[2]));
                }
            }
            PlaybackMessage message = new PlaybackMessage();
            page(all, pageNumber, pageSize, message.playbackList);
            message.currentPage = pageNumber;
            message.pageCount = pageCount(all.size(), pageSize);
            listener.onSuccess(message);
        });
    }

    /** A page of the days (their start, in seconds) on which the camera recorded between the times. */
    public static void getExistRecordDateList(String deviceId, long startTime, long endTime, int pageNumber, int pageSize,
                                              IResultListener<PlaybackExistDateMessage> listener) {
        listener.onStart();
        MAIN.post(() -> {
            CameraServer.Camera camera = CameraServer.online(deviceId);
            if (camera == null) {
                listener.onError(ERROR_DEVICE_OFFLINE, "device offline");
                return;
            }
            TreeSet<Long> days = new TreeSet<>();
            for (Object[] r : camera.records(startTime, endTime)) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis((long) r[0] * 1000);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                days.add(c.getTimeInMillis() / 1000);
            }
            List<PlaybackExistDateMessage.DateListNode> all = new ArrayList<>();
            for (long day : days) {
                all.add(new PlaybackExistDateMessage.DateListNode(day));
            }
            PlaybackExistDateMessage message = new PlaybackExistDateMessage();
            page(all, pageNumber, pageSize, message.playbackList);
            message.currentPage = pageNumber;
            message.pageCount = pageCount(all.size(), pageSize);
            listener.onSuccess(message);
        });
    }

    /** Pages are numbered from 1. */
    private static <T> void page(List<T> all, int pageNumber, int pageSize, List<T> into) {
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            into.add(all.get(i));
        }
    }

    private static int pageCount(int size, int pageSize) {
        return pageSize <= 0 ? 0 : (size + pageSize - 1) / pageSize;
    }
}
