package com.badlogic.gdx.gdpr;

import android.app.*;
import android.content.*;

import com.badlogic.gdx.gdpr.a.a_2;

public class b_2 {
    public interface b_3 {
        void onConsentNeedsToBeRequested(a_2 request);

        void onConsentInfoUpdate(d consentInfo, boolean isNewState);
    }

    public interface c_2 {
        void a(String tag, String message);

        void a(String tag, String message, Throwable error);
    }

    private static final b_2 instance = new b_2();
    private SharedPreferences prefs;
    private d consent = d.UNKNOWN;
    private c_2 logger;

    public static b_2 a() {
        return instance;
    }

    public void a(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        consent = d.valueOf(prefs.getString("consent", d.UNKNOWN.name()));
    }

    public void a(c_2 logger) {
        this.logger = logger;
    }

    public void a(Activity activity, GDPRSetup setup) {
        logger.a("b_2", "stored consent: " + consent);
        if (consent == d.UNKNOWN) {
            ((b_3) activity).onConsentNeedsToBeRequested(new a_2(d.UNKNOWN.name()));
        } else {
            ((b_3) activity).onConsentInfoUpdate(consent, false);
        }
    }

    public void a(Activity activity, GDPRSetup setup, String location) {
        StringBuilder message = new StringBuilder("Your data is used for ads and analytics by:");
        for (e network : setup.networks) {
            message.append("\n").append(network.name).append(": ").append(network.privacyPolicyLink);
        }
        message.append("\n\nPrivacy policy: ").append(setup.policyLink);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Your consent")
                .setMessage(message)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Personalised ads", (dialog, which) -> choose(activity, d.PERSONAL_CONSENT))
                .setNegativeButton("Non-personalised ads", (dialog, which) -> choose(activity, d.NON_PERSONAL_CONSENT_ONLY));
        if (setup.allowNoConsent) builder.setNeutralButton("No consent", (dialog, which) -> choose(activity, d.NO_CONSENT));
        builder.show();
    }

    private void choose(Activity activity, d state) {
        consent = state;
        prefs.edit().putString("consent", state.name()).apply();
        logger.a("b_2", "consent stored: " + state);
        ((b_3) activity).onConsentInfoUpdate(state, true);
    }
}
