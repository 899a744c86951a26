/*
 * Stand-in for the backup server's REST client library (not the maker's code), written from its
 * callers; it answers from the backup server stand-in, NwServerStandIn.
 */
package com.emc.nw.common.nwrestapi.impl;

import com.emc.nw.common.exception.VdrException;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;

/**
 * Calls of the server's internal API.
 */
public class InternalApi {

    /** True when the user is an administrator of the server. */
    public boolean validateAdminLogin(NwRestApiInfo info) throws VdrException {
        NwServerStandIn.User user = NwServerStandIn.user(info);
        return user != null && user.admin;
    }
}
