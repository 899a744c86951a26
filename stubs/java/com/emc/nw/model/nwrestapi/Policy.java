/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.nwrestapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A data protection policy.
 */
public class Policy {
    private String name;
    private List<PolicyWorkflow> workflows = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PolicyWorkflow> getWorkflows() {
        return workflows;
    }

    public void setWorkflows(List<PolicyWorkflow> workflows) {
        this.workflows = workflows;
    }
}
