/*
 * Wraps a billing response code. 0 is the only success, and toString prints the code for logs and
 * tests.
 */
package com.badlogic.gdx.d;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: response " + response;
    }
}
