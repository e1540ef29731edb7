package com.brareto.utils_standard.util;

/**
 * Set-up of the utilities, run once the user has agreed to the privacy terms. They need none:
 * AppUtils finds the application by itself.
 */
public class SdkInit {

    public static void init() {
    }
}
