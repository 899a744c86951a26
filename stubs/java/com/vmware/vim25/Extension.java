/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): a plain bean.
 */
package com.vmware.vim25;

import java.util.List;

/**
 * A registered extension (such as a UI plug-in).
 */
public class Extension {
    private String key;
    private String version;
    private String company;
    private String label;
    private String summary;
    private String url;
    private String clientType;
    private String resourcePath;
    /**
     * These list getters return null until a setter runs, unlike the JAXB-generated vSphere
     * binding, whose list getters create an empty list on first call and which has no list
     * setters.
     */
    private List<String> taskIds;
    private List<String> eventIds;
    private List<String> faultIds;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public List<String> getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }

    public List<String> getEventIds() {
        return eventIds;
    }

    public void setEventIds(List<String> eventIds) {
        this.eventIds = eventIds;
    }

    public List<String> getFaultIds() {
        return faultIds;
    }

    public void setFaultIds(List<String> faultIds) {
        this.faultIds = faultIds;
    }
}
