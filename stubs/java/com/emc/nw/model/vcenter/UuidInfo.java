/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.vcenter;

import java.util.ArrayList;
import java.util.List;

/**
 * An indexed inventory entry of a vCenter tree.
 */
public class UuidInfo {
    private String name;
    private String path;
    private String type;
    private String parentKey;
    private List<String> childKeys = new ArrayList<>();
    private String morefId;
    private String hostMorefId;
    private String virtualDiskName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public List<String> getChildKeys() {
        return childKeys;
    }

    public void setChildKeys(List<String> childKeys) {
        this.childKeys = childKeys;
    }

    public String getMorefId() {
        return morefId;
    }

    public void setMorefId(String morefId) {
        this.morefId = morefId;
    }

    public String getHostMorefId() {
        return hostMorefId;
    }

    public void setHostMorefId(String hostMorefId) {
        this.hostMorefId = hostMorefId;
    }

    public String getVirtualDiskName() {
        return virtualDiskName;
    }

    public void setVirtualDiskName(String virtualDiskName) {
        this.virtualDiskName = virtualDiskName;
    }
}
