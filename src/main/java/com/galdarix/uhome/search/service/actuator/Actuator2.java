package com.galdarix.uhome.search.service.actuator;

/**
 * 搜索执行器。
 *
 */
public interface Actuator2<R> {

    // 启动
    void start();

    // 停止
    void stop();

    // 是否已经启动
    boolean isRunning();

    // 搜索的过程中产生的结果
    R getResult();

}
