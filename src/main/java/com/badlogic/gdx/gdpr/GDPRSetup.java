package com.badlogic.gdx.gdpr;

public class GDPRSetup {
    final e[] networks;
    String policyLink = "";
    boolean allowNoConsent;
    boolean forceSelection;
    String[] testDeviceIds;
    boolean checkRequestLocation;
    boolean useLocationFallback;
    int connectTimeout;
    int readTimeout;

    public GDPRSetup(e... networks) {
        this.networks = networks;
    }

    public GDPRSetup a(String policyLink) {
        this.policyLink = policyLink;
        return this;
    }

    public GDPRSetup a(boolean allowNoConsent) {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup a(String[] testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
        return this;
    }

    public GDPRSetup b(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup a(boolean checkRequestLocation, boolean useLocationFallback) {
        this.checkRequestLocation = checkRequestLocation;
        this.useLocationFallback = useLocationFallback;
        return this;
    }

    public GDPRSetup a(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        return this;
    }
}
