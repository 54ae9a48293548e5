package com.badlogic.gdx.e;

import java.util.*;

public class c_2 {
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
