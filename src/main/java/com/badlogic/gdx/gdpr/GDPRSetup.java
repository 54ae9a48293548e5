/*
 * Collects consent dialog options: the networks to list, a policy link that defaults to empty, and
 * two flags, both off by default. One flag allows the No consent button and the other forbids
 * dismissing the dialog. Each with method returns the same object, so calls can be chained. The
 * fields are package-private so GDPR can read them.
 */
package com.badlogic.gdx.gdpr;

public class GDPRSetup {
    final GDPRNetwork[] networks;
    String policyLink = "";
    boolean allowNoConsent;
    boolean forceSelection;

    public GDPRSetup(GDPRNetwork... networks) {
        this.networks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String policyLink) {
        this.policyLink = policyLink;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allowNoConsent) {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup withTestDeviceIds(String[] testDeviceIds) {
        return this;
    }

    public GDPRSetup withForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(boolean checkRequestLocation, boolean useLocationFallback) {
        return this;
    }

    public GDPRSetup withCheckRequestLocationTimeouts(int connectTimeout, int readTimeout) {
        return this;
    }
}
