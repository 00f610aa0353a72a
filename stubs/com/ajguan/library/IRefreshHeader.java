// Stand-in for EasyRefreshLayout (com.ajguan.library): a header view that follows the stages of a pull.
package com.ajguan.library;

public interface IRefreshHeader {
    void reset();

    void pull();

    void refreshing();

    void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isTouch, State state);

    void complete();
}
