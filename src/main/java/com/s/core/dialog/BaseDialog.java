/*
 * Builds a white, rounded dialog card of 340 by 240 dp and shows it in a non-cancelable,
 * full-screen AlertDialog. The card has a header row with a centered title and a "<" back label,
 * and an empty vertical content area below it. Subclasses call initViews with their title, then
 * fill contentLayout and hook up backButton. backButton carries backButtonId, so one click handler
 * can switch on view ids. The context must be an Activity, because show casts it to one.
 */
package com.s.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s.core.common.SDataCenter;

/**
 * Root view of a dialog; this FrameLayout itself becomes the AlertDialog's content view and holds
 * rootLayout.
 */
public class BaseDialog extends FrameLayout {
    /**
     * Accent color for the title and for subclass controls; it is set by initViews, so it is 0
     * until that runs.
     */
    public int mainColor;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The first call switches the Activity to a full-screen, no-title theme, builds a
     * non-cancelable AlertDialog and installs this view as its 340 by 240 dp content. Later calls
     * only show the same dialog again.
     */
    public void show() {
        // make sure dialog is full screen
        if (dialog == null) {
            ((Activity)context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog is shown before setContentView because AlertDialog installs its own
            // layout when it is first shown, and that would replace a view set earlier.
            dialog.show();
            dialog.setContentView(this, new ViewGroup.LayoutParams(dpToPx(340), dpToPx(240)));

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            dialog.getWindow().setAttributes(params);
            // Clearing this flag and asking for a visible soft keyboard lets text fields inside
            // the dialog bring up the input method.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            // Later calls reuse the same window and content view built on the first call.
            dialog.show();
        }

    }

    public void dismiss() {
        // Does nothing if show was never called or the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressLint("InlinedApi")
    protected void initViews(String title) {
        // A stored color of 0 counts as unset and falls back to rgb(36, 45, 82).
        mainColor = SDataCenter.getInstance().getDialogMainColor() != 0 ? SDataCenter.getInstance().getDialogMainColor() : Color.rgb(36, 45, 82);

        // root layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(340), dpToPx(240));
        layoutParams.gravity = Gravity.CENTER;
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The stroke color equals the fill, so the 1 px border is not visible; the radius 10 is in
        // pixels, not dp.
        setRoundBackground(rootLayout, Color.WHITE, 10);

        RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headLayout = new RelativeLayout(context);
        headLayout.setLayoutParams(headLayoutParams);
        rootLayout.addView(headLayout);

        // title
        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(context);
        titleView.setLayoutParams(tvLayoutParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(20);
        titleView.setTextColor(mainColor);
        titleView.setText(title);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        headLayout.addView(titleView);

        // back button
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(dpToPx(40), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The back label is a fixed 40 dp wide at the header's left edge, vertically centered,
        // while the title is centered over the whole header.
        backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton = new TextView(context);
        backButton.setLayoutParams(backLayoutParams);
        backButton.setGravity(Gravity.CENTER);
        backButton.setTextSize(25);
        backButton.setTextColor(Color.rgb(130, 130, 130));
        backButton.setText("<");
        backButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        backButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Subclasses compare clicked view ids with backButtonId to recognize this label.
        backButton.setId(backButtonId);
        headLayout.addView(backButton);

        // content
        RelativeLayout.LayoutParams conRLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        conRLayoutParams.addRule(RelativeLayout.BELOW, headLayout.getId());
        conRLayoutParams.bottomMargin = dpToPx(5);
        contentContainer = new RelativeLayout(context);
        contentContainer.setLayoutParams(conRLayoutParams);
        rootLayout.addView(contentContainer);

        final LinearLayout.LayoutParams conLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        conLayoutParams.gravity = Gravity.BOTTOM;
        conLayoutParams.bottomMargin = dpToPx(5);
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(conLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(contentLayout);

        // Each call adds a new view tree to this FrameLayout, so initViews should run once per
        // instance.
        addView(rootLayout);
    }

    protected void setRoundBackground(View view, int backgroundColor, int radius) {
        setRoundBackgroundWithStroke(view, backgroundColor, radius, backgroundColor);
    }

    protected void setRoundBackgroundWithStroke(View view, int backgroundColor, int radius, int strokeColor) {
        GradientDrawable gdDrawable = new GradientDrawable();
        gdDrawable.setColor(backgroundColor);
        gdDrawable.setCornerRadius(radius);
        gdDrawable.setStroke(1, strokeColor);
        view.setBackground(gdDrawable);
    }

    /**
     * Converts with the system display metrics and truncates toward zero. For example, 5 dp at
     * density 1.75 gives 8.75, returned as 8, and 340 dp at density 2 gives 680.
     */
    protected static int dpToPx(float dpValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
        return (int) px;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is reported as handled, so it is not passed down to child views;
        // other keys go through normal dispatch.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    /**
     * Kept distinct from ProtocolDialog's ids 0 to 3, so its single click switch can tell them
     * apart.
     */
    protected final int backButtonId = 1000;

    /**
     * Created by the first show and kept for later shows and for dismiss.
     */
    protected Dialog dialog;
    protected Context context;
    protected LinearLayout rootLayout;
    protected LinearLayout contentLayout;
    protected RelativeLayout headLayout;
    protected TextView titleView;
    protected TextView backButton;
    protected RelativeLayout contentContainer;
}
