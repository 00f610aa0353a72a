/*
 * Immutable binding state made of a numeric code plus an optional name and description. The class
 * does not override equals or hashCode, so two instances with the same code are still different
 * objects under equals.
 */
package com.galdarix.uhome.usdk.bind.state;

public final class BindState {
    private final int code;
    private final String name;
    private final String desc;

    /**
     * Name and desc default to empty strings, so new BindState(3).toString() gives
     * BindState{code=3, name='', desc=''}.
     */
    public BindState(int code) {
        this(code, "", "");
    }

    public BindState(int code, String name, String desc) {
        this.code = code;
        this.name = name;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "BindState{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
