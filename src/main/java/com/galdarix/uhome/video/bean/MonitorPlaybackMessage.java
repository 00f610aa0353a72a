/*
 * One page of card recordings, with currentPage and pageCount for paging. The int fields default
 * to 0 when a reply leaves them out.
 */
package com.galdarix.uhome.video.bean;

import java.util.List;

/**
 * One page of the recordings on the camera's card.
 */
public class MonitorPlaybackMessage {
    private int currentPage;
    private int pageCount;
    /**
     * Null until set; each node gives one recording's start, end and record type.
     */
    private List<MessagePlaybackNode> playbackList;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<MessagePlaybackNode> getPlaybackList() {
        return playbackList;
    }

    public void setPlaybackList(List<MessagePlaybackNode> playbackList) {
        this.playbackList = playbackList;
    }
}
