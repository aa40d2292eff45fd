package com.u.securekeys;

/**
 * Stand-in for the SecureKeys library, which no registry serves. The project declares no keys, so
 * every key gives an empty string.
 */
public class SecureEnvironment {

    public static String getString(String key) {
        return "";
    }
}
