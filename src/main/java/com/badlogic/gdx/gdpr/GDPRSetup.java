package com.badlogic.gdx.gdpr;

public class GDPRSetup {
    final e[] networks;
    String policyLink = "";
    boolean allowNoConsent;
    boolean forceSelection;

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
        return this;
    }

    public GDPRSetup b(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup a(boolean checkRequestLocation, boolean useLocationFallback) {
        return this;
    }

    public GDPRSetup a(int connectTimeout, int readTimeout) {
        return this;
    }
}
