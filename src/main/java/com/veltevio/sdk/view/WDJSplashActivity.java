/*
 * Extends the splash to initialize WandouGamesApi once per process and to close when an init
 * broadcast reports result 0. Later launches in the same process finish at once.
 */
package com.veltevio.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

public class WDJSplashActivity extends SplashActivity {
    /**
     * Static, so it lasts across splash instances in one process. Only the receiver sets it, on
     * result 0.
     */
    private static boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiver = new InitBroadcastReceiver();
        IntentFilter filter = new IntentFilter(
                "GP_SDK_INIT_ACTION");
        // The receiver lives as long as this activity and is unregistered in onDestroy.
        registerReceiver(receiver, filter);

        if (!initialized) {
            gamesApi = new WandouGamesApi();
            gamesApi.setLogEnabled(false);
            gamesApi.init(this);
        } else {
            finish();
        }
    }

    private WandouGamesApi gamesApi;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the error is caught and logged.
            unregisterReceiver(receiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public class InitBroadcastReceiver
            extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals("GP_SDK_INIT_ACTION")) {
                // A missing extra reads as 0, the same as success.
                final int initResult = intent.getIntExtra(
                        "GP_SDK_INIT_RESULT", 0);

                switch (initResult) {
                    case 0: {
                        initialized = true;
                        WandouGamesApi.isReady = true;
                        // Closes the enclosing activity through SplashActivity.finish, so the MAIN
                        // activity is started.
                        finish();
                        break;
                    }
                }
            }
        }

    }

    private InitBroadcastReceiver receiver;

}
