/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): the operations of the
 * vSphere API that the service calls.
 */
package com.vmware.vim25;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;

/**
 * The vSphere API port.
 */
@WebService(name = "VimPortType", targetNamespace = "urn:vim25")
public interface VimPortType {

    /**
     * Only six operations are declared here, where the real vSphere port type has hundreds, so
     * code calling any other vSphere operation will not compile against this stub.
     */
    @WebMethod(operationName = "RetrieveServiceContent")
    @WebResult(name = "returnval", targetNamespace = "urn:vim25")
    ServiceContent retrieveServiceContent(@WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this)
            throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "Login")
    @WebResult(name = "returnval", targetNamespace = "urn:vim25")
    UserSession login(@WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this,
            @WebParam(name = "userName", targetNamespace = "urn:vim25") String userName,
            @WebParam(name = "password", targetNamespace = "urn:vim25") String password,
            @WebParam(name = "locale", targetNamespace = "urn:vim25") String locale)
            throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, RuntimeFaultFaultMsg;

    @WebMethod(operationName = "Logout")
    void logout(@WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "FindExtension")
    @WebResult(name = "returnval", targetNamespace = "urn:vim25")
    Extension findExtension(@WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this,
            @WebParam(name = "extensionKey", targetNamespace = "urn:vim25") String extensionKey) throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "RegisterExtension")
    void registerExtension(@WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this,
            @WebParam(name = "extension", targetNamespace = "urn:vim25") Extension extension) throws RuntimeFaultFaultMsg;

    @WebMethod(operationName = "UnregisterExtension")
    void unregisterExtension(@WebParam(name = "_this", targetNamespace = "urn:vim25") ManagedObjectReference _this,
            @WebParam(name = "extensionKey", targetNamespace = "urn:vim25") String extensionKey)
            throws NotFoundFaultMsg, RuntimeFaultFaultMsg;
}
