/*
 * Consent states; UNKNOWN means no choice has been stored yet.
 */
package com.badlogic.gdx.gdpr;

public enum GDPRConsent {
    UNKNOWN, NO_CONSENT, NON_PERSONAL_CONSENT_ONLY, PERSONAL_CONSENT
}
