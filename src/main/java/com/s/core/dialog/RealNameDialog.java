/*
 * Builds the form on BaseDialog: a name field, an ID field and a submit button whose
 * IdCardVerifyListener receives this dialog. isValidIdNumber supplies that handler's checksum
 * test. uid and statusListener are kept for the handler to use.
 */
package com.s.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.s.core.resource.ResourceManager;

/**
 * Real-name form shown when the anti-addiction query finds the account unverified. The submit
 * button's IdCardVerifyListener checks the input and sends it to the server; on success the
 * status goes to statusListener and the form closes.
 */
public class RealNameDialog extends BaseDialog {

    /**
     * Receives the real_name_status the server gave for the submitted ID.
     */
    public interface StatusListener {
        /**
         * SpadeSDKPlatform turns this call into action 13.
         */
        void setRealNameStatus(String realNameStatus);
    }

    public RealNameDialog(Context context, String uid, StatusListener statusListener) {
        super(context);
        this.uid = uid;
        this.statusListener = statusListener;
        // The title is looked up by name, so ResourceManager must already be initialised.
        initViews(ResourceManager.getInstance().getString("real_name_title"));
    }

    @Override
    protected void initViews(String title) {
        super.initViews(title);
        backButton.setVisibility(GONE);

        nameInput = new EditText(context);
        nameInput.setHint(ResourceManager.getInstance().getString("real_name_hint"));
        nameInput.setSingleLine();
        contentLayout.addView(nameInput);

        idInput = new EditText(context);
        idInput.setHint(ResourceManager.getInstance().getString("id_number_hint"));
        idInput.setSingleLine();
        // Plain text rather than a number pad, because the last character may be X.
        idInput.setInputType(InputType.TYPE_CLASS_TEXT);
        contentLayout.addView(idInput);

        // Submit is 220 by 38 dp, centred, with 10 dp above it; dpToPx converts these sizes for
        // the screen density.
        LinearLayout.LayoutParams submitLayoutParams = new LinearLayout.LayoutParams(dpToPx(220), dpToPx(38));
        submitLayoutParams.gravity = Gravity.CENTER;
        submitLayoutParams.topMargin = dpToPx(10);
        submitButton = new Button(context);
        submitButton.setLayoutParams(submitLayoutParams);
        submitButton.setText(ResourceManager.getInstance().getString("submit"));
        submitButton.setTextColor(Color.WHITE);
        setRoundBackgroundWithStroke(submitButton, mainColor, 10, mainColor);
        submitButton.setOnClickListener(new IdCardVerifyListener(this));
        contentLayout.addView(submitButton);
    }

    /**
     * A mainland resident ID: 17 digits, then the ISO 7064 MOD 11-2 check character (0-9 or X).
     */
    boolean isValidIdNumber(String idNumber) {
        // The regex fixes the length at 18 with digits in the first 17 places, so null, short or
        // lettered input fails before any arithmetic.
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weights add up to 100, so the largest sum is 900 and int cannot overflow.
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 indexes ID_CHECK_CHARS: remainder 0 needs '1', 1 needs '0' and 2 needs 'X'. A
        // lowercase x also passes after toUpperCase.
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    EditText nameInput;
    EditText idInput;
    Button submitButton;
    final String uid;
    final StatusListener statusListener;
}
