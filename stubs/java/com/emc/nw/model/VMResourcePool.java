/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

/**
 * A resource pool.
 */
public class VMResourcePool extends VMBaseObject {
}
