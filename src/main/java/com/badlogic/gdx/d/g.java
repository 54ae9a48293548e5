package com.badlogic.gdx.d;

public class g {
    private final int response;

    public g(int response) {
        this.response = response;
    }

    public boolean b() {
        return response == 0;
    }

    public boolean c() {
        return !b();
    }

    @Override
    public String toString() {
        return "IabResult: response " + response;
    }
}
