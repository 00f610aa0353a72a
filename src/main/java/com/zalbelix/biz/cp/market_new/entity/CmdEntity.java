/*
 * Pairs a command name with its value as two strings and checks neither.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * One command of a device panel: the command and its value.
 */
public class CmdEntity implements Serializable {

    private String cmd;
    private String status;

    /**
     * Leaves both fields null until the setters run.
     */
    public CmdEntity() {
    }

    public CmdEntity(String cmd, String status) {
        this.cmd = cmd;
        this.status = status;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
