/*
 * Interface that checks a token by its jti string and returns true or false.
 */
package com.selnenia.emc.nw.security.auth.jwt.verifier;

public interface TokenVerifier {
  public boolean verify(String jti);
}
