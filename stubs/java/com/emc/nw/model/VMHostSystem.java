/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

/**
 * A host or standalone compute resource.
 */
public class VMHostSystem extends VMBaseObject {
}
