/*
 * Overlays the activity with a full-screen LinearLayout holding a single WebView, through one
 * lazily created shared instance. Each static method creates that instance if needed and forwards
 * to an instance method. Each of those instance methods posts its view work to the UI thread, so
 * the work runs in call order. setActivity must be called before any of them, since every posted
 * step goes through the static activity. The layout and view are built on the first display and
 * reused by later ones. A removal destroys the view, detaches the layout and drops the instance,
 * and tapping the layout triggers that same removal.
 */
package org.cocos2dx.TerransForce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class TFWebView {

	/**
	 * Must be set through setActivity before any display, update, show or removal call, because
	 * each of them posts through it.
	 */
	private static Activity m_activity = null;
	private static TFWebView m_instance;

	/**
	 * Created on the first display and kept across later display calls, which only move and resize
	 * the same view.
	 */
	private LinearLayout m_webLayout = null;
	private WebView m_webView = null;
	

	public TFWebView() {
	}
	
	public static void setActivity(Activity context){
		m_activity = context;
	}

	public static Object getTFWebView(){
		if (m_instance == null) {
			m_instance = new TFWebView();
		}
		return m_instance;
	}
	
	/**
	 * Builds the overlay on first use and on every call resets margins and size, so calling it
	 * again moves an open page without reloading it.
	 */
	public void _displayWebView(final int x,final int y, final int width, final int height) {
		if (m_activity == null) {
			Log.e("Vincent", "showWebView m_activity is null.");
		} else {
			Log.e("Vincent", "showWebView m_activity is ok.");
		}
		m_activity.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				if (m_webLayout == null) {
					m_webLayout = new LinearLayout(m_activity);
					m_activity.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
				}
				if (m_webView == null) {
					m_webView = new WebView(m_activity);
					m_webLayout.addView(m_webView);
					m_webView.getSettings().setJavaScriptEnabled(true);
				}

				// addView without params makes LinearLayout give the child
				// LinearLayout.LayoutParams, so this cast holds; x and y become offsets from the
				// layout's top-left corner.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams();
				
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;

				m_webView.setLayoutParams(linearParams);
				// Transparent background, so the game shows through any part of the page that
				// paints nothing.
				m_webView.setBackgroundColor(0);
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setAppCacheEnabled(false);
				
				m_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Returning false keeps link navigation inside this WebView.
						return false;
					}

				});
				
				m_webLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						removeWebView();
						// removeWebView only queues its work on the UI thread, so the layout is
						// detached here at once, before that queued removal runs.
						ViewGroup view =(ViewGroup)m_webLayout.getParent();
						if (view != null) view.removeView(m_webLayout);
						Log.e("_________________", "m_webLayout setOnClickListener");
					}
				});
			}
		});
	}
	
	/**
	 * After a removal has cleared the instance, this builds a fresh one with no layout or view, so
	 * the overlay is rebuilt.
	 */
	public static void displayWebView(int x,int y, int width, int height) {
		if (m_instance == null) {
			m_instance = new TFWebView();
		}
		m_instance._displayWebView(x,y, width, height);
	}
	
	public void update_URL(final String url) {
		Log.e("Vincent", "updateURL:" + url);

		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted after any earlier display call, so display then update loads the page;
				// with no view yet the URL is dropped.
				if (m_webView == null) {
					System.out.println("m_webView is nul");
				} else {
					m_webView.loadUrl(url);
				}
			}
		});
	}

	public static void updateURL(String url) {
		if (m_instance == null) {
			m_instance = new TFWebView();
		}
		m_instance.update_URL(url);
	}
	
	public static void CheckWebClose(){
		Log.e("---TFWebView---", "CheckWebClose:");
	}
	
	public void _removeWebView() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_webLayout != null && m_webView != null) {

					m_webLayout.removeView(m_webView);
					m_webView.destroy();
					// Nulling the field lets the next display call build a new WebView. The layout
					// is detached too, so it no longer covers the game.
					m_webView = null;
					ViewGroup parent = (ViewGroup) m_webLayout.getParent();
					if (parent != null) parent.removeView(m_webLayout);

				}
			}
		});
	}

	/**
	 * The instance is cleared at once, while the queued removal still works on the old instance's
	 * fields.
	 */
	public static void removeWebView() {
		if (m_instance != null) {
			m_instance._removeWebView();
			m_instance = null;
		}
	}
	
	public void showWebview(final boolean bShow) {
		// This test runs on the UI thread, after a display posted before it. With no WebView the
		// call does nothing.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_webLayout != null && m_webView != null) {
					if (bShow) {
						m_webView.setVisibility(View.VISIBLE);
					} else {
						m_webView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}
	
	public static void display(final boolean bShow) {
		if (m_instance == null) {
			m_instance = new TFWebView();
		}
		m_instance.showWebview(bShow);
	}
	
	public void destroyWebview() {
		if (m_webView != null) {
			// Destroys the view and detaches it and the layout, as a removal does.
			_removeWebView();
		}
	}
	
	public static void onDestroy(){
		if (m_instance != null) {
			m_instance.destroyWebview();
			m_instance = null;
		}
	}

}
