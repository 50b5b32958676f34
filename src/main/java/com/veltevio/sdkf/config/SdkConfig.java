/*
 * A lazily created singleton that loads a properties file from the assets on first use and answers
 * typed lookups from it. A missing or unreadable file is only logged, which leaves the set empty
 * so every lookup falls back to its default. ApplicationHolder.init must have run before the first
 * getInstance.
 */
package com.veltevio.sdkf.config;

import com.veltevio.sdkf.util.ApplicationHolder;

import java.io.InputStream;
import java.util.Properties;

/**
 * The settings the app ships in assets/gp_sdk_config.properties, read once through
 * ApplicationHolder's Application.
 */
public class SdkConfig {
    private static final String FILE_NAME = "gp_sdk_config.properties";

    private static SdkConfig sInstance;

    private final Properties properties = new Properties();

    private SdkConfig() {
        try {
            InputStream in = ApplicationHolder.getApplication().getAssets().open(FILE_NAME);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SdkConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SdkConfig();
        }
        return sInstance;
    }

    // The splash layout variant; 0 when the setting is missing
    public int getOrientation() {
        // A value that is not a whole number makes parseInt throw NumberFormatException.
        return Integer.parseInt(properties.getProperty("orientation", "0"));
    }
}
