/*
 * Shows the SDK's privacy and policy dialog at launch and, once the user accepts, opens the
 * TerransForce activity after 1.5 seconds, handing over the launching intent. On Android P and
 * later it first goes full screen and extends into the display cutout. If the dialog is never
 * accepted, the activity stays on its layout.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.heitao.framework.SProtocolListener;
import com.heitao.framework.SpadeSDK;
import com.yqmb.jhxkl.yqmba.R;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setFullScreenByAndroidP();
        }
        //显示协议
        SpadeSDK.getInstance().setProtocols("http://www.gamestudio.example/main/privacy",
                "http://www.gamestudio.example/main/policy");
        SpadeSDK.getInstance().showProtocolDialog(this, new SProtocolListener() {
            @Override
            public void onAccepted() {
                gotoMainActivity();
            }
        });
    }

    /**
     * 在Android P设置全屏。
     */
    public void setFullScreenByAndroidP() {
        //全屏并让布局延伸到状态栏区域
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // These flags hide the status bar and let the layout draw beneath it.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        //刘海屏延伸到此区域
        getWindow().getAttributes().layoutInDisplayCutoutMode
                = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    private void gotoMainActivity() {
        // Waits 1500 ms before switching; finish() removes the splash so Back does not return to
        // it.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, TerransForce.class);
                // The original launch intent travels as an extra so TerransForce can read the
                // launch data.
                intent.putExtra("otherIntent", getIntent());
                startActivity(intent);
                finish();
            }
        }, 1500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Once the device turns to landscape the activity is locked there; changes to portrait are
        // left alone.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
