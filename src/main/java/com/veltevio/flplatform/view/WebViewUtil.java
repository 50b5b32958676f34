/*
 * Builds the overlay's view tree once, in the constructor, and reuses it. showWebViewFromUrl
 * attaches it to the activity's content when it has no parent, then loads the page; goClose and
 * backKeyPressed detach it. isViewHasShowed tracks whether the overlay is attached. The WebView is
 * never recreated, so its page history carries over from one showing to the next.
 */
package com.veltevio.flplatform.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.veltevio.flplatform.R;
import com.veltevio.flplatform.activitiy.BaseActivity;

/**
 * A web view with a progress bar and a close button, laid over the game at the frame that
 * setFrame gives (pixels from the top left).
 */
public class WebViewUtil {
	public boolean isViewHasShowed = false;

	private final BaseActivity mActivity;
	private final View mRootView;
	private final WebView mWebView;
	private final ProgressBar mProgressBar;
	/**
	 * Fills the parent until setFrame replaces it.
	 */
	private FrameLayout.LayoutParams mFrame = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public WebViewUtil(BaseActivity activity) {
		mActivity = activity;
		mRootView = LayoutInflater.from(activity).inflate(R.layout.webview, null);
		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
		mWebView = (WebView) mRootView.findViewById(R.id.webView);
		// JavaScript is enabled for every page this view loads.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides once loading reaches 100 and shows again when a new load reports
				// less.
				mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		mRootView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goClose();
			}
		});
	}

	public void setFrame(float x, float y, float width, float height) {
		// The int casts drop fractions. A frame set while the view is attached applies at once
		// through setLayoutParams; otherwise it applies on the next show through addContentView.
		mFrame = new FrameLayout.LayoutParams((int) width, (int) height);
		mFrame.leftMargin = (int) x;
		mFrame.topMargin = (int) y;
		mRootView.setLayoutParams(mFrame);
	}

	public void showWebViewFromUrl(String url) {
		// Calling this again while the view is shown only loads the new URL, since adding a view
		// that already has a parent throws IllegalStateException.
		if (mRootView.getParent() == null) {
			mActivity.addContentView(mRootView, mFrame);
		}
		mWebView.loadUrl(url);
		isViewHasShowed = true;
	}

	public void goClose() {
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		isViewHasShowed = false;
	}

	// Back goes back in the page history, or closes the view when there is none
	public void backKeyPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}
		else {
			goClose();
		}
	}
}
