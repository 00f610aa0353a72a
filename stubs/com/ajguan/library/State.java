// Stand-in for EasyRefreshLayout (com.ajguan.library): the stage of a pull to refresh.
package com.ajguan.library;

public enum State {
    RESET, PULL, REFRESHING, COMPLETE
}
