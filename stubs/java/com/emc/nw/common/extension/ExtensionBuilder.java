/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.common.extension;

import com.vmware.vim25.Extension;

import java.util.List;

/**
 * Builds the vCenter extension of the UI plug-in from the values it is given.
 */
public class ExtensionBuilder {
    private final Extension extension = new Extension();

    public ExtensionBuilder company(String company) {
        extension.setCompany(company);
        return this;
    }

    public ExtensionBuilder key(String key) {
        extension.setKey(key);
        return this;
    }

    public ExtensionBuilder version(String version) {
        extension.setVersion(version);
        return this;
    }

    public ExtensionBuilder description(String description) {
        extension.setSummary(description);
        return this;
    }

    public ExtensionBuilder label(String label) {
        extension.setLabel(label);
        return this;
    }

    public ExtensionBuilder url(String url) {
        extension.setUrl(url);
        return this;
    }

    public ExtensionBuilder vcenterIl8nMsgsPath(String path) {
        extension.setResourcePath(path);
        return this;
    }

    public ExtensionBuilder taskIds(List<String> taskIds) {
        extension.setTaskIds(taskIds);
        return this;
    }

    public ExtensionBuilder eventIds(List<String> eventIds) {
        extension.setEventIds(eventIds);
        return this;
    }

    public ExtensionBuilder faultIds(List<String> faultIds) {
        extension.setFaultIds(faultIds);
        return this;
    }

    public ExtensionBuilder clientType(String clientType) {
        extension.setClientType(clientType);
        return this;
    }

    public Extension build() {
        return extension;
    }
}
