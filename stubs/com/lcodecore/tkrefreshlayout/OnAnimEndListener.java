// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): told when the header's closing animation ends.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
