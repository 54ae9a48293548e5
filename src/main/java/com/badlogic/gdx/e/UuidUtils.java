/*
 * Returns a new random UUID in its 36-character text form.
 */
package com.badlogic.gdx.e;

import java.util.*;

public class UuidUtils {
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
