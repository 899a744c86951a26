/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): a JAX-WS fault.
 */
package com.vmware.vim25;

import jakarta.xml.ws.WebFault;

/**
 * The NotFoundFault of the vSphere API.
 */
@WebFault(name = "NotFoundFault", targetNamespace = "urn:vim25")
public class NotFoundFaultMsg extends Exception {
    private static final long serialVersionUID = 1L;

    private final MethodFault faultInfo;

    public NotFoundFaultMsg(String message, MethodFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public NotFoundFaultMsg(String message, MethodFault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public MethodFault getFaultInfo() {
        return faultInfo;
    }
}
