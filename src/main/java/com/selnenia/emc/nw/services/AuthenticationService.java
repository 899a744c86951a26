package com.selnenia.emc.nw.services;

import com.selnenia.emc.nw.security.auth.ajax.AjaxAuthenticationProvider;

public interface AuthenticationService {
    /**
     * @param username
     * @param password
     * @param localAddr
     * @param port
     * @param isVCenterPlugin
     * @param callingHost
     * @param authcIp
     * @param authcPort
     * @return SUCCESS, BAD_CREDS for bad credentials, BAD_VCENTER for incorrect vcenter registration,
     *         OTHER_EXCEPTION for any other exception
     */
    AjaxAuthenticationProvider.LOGIN_RESULTS authenticate(final String username, final String password, String localAddr, long port, boolean isVCenterPlugin,
        String callingHost, String authcIp, Long authcPort);
}
