/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): a plain bean.
 */
package com.vmware.vim25;

/**
 * The managers of the service instance.
 */
public class ServiceContent {
    private ManagedObjectReference sessionManager;
    private ManagedObjectReference extensionManager;
    private AboutInfo about;

    public ManagedObjectReference getSessionManager() {
        return sessionManager;
    }

    public void setSessionManager(ManagedObjectReference sessionManager) {
        this.sessionManager = sessionManager;
    }

    public ManagedObjectReference getExtensionManager() {
        return extensionManager;
    }

    public void setExtensionManager(ManagedObjectReference extensionManager) {
        this.extensionManager = extensionManager;
    }

    public AboutInfo getAbout() {
        return about;
    }

    public void setAbout(AboutInfo about) {
        this.about = about;
    }
}
