/*
 * Stand-in for the vSphere binding's vmodl ManagedObjectReference (no registry serves it here):
 * a plain bean.
 */
package com.vmware.vim.binding.vmodl;

/**
 * Points at a vCenter object: its type, its value (moref) and the server's guid.
 */
public class ManagedObjectReference {
    private String type;
    private String value;
    private String serverGuid;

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

    public String getServerGuid() {
        return serverGuid;
    }

    public void setServerGuid(String serverGuid) {
        this.serverGuid = serverGuid;
    }
}
