/*
 * Tracks the user's ad consent in one shared instance. init loads the stored choice, and
 * checkIfNeedsToBeShown either asks the activity to request consent or reports the stored choice.
 * showDialog collects a new choice. The activity passed in must implement IGDPRCallback, because
 * every result is delivered by casting it. setLogger must be called before checking or choosing,
 * since the logger is used without a null check.
 */
package com.badlogic.gdx.gdpr;

import android.app.*;
import android.content.*;

import com.badlogic.gdx.gdpr.a.GDPRRequest;

public class GDPR {
    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRRequest request);

        void onConsentInfoUpdate(GDPRConsent consentInfo, boolean isNewState);
    }

    public interface ILogger {
        void debug(String tag, String message);

        void error(String tag, String message, Throwable error);
    }

    private static final GDPR instance = new GDPR();
    private SharedPreferences prefs;
    /**
     * Starts as unknown, so without init or a stored choice, consent is always requested.
     */
    private GDPRConsent consent = GDPRConsent.UNKNOWN;
    private ILogger logger;

    public static GDPR getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        consent = GDPRConsent.valueOf(prefs.getString("consent", GDPRConsent.UNKNOWN.name()));
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void checkIfNeedsToBeShown(Activity activity, GDPRSetup setup) {
        logger.debug("GDPR", "stored consent: " + consent);
        if (consent == GDPRConsent.UNKNOWN) {
            ((IGDPRCallback) activity).onConsentNeedsToBeRequested(new GDPRRequest(GDPRConsent.UNKNOWN.name()));
        } else {
            ((IGDPRCallback) activity).onConsentInfoUpdate(consent, false);
        }
    }

    public void showDialog(Activity activity, GDPRSetup setup, String location) {
        // Lists each network with its policy link on its own line, followed by the app's policy
        // link.
        StringBuilder message = new StringBuilder("Your data is used for ads and analytics by:");
        for (GDPRNetwork network : setup.networks) {
            message.append("\n").append(network.name).append(": ").append(network.privacyPolicyLink);
        }
        message.append("\n\nPrivacy policy: ").append(setup.policyLink);
        // The dialog can be dismissed without a choice unless forceSelection is set, and it offers
        // No consent only when allowNoConsent is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Your consent")
                .setMessage(message)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Personalised ads", (dialog, which) -> choose(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("Non-personalised ads", (dialog, which) -> choose(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY));
        if (setup.allowNoConsent) builder.setNeutralButton("No consent", (dialog, which) -> choose(activity, GDPRConsent.NO_CONSENT));
        builder.show();
    }

    private void choose(Activity activity, GDPRConsent state) {
        consent = state;
        // Saved before the callback runs, so the choice survives a restart even if the callback
        // fails.
        prefs.edit().putString("consent", state.name()).apply();
        logger.debug("GDPR", "consent stored: " + state);
        ((IGDPRCallback) activity).onConsentInfoUpdate(state, true);
    }
}
