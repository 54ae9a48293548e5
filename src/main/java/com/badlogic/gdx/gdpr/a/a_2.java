package com.badlogic.gdx.gdpr.a;

public class a_2 {
    private final String location;

    public a_2(String location) {
        this.location = location;
    }

    public String a() {
        return location;
    }
}
