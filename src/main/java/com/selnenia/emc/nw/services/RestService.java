/*
 * Builds an NwRestApiInfo for the current connection from the request's local host name and port
 * and from its X-Authorization token, read through TokenAccessService. The token gives the
 * audience as access, the subject as user, and an optional authc IP and port from the token
 * header, with a default port when only an IP is usable.
 */
package com.selnenia.emc.nw.services;

import com.selnenia.emc.nw.model.LoginRequest;
import com.emc.nw.common.util.NWUtils;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RestService {

    @Autowired
    TokenAccessService tokenAccessService;
    
    Logger logger = LoggerFactory.getLogger(this.getClass().getName());

    public NwRestApiInfo getConnInfo(HttpServletRequest req) {
        String serverIP = req.getLocalName();
        String port = String.valueOf(req.getLocalPort());
        String header = req.getHeader("X-Authorization");
        String access = tokenAccessService.getAccess(header);
        String user = tokenAccessService.getSubject(header);
        // Header values come back as null when the token lacks them
        String authcIp = tokenAccessService.getHeaderParamValueFromToken(header, LoginRequest.REQUEST_PARAM_AUTHC_IP);
        // A value spelled "null", in any case and with surrounding spaces, counts as absent just
        // like a real null.
        if(authcIp == null || authcIp.trim().equalsIgnoreCase("null")) {
            authcIp = null;
        }
        Long authcPort = null;
        try {
            String authPort = tokenAccessService.getHeaderParamValueFromToken(header, LoginRequest.REQUEST_PARAM_AUTHC_PORT);
            if(authPort != null && !authPort.trim().equalsIgnoreCase("null")) {
                authcPort = Long.parseLong(authPort);
            }
                    
        }catch(NumberFormatException ne) {
            // A port that does not parse leaves authcPort null, so the default below may still
            // apply.
            logger.warn("Error parsing authc port (authcPort- " + authcPort +  ") : " + ne.getMessage());
        }
        // The default applies only with a non-blank IP: an IP with port "0" parses to 0 and is
        // replaced; a blank IP keeps whatever port was parsed.
        if(!StringUtils.isBlank(authcIp) && (authcPort == null || authcPort <= 0)) {
            authcPort = NWUtils.AUTHC_SERVER_DEFAULT_PORT;
        }
        // access and user are null when the token cannot be read, since both lookups return null
        // on failure.
        NwRestApiInfo connInfo = new NwRestApiInfo(serverIP, user, access, Long.valueOf(port),"", authcIp, authcPort);
        return connInfo;
    }

}
