/*
 * One page of the days that have recordings on the camera's card, with the current page number and
 * the page count. The caller can use these two numbers to decide whether to ask for another page.
 */
package com.galdarix.uhome.video.bean;

import java.util.List;

/**
 * One page of the days with recordings on the camera's card.
 */
public class MonitorPlaybackExistDateMessage {
    private int currentPage;
    private int pageCount;
    /**
     * Null until set; each node's dateTime marks one day with recordings.
     */
    private List<MonitorDateListNode> playbackList;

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

    public List<MonitorDateListNode> getPlaybackList() {
        return playbackList;
    }

    public void setPlaybackList(List<MonitorDateListNode> playbackList) {
        this.playbackList = playbackList;
    }
}
