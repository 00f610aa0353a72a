/*
 * Extends the live-player contract with recorded-playback operations. The query methods search
 * dates, existing days, record pages, lists, photos and play addresses over a start and end time,
 * and report results asynchronously through MonitorPlaybackListener. Thumbnails come back as raw
 * bytes through ICallback. Playback itself is driven by setDataResource or seekTo with a play time
 * and a MessagePlaybackNode, then by prepare, pause and resume.
 */
package com.galdarix.uhome.video;

import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.video.api.MonitorPlaybackListener;
import com.galdarix.uhome.video.bean.DateBean;
import com.galdarix.uhome.video.bean.MessagePlaybackNode;
import com.galdarix.uhome.video.bean.MonitorPhotoListBean;
import com.galdarix.uhome.video.bean.MonitorPlaybackExistDateMessage;
import com.galdarix.uhome.video.bean.MonitorPlaybackMessage;
import com.galdarix.uhome.video.bean.PlayAddressBean;
import com.galdarix.uhome.video.bean.VideoPlayListBean;

import java.util.List;

public interface MonitorPlaybackApi extends MonitorPlayerApi {
    // 检索年月日
    void queryPlaybackDates(int year, MonitorPlaybackListener<DateBean> monitorPlaybackListener);

    // 检索回放天数
    void queryExistDates(long startTime, long endTime, int pageNumber, int pageSize, MonitorPlaybackListener<MonitorPlaybackExistDateMessage> monitorPlaybackListener);

    // 检索回放列表
    void queryPlaybackRecords(long startTime, long endTime, int pageNumber, int pageSize, String recordType, MonitorPlaybackListener<MonitorPlaybackMessage> monitorPlaybackListener);

    // 检索回放列表
    void queryPlaybackList(long startTime, long endTime, MonitorPlaybackListener<List<VideoPlayListBean.DataBean>> monitorPlaybackListener);

    /**
     * Takes the same pair of arguments as setDataResource: a play time and the node it belongs to.
     */
    void seekTo(long nPlayTime, MessagePlaybackNode messagePlaybackNode);

    /**
     * Paged by pageNumber and pageSize, like queryExistDates and queryPlaybackRecords.
     */
    void queryPhotoList(long startTime, long endTime, int pageNumber, int pageSize, MonitorPlaybackListener<List<MonitorPhotoListBean>> monitorPlaybackListener);

    void queryPlaybackAddress(long startTime, long endTime, MonitorPlaybackListener<PlayAddressBean> monitorPlaybackListener);

    void prepare();

    void pause();

    /**
     * The thumbnail arrives as a byte array through the callback, identified by photoId and
     * limited by timeout.
     */
    void queryThumbnail(int photoId, int timeout, ICallback<byte[]> iCallback);

    void setDataResource(long nPlayTime, MessagePlaybackNode messagePlaybackNode);

    boolean isPlaybackActive();

    void resume();
}
