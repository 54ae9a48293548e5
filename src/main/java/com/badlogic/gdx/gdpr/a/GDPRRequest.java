/*
 * Carries the location text given when consent has to be requested.
 */
package com.badlogic.gdx.gdpr.a;

public class GDPRRequest {
    private final String location;

    public GDPRRequest(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
