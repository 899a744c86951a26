/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): a plain bean.
 */
package com.vmware.vim25;

/**
 * What the server is: product name, API type and versions.
 */
public class AboutInfo {
    private String fullName;
    private String apiType;
    private String version;
    private String apiVersion;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
