/*
 * getApplication returns null until init has run, and each later init replaces the stored
 * Application.
 */
package com.veltevio.sdkf.util;

import android.app.Application;

// Keeps the Application for code that has no Context of its own
public class ApplicationHolder {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
