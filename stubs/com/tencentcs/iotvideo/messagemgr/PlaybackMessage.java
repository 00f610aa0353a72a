// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): one page of a camera's recordings.
package com.tencentcs.iotvideo.messagemgr;

import java.util.ArrayList;
import java.util.List;

public class PlaybackMessage {
    public int currentPage;
    public int pageCount;
    public List<PlaybackNode> playbackList = new ArrayList<>();

    public static class PlaybackNode {
        public long startTime;
        public long endTime;
        public String recordType;

        public PlaybackNode(long startTime, long endTime, String recordType) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.recordType = recordType;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getRecordType() {
            return recordType;
        }
    }
}
