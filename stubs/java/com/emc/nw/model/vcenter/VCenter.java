/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.vcenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The inventory tree of one vCenter.
 */
public class VCenter {
    private String name;
    private List<VCenterClient> children = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<VCenterClient> getChildren() {
        return children;
    }

    public void setChildren(List<VCenterClient> children) {
        this.children = children;
    }
}
