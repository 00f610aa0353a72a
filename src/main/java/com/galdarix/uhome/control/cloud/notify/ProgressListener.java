package com.galdarix.uhome.control.cloud.notify;

/**
 * 进度监听器接口。
 *
 * <p>接收由 {@link ProgressHandler} 分发的进度事件。
 *
 * <p><b>线程模型：</b>进度不在主线程上分发。实现者必须在 Listener 内部自行切换线程。
 */
public interface ProgressListener {

    /**
     * 报告设备进度。
     *
     * @param type     进度类型
     * @param progress 进度
     */
    void onProgress(int type, int progress);

    /**
     * 如果该进度事件属于指定设备，返回 true。
     * 默认实现接受所有设备。
     */
    default boolean accepts(String devId) { return true; }
}
