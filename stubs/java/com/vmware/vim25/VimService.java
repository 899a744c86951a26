/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): the JAX-WS service, made
 * without a WSDL; the caller sets the endpoint address.
 */
package com.vmware.vim25;

import javax.xml.namespace.QName;

import jakarta.xml.ws.Service;

/**
 * The vSphere API service.
 */
public class VimService extends Service {
    public static final QName SERVICE = new QName("urn:vim25Service", "VimService");
    public static final QName VIM_PORT = new QName("urn:vim25Service", "VimPort");

    public VimService() {
        super(null, SERVICE);
    }

    public VimPortType getVimPort() {
        return getPort(VIM_PORT, VimPortType.class);
    }
}
