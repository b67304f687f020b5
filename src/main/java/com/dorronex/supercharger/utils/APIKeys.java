/*
 * Holds shared string constants: dotted request and event names, and plain keys for extras that
 * carry app names. Code that sends and code that reads them can then use the same spelling.
 */
package com.dorronex.supercharger.utils;

public class APIKeys {

    public static final String APP_LAUNCHED = "applocker.launch",
    APP_LOCKED = "applocker.lock",
    APP_UNLOCKED = "applocker.unlock",
    LAUNCHED_APP = "launched_app",
    LAUNCHER_REQUEST = "launcher.request",
    LAUNCHER_REQUEST_LOCK = "launcher.request.lock",
    LOCKED_APP = "locked_app",
    LOCKEDAPPS_REQUEST = "lockedapps.request",
    LOCKAPPS_EXTRA_KEY = "lockedapps",
    LOCKTHISAPP_EXTRA_KEY = "lockthisapp",
    UNLOCKED_APP = "unlocked_app";
}
