package com.ads.common.vo;

/**
 * One way of signing in that the start-up registers: the provider name used in the settings
 * (e.g. DB, LDAP, SAML), the name of its Spring authentication provider bean and the Spring
 * context file that declares that bean.
 */
public class AuthenticationMechanismDetails {
    private String provider;
    private String providerName;
    private String providerFile;

    /**
     * The no-argument constructor leaves all three strings null. The values must then come through
     * the setters.
     */
    public AuthenticationMechanismDetails() {
    }

    /**
     * The arguments go in the order provider, bean name, context file. They are all strings, so
     * swapping two compiles but pairs a provider with the wrong bean or file.
     */
    public AuthenticationMechanismDetails(String provider, String providerName, String providerFile) {
        this.provider = provider;
        this.providerName = providerName;
        this.providerFile = providerFile;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderFile() {
        return providerFile;
    }

    public void setProviderFile(String providerFile) {
        this.providerFile = providerFile;
    }
}
