/*
 * Spring configuration that provides one BCrypt password encoder as a bean, so other components
 * can inject it.
 */
package com.selnenia.emc.nw.security.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

@Configuration
public class PasswordEncoderConfig {

    /**
     * The no-argument constructor gives BCrypt's default cost, and each hash gets its own new
     * random salt.
     */
    @Bean
    protected BCryptPasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

}
