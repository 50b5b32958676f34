/*
 * Shows a full-screen white splash built in code from three views (a background image, a centred
 * logo and a bottom icon), sized from the display's pixel size and a config orientation value, and
 * fades it in over two seconds on API 14 and up. A process-wide activity counter, kept by
 * lifecycle callbacks registered once, lets a relaunch skip the splash while other activities are
 * alive. Otherwise the splash stays until subclasses report both markDelayElapsed and
 * markInitDone, in either order, through a Handler. Every finish, the early skip included, starts
 * this package's com.veltevio.sdk.MAIN activity.
 */
package com.veltevio.sdk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.veltevio.sdkf.config.SdkConfig;
import com.veltevio.sdkf.util.ApplicationHolder;
import com.veltevio.sdkf.util.DrawableLoader;

public class SplashActivity extends Activity {
    /**
     * Created in onCreate and sized by layoutViews. They are added to rootLayout in this order, so
     * the logo and bottom icon draw above the background.
     */
    private View backgroundView;
    private View iconView;
    private View bottomIconView;
    private RelativeLayout rootLayout;
    protected Context context;

    /**
     * Display size in pixels, read in onCreate and again in onConfigurationChanged. The test width
     * > height decides landscape for every layout choice.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Static, so the callbacks are registered only once per process however many splash instances
     * are created.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Starts at 1 to count the first splash, which registers the callbacks only after its own
     * super.onCreate and so never reaches onActivityCreated. Each later activity creation adds 1,
     * and each destruction, this splash's included, subtracts 1.
     */
    private static int activityCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationHolder.init(getApplication());
        // Below API 14 no callbacks are registered, the count stays at 1 and the splash is always
        // shown.
        if (lifecycleCallbacks == null && Build.VERSION.SDK_INT >= 14) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Log.i("SplashActivity", "onActivityCreated " + activity.getClass().getName());
                    activityCount++;
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.i("SplashActivity", "onActivityDestroyed " + activity.getClass().getName());
                    activityCount--;
                }
            };
            getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        Log.i("SplashActivity", "activityCount " + activityCount);
        // Other activities are already alive, so the splash is skipped
        if (activityCount > 1) {
            // This calls the overridden finish, so skipping the splash still opens the MAIN
            // activity.
            finish();
            return;
        }
        context = this;
        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        // getMetrics reports the size for the current orientation, so width and height swap when
        // the device rotates.
        wManager.getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);

        backgroundView = new View(this);
        iconView = new View(this);
        bottomIconView = new View(this);

        rootLayout.addView(backgroundView);
        rootLayout.addView(iconView);
        rootLayout.addView(bottomIconView);

        // layoutViews installs rootLayout as the content view and gives each of the three children
        // its size and image.
        layoutViews();

        if(Build.VERSION.SDK_INT >= 14)
        {
            // Fades the whole root from transparent to opaque over 2000 ms. Devices below API 14
            // show the splash at full opacity at once.
            Animator animator = ObjectAnimator
                    .ofFloat(rootLayout, View.ALPHA, 0.0F, 1.0f);
            animator.setDuration(2000);
            animator.start();
        }
    }

    /**
     * Builds fresh MATCH_PARENT params on every call, so the rules added by layoutLogo and
     * layoutBottomIcon never pile up across configuration changes. It then overwrites their sizes
     * and installs them. The width-versus-height test picks the assets, while the config
     * orientation only changes the logo and bottom-icon proportions.
     */
    private void layoutViews() {
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams bottomIconLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        setContentView(rootLayout);

        boolean isLandscape = screenWidth > screenHeight;
        // Only the value 1 is singled out in layoutLogo and layoutBottomIcon. Any other value
        // takes their else branches.
        int orientation = SdkConfig.getInstance().getOrientation();

        if (isLandscape) {
            bgLayoutParams.width = screenWidth;
            // Height follows width at a fixed 720:1280 ratio. For example, width 1920 gives 1920 *
            // 720 / 1280 = 1080. Multiplying before dividing keeps integer division from losing
            // precision.
            bgLayoutParams.height = bgLayoutParams.width * 720 / 1280;
            backgroundView
                    .setBackgroundDrawable(DrawableLoader.loadAsset(
                            "gp_sdk_splash_bg_landscape.png", context,
                            screenWidth, screenHeight));
            layoutLogo(logoLayoutParams, isLandscape, orientation);
            iconView.setBackgroundDrawable(DrawableLoader.loadAsset(
                    "gp_sdk_splash_icon_landscape.png", context, screenWidth,
                    screenHeight));

            layoutBottomIcon(bottomIconLayoutParams, isLandscape, orientation);
            bottomIconView.setBackgroundDrawable(DrawableLoader.loadAsset(
                    "gp_sdk_splash_icon_bottom.png", context, screenWidth,
                    screenHeight));
        } else {
            bgLayoutParams.width = screenWidth;
            // Portrait uses a 1125:1080 ratio, so a 1080-pixel width gives a 1125-pixel-high
            // background, which can be shorter or taller than the screen.
            bgLayoutParams.height = bgLayoutParams.width * 1125 / 1080;
            backgroundView.setBackgroundDrawable(DrawableLoader.loadAsset(
                    "gp_sdk_splash_bg_portrait.png", context, screenWidth,
                    screenHeight));

            layoutLogo(logoLayoutParams, isLandscape, orientation);
            iconView.setBackgroundDrawable(DrawableLoader.loadAsset(
                    "gp_sdk_splash_icon_portrait.png", context, screenWidth,
                    screenHeight));

            layoutBottomIcon(bottomIconLayoutParams, isLandscape, orientation);
            bottomIconView.setBackgroundDrawable(DrawableLoader.loadAsset(
                    "gp_sdk_splash_icon_bottom.png", context, screenWidth,
                    screenHeight));
        }

        // Applying the params and requesting layout makes the new sizes take effect on the next
        // pass, which matters when this runs again after a rotation.
        backgroundView.setLayoutParams(bgLayoutParams);
        iconView.setLayoutParams(logoLayoutParams);
        bottomIconView.setLayoutParams(bottomIconLayoutParams);
        backgroundView.requestLayout();
        iconView.requestLayout();
        bottomIconView.requestLayout();
    }

    /**
     * Sets the logo's top margin and height as fractions of screen height and derives its width
     * from a fixed ratio, always centred horizontally. Example for orientation 1 in landscape at
     * 1080 pixels high: top margin 162, height (int)(0.563 * 1080) = 608, width 608 * 198 / 203 =
     * 593 after integer truncation.
     */
    private void layoutLogo(RelativeLayout.LayoutParams logoLayoutParams,
                            boolean landscape, int orientation) {
        if (orientation == 1) {
            if (landscape) {
                logoLayoutParams.topMargin = (int) (0.150 * screenHeight);
                logoLayoutParams.height = (int) (0.563 * screenHeight);
                logoLayoutParams.width = logoLayoutParams.height * 198 / 203;
                logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                logoLayoutParams.topMargin = (int) (0.210 * screenHeight);
                logoLayoutParams.height = (int) (0.425 * screenHeight);
                logoLayoutParams.width = logoLayoutParams.height * 262 / 272;
                logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        } else {
            // Every orientation value other than 1 lands here.
            if (landscape) {
                logoLayoutParams.topMargin = (int) (0.300 * screenHeight);
                logoLayoutParams.height = (int) (0.227 * screenHeight);
                logoLayoutParams.width = logoLayoutParams.height * 660 / 245;
                logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                logoLayoutParams.topMargin = (int) (0.196 * screenHeight);
                logoLayoutParams.height = (int) (0.268 * screenHeight);
                logoLayoutParams.width = logoLayoutParams.height * 326 / 515;
                logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * Uses the same scheme as layoutLogo but anchors the icon to the parent's bottom, with
     * bottomMargin lifting it. Example for an orientation other than 1, in portrait at 1920 pixels
     * high: margin (int)(0.109 * 1920) = 209, height (int)(0.057 * 1920) = 109, width 109 * 602 /
     * 116 = 565.
     */
    private void layoutBottomIcon(RelativeLayout.LayoutParams bottomIconLayoutParams,
                                  boolean landscape, int orientation) {
        if (orientation == 1) {
            if (landscape) {
                bottomIconLayoutParams.bottomMargin = (int) (0.108 * screenHeight);
                bottomIconLayoutParams.height = (int) (0.125 * screenHeight);
                bottomIconLayoutParams.width = bottomIconLayoutParams.height * 170 / 45;
                bottomIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bottomIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                bottomIconLayoutParams.bottomMargin = (int) (0.070 * screenHeight);
                bottomIconLayoutParams.height = (int) (0.067 * screenHeight);
                bottomIconLayoutParams.width = bottomIconLayoutParams.height * 162 / 43;
                bottomIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bottomIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        } else {
            if (landscape) {
                bottomIconLayoutParams.bottomMargin = (int) (0.263 * screenHeight);
                bottomIconLayoutParams.height = (int) (0.102 * screenHeight);
                bottomIconLayoutParams.width = bottomIconLayoutParams.height * 602 / 116;
                bottomIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bottomIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                bottomIconLayoutParams.bottomMargin = (int) (0.109 * screenHeight);
                bottomIconLayoutParams.height = (int) (0.057 * screenHeight);
                bottomIconLayoutParams.width = bottomIconLayoutParams.height * 602 / 116;
                bottomIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bottomIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
    }

    /**
     * Reached only when the activity handles configuration changes itself instead of being
     * recreated. It re-reads the display size and rebuilds the layout so the assets and
     * proportions match the new orientation. It relies on context, which onCreate sets.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        layoutViews();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Written only inside handleMessage, so both flags are read and set on the Handler's single
     * thread and the two messages cannot interleave.
     */
    protected boolean delayElapsed = false;
    // The splash closes once both the delay and the initialization have been reported
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1001 comes from markDelayElapsed and 1002 from markInitDone. Whichever
            // arrives second sees both flags set and closes the splash with no transition
            // animation. The Handler was built when the activity was constructed, so it runs on
            // that thread's Looper.
            switch (msg.what) {
                case 1001:
                    delayElapsed = true;

                    if (delayElapsed && initDone) {
                        overridePendingTransition(0, 0);
                        finish();
                    }

                    break;

                case 1002:
                    initDone = true;

                    if (delayElapsed && initDone) {
                        overridePendingTransition(0, 0);
                        finish();
                    }

                    break;
            }
        }

    };

    /**
     * Set by message 1002. Together with delayElapsed, it gates closing the splash.
     */
    protected boolean initDone = false;

    /**
     * Only posts a message, so it can be called from any thread. The flag itself changes in
     * handleMessage.
     */
    protected void markDelayElapsed() {
        messageHandler.sendEmptyMessage(1001);
    }

    protected void markInitDone() {
        messageHandler.sendEmptyMessage(1002);
    }

    /**
     * Consumes only the back key's down event, so back cannot leave the splash. The matching up
     * event and all other keys go to default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every close, whether the early skip, completion of both flags or a subclass call, first
     * starts the activity that handles com.veltevio.sdk.MAIN in this package and then finishes
     * with no transition. setPackage keeps the implicit intent from resolving to another app.
     */
    @Override
    public void finish() {
        Intent intent = new Intent("com.veltevio.sdk.MAIN");
        intent.setPackage(getPackageName());
        startActivity(intent);
        overridePendingTransition(0, 0);
        super.finish();
    }
}
