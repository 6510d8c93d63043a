/*
 * Finishes the player activity through its static instance, which must be set before this is
 * called.
 */
package com.welvatix.socialdownloader;

public class BackPressHelper {
    public static void handleBackPress() {
        Player_Activity.instance.finish();
    }
}
