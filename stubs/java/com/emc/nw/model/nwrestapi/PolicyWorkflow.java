/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.nwrestapi;

import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A workflow of a policy.
 */
public class PolicyWorkflow {
    private String name;
    private List<String> protectionGroups;
    private XMLGregorianCalendar nextStartDate;
    private Boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getProtectionGroups() {
        return protectionGroups;
    }

    public void setProtectionGroups(List<String> protectionGroups) {
        this.protectionGroups = protectionGroups;
    }

    public XMLGregorianCalendar getNextStartDate() {
        return nextStartDate;
    }

    public void setNextStartDate(XMLGregorianCalendar nextStartDate) {
        this.nextStartDate = nextStartDate;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
