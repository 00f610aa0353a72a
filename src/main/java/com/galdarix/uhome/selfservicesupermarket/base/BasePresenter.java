package com.galdarix.uhome.selfservicesupermarket.base;

/**
 * MVP presenter: subscribe when its view shows, unSubscribe (drop pending requests) when it goes.
 */
public interface BasePresenter {
    void subscribe();

    void unSubscribe();
}
