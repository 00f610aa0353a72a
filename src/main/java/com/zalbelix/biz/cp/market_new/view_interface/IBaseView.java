/*
 * Loading, tip and invalid token callbacks that the view interfaces below build on, plus three int
 * load kinds: first load, more, refresh.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

public interface IBaseView {
    public static final int LOAD_FIRST = 0;
    public static final int LOAD_MORE = 1;
    public static final int LOAD_REFRESH = 2;

    public void showLoading();

    public void hideLoading();

    public void showTips(String tips);

    public void onTokenInvalid(String tips);
}
