/*
 * Holds a String id and an int element address. The empty constructor leaves them at null and 0
 * until the setters run.
 */
package com.galdarix.uhome.control.base.mesh;

/**
 * A group of the user's mesh network, kept by MeshNetInfo under its id.
 */
public class MeshGroup {

    private String id;
    private int elementAddr;

    public MeshGroup() {
    }

    /**
     * Fills both fields in one step without checking either one, so any id, including null, and
     * any int address are kept as passed.
     */
    public MeshGroup(String id, int elementAddr) {
        this.id = id;
        this.elementAddr = elementAddr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    @Override
    public String toString() {
        return "MeshGroup{" +
                "id=" + id +
                ", elementAddr=" + elementAddr +
                '}';
    }
}
