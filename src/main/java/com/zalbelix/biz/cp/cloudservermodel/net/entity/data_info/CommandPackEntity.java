/*
 * Wraps a converted CommandEntity together with the data source it came from; build fills both
 * from one InnerInfo.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class CommandPackEntity {
    private String dataSource;//数据来源
    private CommandEntity command;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public CommandEntity getCommand() {
        return command;
    }

    public void setCommand(CommandEntity command) {
        this.command = command;
    }

    /**
     * Copies dataSource as is and hands every command field to CommandEntity.convert, so the
     * mapping rules live there.
     */
    public static CommandPackEntity build(InnerInfo cmdInnerInfo) {
        CommandPackEntity pack = new CommandPackEntity();
        pack.setDataSource(cmdInnerInfo.getDataSource());
        pack.setCommand(CommandEntity.convert(cmdInnerInfo));
        return pack;
    }

}
