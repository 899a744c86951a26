/*
 * Stand-in for the vSphere SOAP binding (no registry serves it here): a plain bean.
 */
package com.vmware.vim25;

/**
 * The detail of a SOAP fault.
 */
public class MethodFault {
}
