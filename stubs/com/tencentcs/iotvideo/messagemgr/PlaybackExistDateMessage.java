// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): one page of the days on which a camera recorded.
package com.tencentcs.iotvideo.messagemgr;

import java.util.ArrayList;
import java.util.List;

public class PlaybackExistDateMessage {
    public int currentPage;
    public int pageCount;
    public List<DateListNode> playbackList = new ArrayList<>();

    public static class DateListNode {
        /** The day's start, in seconds. */
        public long dateTime;

        public DateListNode(long dateTime) {
            this.dateTime = dateTime;
        }
    }
}
