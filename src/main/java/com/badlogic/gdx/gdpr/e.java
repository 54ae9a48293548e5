package com.badlogic.gdx.gdpr;

public class e {
    public static final e a_5 = new e("AdMob", "https://policies.google.com/technologies/partner-sites");
    public static final e g = new e("Umeng", "https://www.umeng.com/policy");
    public static final e e = new e("Google Play Services", "https://policies.google.com/privacy");

    public final String name;
    public final String privacyPolicyLink;

    public e(String name, String privacyPolicyLink) {
        this.name = name;
        this.privacyPolicyLink = privacyPolicyLink;
    }
}
