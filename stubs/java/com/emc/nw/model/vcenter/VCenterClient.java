/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.vcenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a vCenter inventory tree.
 */
public class VCenterClient {
    private String name;
    private String type;
    private String morefId;
    private String uuid;
    private String path;
    private List<VirtualDisk> disks;
    private List<VCenterClient> children = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMorefId() {
        return morefId;
    }

    public void setMorefId(String morefId) {
        this.morefId = morefId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<VirtualDisk> getDisks() {
        return disks;
    }

    public void setDisks(List<VirtualDisk> disks) {
        this.disks = disks;
    }

    public List<VCenterClient> getChildren() {
        return children;
    }

    public void setChildren(List<VCenterClient> children) {
        this.children = children;
    }
}
