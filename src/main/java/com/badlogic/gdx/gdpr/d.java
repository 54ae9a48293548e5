package com.badlogic.gdx.gdpr;

public enum d {
    UNKNOWN, NO_CONSENT, NON_PERSONAL_CONSENT_ONLY, PERSONAL_CONSENT
}
