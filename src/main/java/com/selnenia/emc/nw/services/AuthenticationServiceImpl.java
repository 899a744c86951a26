/*
 * Checks a login against the remote server and reports the outcome as a `LOGIN_RESULTS` value
 * instead of throwing. It builds an `NwRestApiInfo` from the arguments and runs checks in a fixed
 * order: login through `GlobalApi`, admin rights through `InternalApi`, and, only for plugin
 * logins, `validateVCenter` with the calling host. Failed checks throw `LoginException`, whose
 * message text decides between `BAD_VCENTER` and `BAD_CREDS`. Any other exception is logged and
 * becomes `OTHER_EXCEPTION`.
 */
package com.selnenia.emc.nw.services;

import com.selnenia.emc.nw.security.auth.ajax.AjaxAuthenticationProvider;
import com.emc.nw.common.nwrestapi.impl.GlobalApi;
import com.emc.nw.common.nwrestapi.impl.InternalApi;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;

import javax.security.auth.login.LoginException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationServiceImpl implements AuthenticationService {

    Logger logger = LoggerFactory.getLogger(this.getClass().getName());

    /**
     * Both adapters are created with the service rather than injected, and every call on this bean
     * shares them.
     */
    private final GlobalApi globalAdapter = new GlobalApi();
    private final InternalApi internalAdapter = new InternalApi();

    @Override
    public AjaxAuthenticationProvider.LOGIN_RESULTS authenticate(final String username, final String password, String localAddr, long port,
        boolean isVCenterPlugin, String callingHost, String authcIp, Long authcPort) {
            // Each path below assigns the result again, so this start value never decides the
            // outcome.
            AjaxAuthenticationProvider.LOGIN_RESULTS result = AjaxAuthenticationProvider.LOGIN_RESULTS.SUCCESS;

        try {
            NwRestApiInfo info = new NwRestApiInfo(localAddr, username, password, port, "", authcIp, authcPort);
            assertValidNetWorkerLogin(info, isVCenterPlugin, callingHost);
            result = AjaxAuthenticationProvider.LOGIN_RESULTS.SUCCESS;
        } catch (LoginException le) {
            // The test looks only at the message text. "Invalid vCenter" contains "vCenter" and
            // maps to `BAD_VCENTER`. "Login Failed", "Invalid credentials" and "Unauthorized user
            // administrator" do not, so a non-admin user is also reported as `BAD_CREDS`.
            if (le.getMessage().contains("vCenter"))
                result = AjaxAuthenticationProvider.LOGIN_RESULTS.BAD_VCENTER;
            else
                result = AjaxAuthenticationProvider.LOGIN_RESULTS.BAD_CREDS;

        } catch (Exception e) {
            // This catches errors thrown outside the wrapped login call, such as those from
            // `validateAdminLogin` or `validateVCenter`, because they are not turned into
            // `LoginException`.
            logger.error("Authentication Failed:" + e.getMessage());
            result = AjaxAuthenticationProvider.LOGIN_RESULTS.OTHER_EXCEPTION;
        }
        return result;
    }

    /**
     * Validates the NetWorker login through GlobalApi, the administrator rights through InternalApi and,
     * for the vCenter plugin, the registration of the calling vCenter.
     * 
     * @param info
     * @param isVCenterPlugin
     * @param callingHost
     * @throws LoginException
     * @throws Exception
     */
    private void assertValidNetWorkerLogin(NwRestApiInfo info, boolean isVCenterPlugin, String callingHost)
            throws Exception, LoginException {
        boolean isUserAuthorized = false;
        boolean isAdmin = false;
        boolean isVCenterPluginWithCorrectVCenter = false;

        // Any error from the login call, network errors included, becomes a `LoginException`, so
        // it reaches the caller as `BAD_CREDS` and not as `OTHER_EXCEPTION`.
        try {
            isUserAuthorized = globalAdapter.validateNwLogin(info);
        } catch (Exception e) {
            logger.error("NetWorker login failed: " + e.getMessage());
            throw new LoginException("Login Failed");
        }

        if (!isUserAuthorized) {
            logger.error("NetWorker login failed with given credentials");
            throw new LoginException("Invalid credentials");

        } else {
            // check if the user is an administrator
            isAdmin = internalAdapter.validateAdminLogin(info);

            // The admin check runs only after the login succeeds, and the calling-host check runs
            // only after this one passes.
            if (!isAdmin) {
                logger.error("NetWorker login failed for administrator");
                throw new LoginException("Unauthorized user administrator");
            }
            
            // Check if the user is associated with correct vCenter
            if (isVCenterPlugin)
                isVCenterPluginWithCorrectVCenter = globalAdapter.validateVCenter(info, callingHost);
            else
                isVCenterPluginWithCorrectVCenter = true;
            
            // For non-plugin logins the flag is already true, so this branch can only fail for
            // plugin logins.
            if (!isVCenterPluginWithCorrectVCenter) {
                logger.error("NetWorker login failed - vCenter isn't correctly registered with NetWorker server");
                throw new LoginException("Invalid vCenter");
            }
        }
    }

}
