package com.ts.social;

public class scoreMain {
    /** The app's code on the ad server, which getAdvertising asks for. */
    public static String gameName = "";
}
