package com.galdarix.uhome.usdk.base.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用来组织并行事件的汇集 <br>
 * 闸包括两部分:门--容器 <br>
 * 容器: 用来接收事件 <br>
 * 门: 用来接收控制信息(打开/关闭)<br>
 * 通过对两者的独立控制,便可获得可组合可批量处理的并行事件
 *
 * @param <E> 事件类
 */

public class EventBrake<E> {

    // 门
    private final AtomicBoolean gate = new AtomicBoolean();

    //容器
    private final LinkedList<E> container = new LinkedList<>();

    /**
     * 闸门增加事件
     *
     * @param event event
     */
    public synchronized void add(E event) {
        container.addLast(event);
    }

    /**
     * 闸门关闭控制
     *
     * @return the result
     *
     */
    public boolean close() {
        // True only if the gate was open and this call closed it. Queued events stay in the
        // container.
        return gate.compareAndSet(true, false);
    }

    /**
     * 获取闸门第一个事件
     *
     * @return the event
     */
    public synchronized E getFirst() {
        // An empty container yields null instead of throwing.
        return container.size() > 0 ? container.getFirst() : null;
    }

    /**
     * 解闸目标
     *
     * @return the result
     */
    public synchronized List<E> getTargets() {
        // Returns a copy, so callers can iterate while others add or reset.
        return new ArrayList<>(container);
    }

    /**
     * 查询是否在刹车
     *
     * @return the result
     *
     */
    public boolean isBraking() {
        return gate.get();
    }

    /**
     * 闸门打开控制
     *
     * @return the result
     */
    public boolean open() {
        // True only for the closed-to-open transition, so only one concurrent opener wins.
        return gate.compareAndSet(false, true);
    }

    /**
     * 重置重置自动闸
     *
     */
    public synchronized void reset() {
        // Clears events only; the gate state is untouched.
        container.clear();
    }
}
