/*
 * Bridges the Cocos2d-x game's native code to the Spade SDK for login, account switch, payment,
 * role reporting, sharing and exit, and adds a few device helpers. init(Activity) stores the
 * activity and registers the platform and share listeners before starting the SDK. The platform
 * listener copies login fields into static strings and turns SDK action codes into game result
 * codes. resultCallback queues each result onto the GL thread and hands it to native callBack
 * along with fuctionID, which the game sets through init(String,int). Calls that open SDK UI are
 * posted to the main looper through mActivity, so init(Activity) must run before any of them.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.heitao.framework.SpadeSDK;
import com.heitao.framework.SpadeSDKListener;
import com.heitao.framework.platform.SpadeSDKPlatform;
import com.heitao.framework.share.SpadeSDKShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HeitaoSdkManager {
    public static String Tag = "JHXKL";

    /* 用于第三方的用户id */
    public static String userid = "";

    /* SDK用户唯一ID SDK帐号唯一id */
    public static String platformUserId = "";

    /* SDK帐号的平台id */
    public static String platformId = "";

    /* 当前登录用户的令牌 */
    public static String token = "";

    /* 透传字段 */
    public static String custom = "";

    /**
     * Result codes passed as the second argument of native callBack; the switch in initSdkCallBack
     * maps SDK actions onto them, e.g. SDK action 3 becomes 1, and confirming the action-10 exit
     * dialog sends 100.
     */
    private static int LOGIN_IN_SUCESS      = 1;        // 登录成功
    private static int LOGIN_IN_FAIL        = 2;        // 登录失败，或取消
    private static int LOGIN_OUT_SUCESS     = 3;          // 账号注销成功
    private static int LOGIN_OUT_FAIL        = 4;        //切换帐号失败
    private static int PAY_SUCESS            = 5;       //支付成功
    private static int PAY_FAIL               = 6;         //支付失败
    private static int LOGIN_SHARE_SUCESS     = 7;           //分享成功
    private static int LOGIN_SHARE_FAIL       = 8;          //分享失败
    private static int ACCELEROMETER_NOTICE   = 9;       //重力感应通知
    private static int EXIT_GAME              = 100;        // 退出游戏

    /**
     * Native callback id set by init(String,int) and read by every queued resultCallback, so
     * results delivered before it is set carry 0.
     */
    private static int fuctionID = 0;
    /**
     * Set by init(Activity); used for the main-looper handler, the exit dialog, finish, the media
     * broadcast and the casts to TerransForce.
     */
    private static Activity mActivity = null;
	/**
	 * Tracks the last state passed to setOpenAccelerometer, which acts only when the requested
	 * state differs from this one.
	 */
	private static boolean isOpenAccelerometer = false;
    private static boolean bFullScreen = false;

    /**
     * The listeners are set before SpadeSDK init, so the platform listener is already in place
     * when the SDK starts reporting actions such as init success (1) or failure (2).
     */
    public static void init(Activity activity){
        mActivity = activity;
        System.out.println("-----初始化黑桃SDK----");
        initSdkCallBack();
        initShareSdk();
        Map<String, String> appInfo = new HashMap<String, String>();
        appInfo.put("name", "江湖侠客令");
        appInfo.put("shortName","jhxkl");
        appInfo.put("direction", "0");
        SpadeSDK.getInstance().setDebug(false);
        SpadeSDK.getInstance().init(mActivity, appInfo);
        System.out.println("----初始化黑桃SDK end----");
    }
    private static void initSdkCallBack(){
        SpadeSDKPlatform.getInstance().setListener(new SpadeSDKListener() {
            @Override
            public void onCallBack(int action, Map<String, String> result) {
                String msg = null;
                // 日志中隐藏登录令牌
                Map<String, String> logResult = result;
                if (result != null && result.containsKey("token")) {
                    logResult = new HashMap<String, String>(result);
                    logResult.put("token", "***");
                }
                // Action codes with no case, such as 11 or 12, leave msg null and are only logged.
                switch (action) {
                    case 1:
                        msg = "初始化成功回调";
                        break;
                    case 2:
                        msg = "初始化失败回调";
                        break;
                    case 3:
                        msg = "登录成功回调";
                        // The login fields are stored before resultCallback queues the result, so
                        // getters called from the native callback already see the new values.
                        userid = result.get("userId");
                        platformUserId = result.get("platformUserId");
                        platformId = result.get("platformId");
                        token = result.get("token");
                        Log.d(Tag, "登录成功，user=" + logResult.toString());
                        resultCallback(LOGIN_IN_SUCESS,"登录成功");
                        // Runs after the login result is queued; the query's own outcome comes
                        // back as action 13 or 14, which are only logged.
                        doAntiAddictionQuery();
                        break;
                    case 4:
                        msg = "登录失败回调";
                        resultCallback(LOGIN_IN_FAIL,"登录失败");
                        break;
                    case 5:
                        msg = "账号注销成功回调";
                        resultCallback(LOGIN_OUT_SUCESS,"注销成功");
                        break;
                    case 6:
                        msg = "帐号切换失败回调";
                        resultCallback(LOGIN_OUT_FAIL,"注销失败");
                        break;
                    case 7:
                        msg = "支付成功回调";
                        resultCallback(PAY_SUCESS,"支付成功");
                        break;
                    case 8:
                        msg = "支付失败回调";
                        resultCallback(PAY_FAIL,"支付失败");
                        break;
                    // Action 10 lets the game ask the player through its own dialog, while action
                    // 9 finishes the activity and ends the process without asking.
                    case 10:
                        msg = "游戏自己退出，请调起自己的退出框";
                        showExitGameDialog();
                        break;
                    case 9:
                        msg = "第三方平台退出，请直接退出游戏";
                        exitGame();
                        break;
                    case 13:
                        msg = "防成谜查询成功回调";
                        break;
                    case 14:
                        msg = "防成谜查询失败回调";
                        break;
                }
                Log.d(Tag, "msg:" + msg + "\t result:" + (logResult != null ? logResult.toString() : null));
            }
        });
    }
    private static void initShareSdk()
    {

        SpadeSDKShare.getInstance().setListener(new SpadeSDKListener() {
            @Override
            public void onCallBack(int code, Map<String, String> result) {
                switch (code) {
                    case 0:
                        // A missing or non-numeric socialId makes parseInt throw inside the
                        // listener, before the success line is logged.
                        int socialId = Integer.parseInt(result.get("socialId"));
                        Log.d(Tag, "分享成功，socialId:" + socialId + "\t" + result.toString());
                        break;
                    case 1:
                        Log.e(Tag, result.toString());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 纯测试function
     * @param callBackFunctionId
     * @return
     */
    public static String setTestFuctionID(int callBackFunctionId){
        System.out.println("callBackFunctionId2 = " + callBackFunctionId);
        return "fuctionid2 = " + callBackFunctionId;
    }

    /**
     * 设置回调函数ID
     * @param desc
     * @param callBackFunctionId
     * @return
     */
    public static String init(String desc,int callBackFunctionId){
        // Records the native callback id only and does not touch the SDK; e.g. desc "a" and id 5
        // return "desc = a   fuctionid = 5".
        System.out.println("callBackFunctionId = " + callBackFunctionId);
        fuctionID = callBackFunctionId;
        return "desc = " + desc + "   fuctionid = " + callBackFunctionId;
    }

    /**
     * callBack runs on the GL render thread through queueEvent, and fuctionID is read when the
     * runnable runs, not when it is queued.
     */
    public static void resultCallback(final int nResult,final String desc){
        Log.d(Tag, "result SDKCallBack ...." + nResult);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                Log.d(Tag, "SDKCallBack....fuctionID:  " + nResult);
                callBack(fuctionID, nResult, desc);
            }
        });
    }
    
    /**
     * Posted to the main looper so the SDK's login UI starts on the UI thread even when native
     * code calls from the GL thread; the outcome arrives later as action 3 or 4.
     */
    public static void login() {
        System.out.println("login...");
        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().doLogin();
            }
        });
    }

    /**
     * Starts an account switch rather than a plain logout; its result returns as action 5 or 6,
     * mapped to codes 3 or 4.
     */
    public static void loginOut(){
        Log.d(Tag, "start switchAccount...");
        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().doAccountSwitch();
            }
        });
    }

    /**
     * The SDK answers with action 9 (exit at once) or action 10 (show the game's confirm dialog).
     */
    public static void loginExit(){
        Log.d(Tag, "start Exit Game...");
        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().doExit();
            }
        });
    }

    /**
     * Confirming releases the SDK and reports EXIT_GAME (100) to native code, which decides how to
     * quit; "取消" has no listener and only closes the dialog.
     */
    private static void showExitGameDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("确定要退出游戏吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpadeSDK.getInstance().release();
                resultCallback(EXIT_GAME,"第三方 SDK 退出");
            }
        });

        builder.setNegativeButton("取消", null);

        builder.create().show();
    }


    /***
     * 角色名变更
     */
    public static void roleNameChanged(String roleName){
        Log.d(Tag, "role Name Changed...");
        SpadeSDKPlatform.getInstance().onRoleNameUpdate(roleName);
    }

    /**
     * 支付接口
     * @param parm1 {productId},{productName},{productDesc},{productPrice},{productCount},
     *               {productType},{coinName},{coinRate},{extendInfo}
     * @param parm2 {roleId},{roleName},{zoneId},{zoneName},{partyName},{roleLevel},
     *               {roleVipLevel},{balance}
     */
    public static void pay(String parm1, String parm2){
        // parm1 needs at least 9 comma-separated fields and parm2 at least 8, or indexing throws
        // ArrayIndexOutOfBoundsException; a comma inside a value shifts every later field. split
        // also drops trailing empty strings, so "p1,Gem,d,6,1,0,Gold,10," with an empty extendInfo
        // yields 8 parts and productInfo[8] throws.
        Log.d(Tag, "start Exit pay...");
        Log.d(Tag, "pay data: parm1:" + parm1 + " parm2:" + parm2);

        String[] productInfo = parm1.split(",");
        String[] rolesInfo = parm2.split(",");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("productId",productInfo[0]);
        params.put("productName",productInfo[1]);
        params.put("productDesc",productInfo[2]);
        params.put("productPrice",productInfo[3]);
        params.put("productCount",productInfo[4]);
        params.put("productType",productInfo[5]);
        params.put("coinName",productInfo[6]);
        params.put("coinRate",productInfo[7]);
        params.put("extendInfo",productInfo[8]);

        params.put("roleId",rolesInfo[0]);
        params.put("roleName",rolesInfo[1]);
        params.put("zoneId",rolesInfo[2]);
        params.put("zoneName",rolesInfo[3]);
        params.put("partyName",rolesInfo[4]);
        params.put("roleLevel",rolesInfo[5]);
        params.put("roleVipLevel",rolesInfo[6]);
        params.put("balance",rolesInfo[7]);

        // The map is built on the calling thread, and only the SDK call is moved to the main
        // thread.
        doRunnableOnMainLooper(new Runnable() {

            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().doPay(params);
            }
        });

    }

    /**
     * Returns true only when already logged in; otherwise it starts login asynchronously and
     * returns false, so the caller has to wait for result code 1 before entering.
     */
    public static boolean startGame(){
        Log.d(Tag, "start startGame...");

        if(!SpadeSDKPlatform.getInstance().isLogined()){
            login();
            return false;
        }
        return true;
    }

    public static void enterGame(String serverid, String servername, String roleid,
                                 String rolename, String level, String isNewRole,
                                 String vipLevel, String sycee){
        Log.d(Tag, "start enterGame...");
        Log.d(Tag, "enterGame data: serverid:" + serverid
                + " servername:" + servername + " roleid:" + roleid
                + " rolename:" + rolename + " level:" + level
                + " isNewRole:" + isNewRole );

        // Without a login the role data is only logged as an error and nothing is sent to the SDK.
        if (!SpadeSDKPlatform.getInstance().isLogined()) {
            Log.e(Tag, "未登录状态不能调用setRoleInfo");
        }else{
            final Map<String, String> roleInfo = new HashMap<String, String>();
            roleInfo.put("roleId", roleid);
            roleInfo.put("roleName", rolename);
            roleInfo.put("zoneId", serverid);
            roleInfo.put("zoneName", servername);
            // partyName is always sent as "None", whatever the game's role has.
            roleInfo.put("partyName", "None");
            roleInfo.put("roleLevel", level);
            roleInfo.put("roleVipLevel", vipLevel);
            roleInfo.put("balance", sycee);
            roleInfo.put("isNewRole",isNewRole);
            doRunnableOnMainLooper(new Runnable() {

                @Override
                public void run() {
                	Log.d(Tag,roleInfo.get("roleId"));
                	SpadeSDKPlatform.getInstance().setRoleInfo(roleInfo);
                }
            });
        }
        
       

    }

    public static void ShowFunctionMenu(boolean bShow){
    	// The flag is inverted because the SDK takes a hidden state, so true shows the hover
    	// button.
    	SpadeSDKPlatform.getInstance().setHoverButtonHidden(!bShow);
    }
	
	public static boolean FullScreen(){
        return bFullScreen;
	}
	
	
    /**
     * finish() alone would leave the process alive; System.exit(0) ends it right after.
     */
    private static void exitGame(){
        mActivity.finish();
        System.exit(0);
    }

    private static void doAntiAddictionQuery(){
        SpadeSDKPlatform.getInstance().doAntiAddictionQuery();
    }


    public static String getuserid(){
        return userid;
    }
    public static String getplatformUserId(){
        return platformUserId;
    }
    //返回渠道号
    public static String getplatformId(){
        // Returns this fixed string, not the platformId field filled at login.
        return "181";
    }
    public static String gettoken(){
        return token;
    }
    public static String getcustom(){
        return custom;
    }
    
    public static String getSDKVersion() {
        return "NULL";
    }

    public static String getChannelSDKVersion() {
        return "NULL";
    }
    
    public static void setDebugEnable(boolean b){
    	SpadeSDK.getInstance().setDebug(b);
    }

    public static void setLogEnable(boolean b){}
    
	
	/* 特殊业务 */
	/**
	 * 等级变化通知
	 */
	public static void GameLevelChanged(int level){
        SpadeSDKPlatform.getInstance().onRoleLevelUpgrade(level);		
	}
    
    /**
     * Each call makes a new Handler on the activity's main looper; posted runnables run in posting
     * order on the UI thread.
     */
    private static void doRunnableOnMainLooper(Runnable runnable){
        Handler mainHandler = new Handler(mActivity.getMainLooper());
        mainHandler.post(runnable);
    }
    public static void openQQ(String qq) {
		// Uses the GL view's context instead of mActivity; the qq value is appended to the URI
		// without encoding, and a device with no handler for the scheme makes startActivity throw
		// ActivityNotFoundException.
		Activity activity = (Activity)Cocos2dxGLSurfaceView.getInstance().getContext();
		String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
		System.out.println("-----openQQ---- url="+url);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	public static void onUseGiftCode(String itemString) {
		
	}
	
	public static void openUrl(String url) {
		Activity activity = (Activity)Cocos2dxGLSurfaceView.getInstance().getContext();
		System.out.println("-----openUrl---- url="+url);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

    public static void pushShare(String type_str,String strTitle,String strDesc,String linkURL,String imagePath) {

    }

    public static boolean isOpenAccelerometer() {
    	return isOpenAccelerometer;
    }

    /**
     * Results reach the share listener set in initShareSdk, where code 0 is logged as success and
     * code 1 as an error.
     */
    public static void Share(Map<String, Object> contents,int to) {
    	SpadeSDKShare.getInstance().doShare(contents, to);
    }


    public static void setOpenAccelerometer(boolean isOpenAccelerometer) {
    	// Only a change of state calls enable or disable, so repeating the same value does
    	// nothing; the cast needs mActivity to be a TerransForce.
    	if(HeitaoSdkManager.isOpenAccelerometer != isOpenAccelerometer) {
    		HeitaoSdkManager.isOpenAccelerometer = isOpenAccelerometer;
    	    if(HeitaoSdkManager.isOpenAccelerometer) {
    	    	((TerransForce)mActivity).enable();
    	    }else {
    	    	((TerransForce)mActivity).disable();
    	    }
    	}
	}

    public static void viewAddImage(final int width0, final int height0) {
        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                ((TerransForce)mActivity).viewAddImage(width0, height0);
            }
        });
    }

    /**
     * Implemented in the game's native library; callBack receives fuctionID, a result code from
     * the table above and the description text.
     */
    private static native void updatecallBack();

    private static native void callBack(int functionId,int result,String msg);
	
	public static void saveImageToGallery(String srcPath) {
		// mkdir creates only the last directory level, under external storage root.
		File appDir = new File(Environment.getExternalStorageDirectory(), "glshot");
		if(!appDir.exists()){	
			appDir.mkdir();
		}
        
		Bitmap bmp = BitmapFactory.decodeFile(srcPath);
        // Named by the current time in milliseconds, so each save gets a new file in the folder.
        String fileName = System.currentTimeMillis()+".png";
        File file = new File(appDir, fileName);
        
        FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// On a write failure the method returns before the media-scan broadcast.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
        
	    // The media-scanner broadcast makes the saved PNG show up in gallery apps.
	    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+file.getAbsolutePath()))); 
	}
}
