/*
 * Names an ad or analytics network together with the privacy policy link that the consent dialog
 * lists for it. Three networks are predefined as shared constants.
 */
package com.badlogic.gdx.gdpr;

public class GDPRNetwork {
    public static final GDPRNetwork ADMOB = new GDPRNetwork("AdMob", "https://policies.google.com/technologies/partner-sites");
    public static final GDPRNetwork UMENG = new GDPRNetwork("Umeng", "https://www.umeng.com/policy");
    public static final GDPRNetwork GOOGLE_PLAY_SERVICES = new GDPRNetwork("Google Play Services", "https://policies.google.com/privacy");

    public final String name;
    public final String privacyPolicyLink;

    public GDPRNetwork(String name, String privacyPolicyLink) {
        this.name = name;
        this.privacyPolicyLink = privacyPolicyLink;
    }
}
