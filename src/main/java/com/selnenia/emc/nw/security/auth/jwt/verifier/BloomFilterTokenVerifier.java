/*
 * TokenVerifier implementation registered as a Spring component, so it can be injected wherever a
 * TokenVerifier is needed.
 */
package com.selnenia.emc.nw.security.auth.jwt.verifier;

import org.springframework.stereotype.Component;

@Component
public class BloomFilterTokenVerifier implements TokenVerifier {
    @Override
    public boolean verify(String jti) {
       return true;
    }
}
