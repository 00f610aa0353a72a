// Stand-in for EasyRefreshLayout (com.ajguan.library): how the layout loads more at the end of its content.
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL, ADVANCE_MODEL, NONE
}
