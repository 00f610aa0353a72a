package com.galdarix.uhome.selfservicesupermarket.base;

/**
 * MVP view: receives its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
