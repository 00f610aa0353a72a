/*
 * Groups the options of one setting: a type code, an index and the list of PopEntity choices, each
 * with a name, a command string, an int drawable and a selected flag. Nothing here keeps index and
 * the selected flags in agreement or holds index inside the list's range, so whoever fills the
 * list must do that.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.util.List;

/**
 * The choices of one panel setting (mode, fan, ...) for the state pop.
 */
public class PopStateList {

    private int type;
    private int index;
    private List<PopEntity> stateList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<PopEntity> getStateList() {
        return stateList;
    }

    public void setStateList(List<PopEntity> stateList) {
        this.stateList = stateList;
    }

    public static class PopEntity {

        private String name;
        private String command;
        private int drawable;
        private boolean selected;

        /**
         * Leaves name and command null, drawable 0 and selected false until the setters run.
         */
        public PopEntity() {
        }

        /**
         * Sets all four fields in one step.
         */
        public PopEntity(String name, String command, int drawable, boolean selected) {
            this.name = name;
            this.command = command;
            this.drawable = drawable;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
