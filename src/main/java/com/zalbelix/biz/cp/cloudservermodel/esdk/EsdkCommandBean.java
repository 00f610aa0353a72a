package com.zalbelix.biz.cp.cloudservermodel.esdk;

/**
 * 热泵控制指令: the device's data source and the command sent to it.
 */
public class EsdkCommandBean {

    private String dataSource;
    private CommandBean command;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public CommandBean getCommand() {
        return command;
    }

    public void setCommand(CommandBean command) {
        this.command = command;
    }
}
