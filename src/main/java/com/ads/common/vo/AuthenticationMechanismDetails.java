package com.ads.common.vo;

public class AuthenticationMechanismDetails {
    private String provider;
    private String providerFile;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProviderFile() {
        return providerFile;
    }

    public void setProviderFile(String providerFile) {
        this.providerFile = providerFile;
    }

}
