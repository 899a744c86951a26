/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): a plain bean.
 */
package com.vmware.vim25;

/**
 * Points at a server-side object by type and value.
 */
public class ManagedObjectReference {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
