/*
 * Carries the parameters of a paged request for a gateway's scene list: the gateway id, a page
 * size and a cursor offset, each under its own JSON key.
 */
package com.galdarix.library.sumhttp.bean.dto;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取网关场景列表
 */
public class LocalSceneListDto {
    /**
     * 网关ID
     */
    @JSONField(name = "gatewayId")
    private String gatewayId;

    /**
     * 每页数量
     */
    @JSONField(name = "limit")
    private int limit;

    /**
     * 数据位移
     */
    @JSONField(name = "cursor")
    private int cursor;

    public LocalSceneListDto() {
    }

    public int getCursor() {
        return cursor;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public int getLimit() {
        return limit;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        // The label printed is LocalSceneList, not the class name, so searches in logs must use
        // that prefix.
        return "LocalSceneList{" +
                "gatewayId='" + gatewayId + '\'' +
                ", limit=" + limit +
                ", cursor=" + cursor +
                '}';
    }
}
