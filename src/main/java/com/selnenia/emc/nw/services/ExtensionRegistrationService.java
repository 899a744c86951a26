package com.selnenia.emc.nw.services;

import com.selnenia.emc.nw.common.VSphereSDKFacade;
import com.vmware.vim25.Extension;

/**
 * Extension Registration Service
 */
public interface ExtensionRegistrationService {

    /**
     * Register vCenter Extension
     *
     * @param extension Extension
	 * @param serviceInstance ServiceInstance
     * @return boolean true If Successfully Registered / Updated, false Otherwise
     */
	boolean registerVcenterExtension(Extension extension, VSphereSDKFacade serviceInstance);

}
