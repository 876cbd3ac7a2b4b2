/*
 * Shows a consent dialog with a tip, two tappable links for the user agreement and the privacy
 * policy, a second tip, and refuse and accept buttons. The choice is reported through
 * ChoiceListener. Tapping a link hides the main content, retitles the header and loads the URL
 * into a WebView placed in contentContainer; the back label then restores the main view. The
 * WebView is created on the first link tap and reused after that, added on each open and removed
 * on each return. Refuse reports false and leaves the dialog open, while accept dismisses it
 * before reporting true.
 */
package com.s.core.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s.core.resource.ResourceManager;

public class ProtocolDialog extends BaseDialog implements View.OnClickListener{

    /**
     * user is the page opened by the user-agreement link and privacy the page opened by the
     * privacy link.
     */
    public ProtocolDialog(Context context, String user, String privacy, ChoiceListener choiceListener) {
        super(context);
        this.context = context;
        policyUrl = user;
        privacyUrl = privacy;
        listener = choiceListener;
        // The whole view tree is built during construction, so the dialog is ready to show as soon
        // as it exists.
        initViews(ResourceManager.getInstance().getString("protocol_privacy_title"));
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void initViews(String title) {
        super.initViews(title);

        // The back label stays hidden and disabled until openPage shows it; it still gets this
        // class as its click listener so onClick can route backButtonId.
        backButton.setVisibility(GONE);
        backButton.setEnabled(false);
        backButton.setOnClickListener(this);

        RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
        // Pushes the title 25 dp down from the top of the card.
        tvLayoutParams.topMargin = dpToPx(25);
        titleView.setLayoutParams(tvLayoutParams);

        int textColor = Color.rgb(130, 130, 130);

        // tips-2
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.topMargin = dpToPx(10);
        tipLayoutParams.bottomMargin = dpToPx(20);
        TextView tipTv2 = new TextView(context);
        tipTv2.setLayoutParams(tipLayoutParams);
        tipTv2.setGravity(Gravity.CENTER);
        tipTv2.setTextSize(15);
        tipTv2.setTextColor(textColor);
        tipTv2.setText(ResourceManager.getInstance().getString("protocol_privacy_tip2"));
        // contentLayout stacks its children top to bottom in the order they are added: tip2,
        // agreement link, privacy link, tip1, then the button row.
        contentLayout.addView(tipTv2);

        // protocol links
        RelativeLayout.LayoutParams proLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both link views share this one params object, so a change to it affects both.
        proLayoutParams.bottomMargin = dpToPx(10);

        userProtocolView = new TextView(context);
        userProtocolView.setLayoutParams(proLayoutParams);
        userProtocolView.setId(userProtocolId);
        userProtocolView.setText(ResourceManager.getInstance().getString("user_protocol"));
        userProtocolView.setTextColor(mainColor);
        userProtocolView.setTextSize(18);
        userProtocolView.setGravity(Gravity.CENTER);
        userProtocolView.setOnClickListener(this);

        contentLayout.addView(userProtocolView);

        privacyView = new TextView(context);
        privacyView.setLayoutParams(proLayoutParams);
        privacyView.setId(privacyId);
        privacyView.setText(ResourceManager.getInstance().getString("privacy"));
        privacyView.setTextColor(mainColor);
        privacyView.setTextSize(18);
        privacyView.setGravity(Gravity.CENTER);
        privacyView.setOnClickListener(this);

        contentLayout.addView(privacyView);

        // tips-1
        RelativeLayout.LayoutParams tip1LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tip1LayoutParams.topMargin = dpToPx(10);
        tip1LayoutParams.bottomMargin = dpToPx(10);
        TextView tipTv1 = new TextView(context);
        tipTv1.setLayoutParams(tip1LayoutParams);
        tipTv1.setGravity(Gravity.CENTER);
        tipTv1.setTextSize(15);
        tipTv1.setTextColor(textColor);
        tipTv1.setText(ResourceManager.getInstance().getString("protocol_privacy_tip1"));
        contentLayout.addView(tipTv1);

        // foot
        LinearLayout.LayoutParams footLayoutParams = new LinearLayout.LayoutParams(dpToPx(220), dpToPx(38));
        footLayoutParams.gravity = Gravity.CENTER;
        LinearLayout footLayout = new LinearLayout(context);
        footLayout.setLayoutParams(footLayoutParams);
        footLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(footLayout);

        // refuse
        refuseButton = new Button(context);
        refuseButton.setId(refuseId);
        // Each button is 100 by 35 dp inside a 220 by 38 dp row.
        LinearLayout.LayoutParams reLayoutParams = new LinearLayout.LayoutParams(dpToPx(100), dpToPx(35));
        refuseButton.setLayoutParams(reLayoutParams);
        refuseButton.setText(ResourceManager.getInstance().getString("refuse"));
        refuseButton.setTextSize(16);
        refuseButton.setTextColor(mainColor);
        refuseButton.setOnClickListener(this);
        // Refuse is outlined in the accent color on white, while accept below is filled with it.
        setRoundBackgroundWithStroke(refuseButton, Color.WHITE, 10, mainColor);
        footLayout.addView(refuseButton);

        // accept
        acceptButton = new Button(context);
        acceptButton.setId(acceptId);
        // The accept button shares the refuse button's LayoutParams, so leftMargin also applies
        // there. 20 is raw pixels.
        reLayoutParams.leftMargin = 20;
        acceptButton.setLayoutParams(reLayoutParams);
        acceptButton.setText(ResourceManager.getInstance().getString("accept"));
        acceptButton.setTextSize(16);
        acceptButton.setTextColor(Color.WHITE);
        setRoundBackgroundWithStroke(acceptButton, mainColor, 10, mainColor);
        acceptButton.setOnClickListener(this);
        footLayout.addView(acceptButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case userProtocolId: {
                // The link label is reused as the page title with 《 and 》 removed, so "《X》"
                // becomes "X".
                String str = userProtocolView.getText().toString();
                str = str.replace("《", "").replace("》", "");
                openPage(str, policyUrl);
                break;
            }
            case privacyId: {
                String str = privacyView.getText().toString();
                str = str.replace("《", "").replace("》", "");
                openPage(str, privacyUrl);
            break;
        }
            // Refuse only notifies the listener; nothing here dismisses the dialog.
            case refuseId:
                listener.ChosenResult(false);
                break;
            case acceptId:
                // Dismiss runs before the listener, so the dialog is already closed when the
                // caller reacts to acceptance.
                dismiss();
                listener.ChosenResult(true);
                break;
            case backButtonId:
                backToMain();
                break;
        }
    }


    /**
     * Disabled views also become GONE and take no space; enabled ones become VISIBLE.
     */
    private void setViewEnabledAndVisible(View v, boolean enabledAndVisible) {
        v.setEnabled(enabledAndVisible);
        if (enabledAndVisible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only through the back label, which becomes visible only in openPage after the
     * WebView exists, so webView is not null here.
     */
    private void backToMain() {
        setViewEnabledAndVisible(backButton, false);
        titleView.setText(ResourceManager.getInstance().getString("protocol_privacy_title"));
        // Hiding before removal keeps the WebView hidden on the next openPage until its new page
        // finishes, instead of showing the previous page.
        webView.setVisibility(GONE);
        contentContainer.removeView(webView);
        contentLayout.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        // The header height goes back to wrapping its content, undoing the reduction made in
        // openPage.
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        headLayout.setLayoutParams(params);

    }

    private void openPage(String title, String URL) {
        setViewEnabledAndVisible(backButton, true);
        titleView.setText(title);
        // INVISIBLE keeps the content area's size, unlike GONE. The hidden links cannot be
        // clicked, so openPage is not reached again before backToMain removes the WebView.
        contentLayout.setVisibility(INVISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        // Shrinks the header by 10 px from its current laid-out height, so the dialog must already
        // have been drawn; a 60 px header becomes 50 px.
        params.height = headLayout.getHeight() -10;
        headLayout.setLayoutParams(params);

        // The WebView is given the content container's own layout params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        // Built only once; later opens reuse the same WebView, settings and client.
        if(webView == null) {
            webView = new WebView(context);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(10);
            webView.setBackground(gd);
            webView.setBackgroundColor(Color.RED);
            webView.setLayoutParams(layoutParams);
            webView.setBackgroundColor(Color.WHITE);

            WebSettings webSettings = webView.getSettings();
            // JavaScript, DOM storage and a wide viewport with overview mode let ordinary web
            // pages render scaled to fit the small view.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // The cache is cleared only when the WebView is created, not on later opens.
            webView.clearCache(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    webView.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Makes the WebView visible once a page finishes loading, which matters after
                    // backToMain has hidden it.
                    webView.setVisibility(VISIBLE);
                }
            });
        }
        webView.loadUrl(URL);
        // Adding a view that already has a parent throws, so each add here must be paired with the
        // removeView in backToMain.
        contentContainer.addView(webView);

    }

    /**
     * Ids of the clickable views that onClick switches on; all are distinct from backButtonId.
     */
    private final int userProtocolId = 0;
    private final int privacyId = 1;
    private final int refuseId = 2;
    private final int acceptId = 3;


    private Button refuseButton;
    private Button acceptButton;
    private TextView userProtocolView;
    private TextView privacyView;

    /**
     * privacyUrl backs the privacy link, and policyUrl backs the user-agreement link.
     */
    private String privacyUrl;
    private String policyUrl;
    private WebView webView;
    private ChoiceListener listener;
}
