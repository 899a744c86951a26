/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): a JAX-WS fault.
 */
package com.vmware.vim25;

import jakarta.xml.ws.WebFault;

/**
 * The RuntimeFaultFault of the vSphere API.
 */
@WebFault(name = "RuntimeFaultFault", targetNamespace = "urn:vim25")
public class RuntimeFaultFaultMsg extends Exception {
    private static final long serialVersionUID = 1L;

    private final MethodFault faultInfo;

    public RuntimeFaultFaultMsg(String message, MethodFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public RuntimeFaultFaultMsg(String message, MethodFault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public MethodFault getFaultInfo() {
        return faultInfo;
    }
}
