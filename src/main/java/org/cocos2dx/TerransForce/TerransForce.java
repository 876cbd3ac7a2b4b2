/*
 * Runs the game activity: it loads the native library, builds the GL surface with a stencil buffer
 * and forwards its lifecycle and system callbacks to SPluginWrapper. onCreate and onCreateView
 * store the activity in static fields, which the static helpers use for keep-screen-on,
 * orientation, screen size and local notifications scheduled with AlarmManager. Once enabled,
 * accelerometer readings are packed into one integer and sent to the SDK only when they change.
 * viewAddImage fills the screen space around a 960x640 design area with banner images: on the
 * sides for wide screens, and top and bottom for tall ones.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.heitao.framework.SPluginWrapper;
import com.jian.kd.R;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;

public class TerransForce extends Cocos2dxActivity implements SensorEventListener {

	/**
	 * Assigned in onCreateView from the GL view's context; several static helpers return early
	 * while it is null, and sensor setup reads it.
	 */
	protected static Activity mContext = null;
	private static View mView = null;
	/**
	 * Points to the running activity from onCreate on; pushMessage and getScreenWidth/Height go
	 * through it.
	 */
	public static TerransForce mNotificationObj = null;
	private static final String TAG = TerransForce.class.getSimpleName();
	
	public static final String SER_KEY = "org.cocos2dx.TerransForce.TerransForce.message";
	public static final int convert = 1000;

	Calendar mCalendar;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	/**
	 * Last reported accelerometer reading in whole units, so unchanged readings are not sent
	 * again.
	 */
	private int mX;
	private int mY;

	static {
		// Loads the native library once, when the class is initialized, before any activity
		// instance exists.
		System.loadLibrary("TerransForce");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mView = getWindow().getDecorView();
		mView.setKeepScreenOn(false);
	
		// Registers the activity with TFWebView, which posts all of its view work through it.
		TFWebView.setActivity(this);
		TerransForce.mNotificationObj = this;
		HeitaoSdkManager.init((Activity) Cocos2dxActivity.getContext());
		// initSensorManager reads mContext, which is assigned in onCreateView.
		initSensorManager();
	}
	
	  /**
     * 将一个Bitmap转换成指定大小
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    private Bitmap convert(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scaleWidth = 1.f;
        // A y scale of -1 flips the image upside down; the flipped copy is then stretched to
        // exactly width by height, ignoring its aspect ratio.
        float scaleHeight = -1.f;

        Bitmap newbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);

        Bitmap mbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        cv.drawBitmap(mbm, new Rect(0, 0, mbm.getWidth(), mbm.getHeight()), new Rect(0, 0, width, height), null);
        return newbmp;
    }
	
	private Bitmap rotateBitmap(Bitmap origin, float alpha) {
    	if (origin == null) {
    		return null;
    	}
    	int width = origin.getWidth();
    	int height = origin.getHeight();
    	Matrix matrix = new Matrix();
    	matrix.setRotate(alpha);
    	// 围绕原地进行旋转
    	Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    	// createBitmap can hand back the same object when nothing changes, so the source is
    	// recycled only when a new bitmap was made; callers must not use origin after a real
    	// rotation.
    	if (newBM.equals(origin)) {
    		return newBM;
    	}
    	origin.recycle();
    	return newBM;
    }
	
	/**
	 * Returns brand unchanged when the device brand matches it, ignoring case; otherwise each
	 * inner test repeats the already false comparison, so the result is the empty string.
	 */
	public static String getDeviceInfo(String brand) {
        
        String  phone = Build.BRAND;
     
        //判断是否为指定机型
        if (!phone.equalsIgnoreCase(brand)) {

            if (phone.equalsIgnoreCase(brand)) {
            
            	brand = "XIAOMI";
                
            }
            else if (phone.equalsIgnoreCase(brand)) {
                    
            	brand = "VIVO";
                
            }
            else if (phone.equalsIgnoreCase(brand)) {
                    
            	brand = "OPPO";
                
            }else{
            	brand = "";
            }
        }
     
        return brand;
    
    }
	
	/**
	 * Adds side banners when the screen is wider than the game area; both parameters are
	 * overwritten with the 960x640 design size.
	 */
	private void correctWinSizeWidth(float width0, float height0){

    			int nWidth = this.getViewWidth();
    			int nHeight = this.getViewHeight();
    		
    			float _shapeX = 0.0f;
    			
    			float width = nWidth;
    			float height = nHeight;
    			
    			String _platform = TerransForce.getDeviceInfo("HUAWEI");
    		
    			if (_platform.equalsIgnoreCase("HUAWEI")){
    			}
    			
    			width0 = 960.f;
    			height0 = 640.f;
    				
    				float h0 = 0.0f;
    				
    				//宽屏
    				h0 = (float)Math.ceil(( width * height0 ) / height);
    			
    				if (h0>=1136.f){
    					h0 = 1136.0F;
    				}else if (h0>=height0){
    			
    				}else {
    					h0 = width0;
    				}
    				
    				// appWidth is that design width in screen pixels. For 2340x1080 it is
    				// 1136*1080/640 = 1917, which leaves 423 px for the banners.
    				float appWidth =  h0 * height / height0;
    			
    				Log.d(TAG, "AAAAA  2width" + width + "  height " + height);
    				Log.d(TAG, "AAAAA  appWith" + appWidth);
    				
    				float banner  = 0.00f;
    			
    				// The 10 px slack skips banners thinner than about 5 px. For 1920x1080,
    				// appWidth is 1917, so no banners are added.
    				if ( (width - 10) > appWidth){
      					
     					BitmapFactory.Options optBitmap = new BitmapFactory.Options();
     					optBitmap.inJustDecodeBounds = false;// 选项 true 返回null
     					
     					// Decoding also fills outWidth and outHeight in optBitmap, which the scale
     					// math below reads.
     					Bitmap bmpBg2 = BitmapFactory.decodeResource(getResources(), R.drawable.bg2, optBitmap);						
     		
     					// 计算缩放比例
     					banner = (width - appWidth ) * (1.f/2.f);
     					float fScaleX = banner/ optBitmap.outWidth;
     					float fScaleY = height / optBitmap.outHeight;
     					
     					//img2
    					Log.d(TAG, optBitmap.outWidth + "  AAAAA   outWidth  " + optBitmap.outHeight);

     					// The larger scale makes the image cover both the banner width and the
     					// full screen height. For 2340x1080 the banner is (2340-1917)/2 = 211.5
     					// px.
     					float fScale = Math.max(fScaleX, fScaleY);
     					// 图片调整为适应控件大小
     					int nBg2_width = (int) Math.ceil(optBitmap.outWidth * fScale);
     					int nBg2_height = (int) Math.ceil(optBitmap.outHeight * fScale);
     					
     				
     					Bitmap bmpTarget = convert(bmpBg2, nBg2_width, nBg2_height);
     		     		
     					FrameLayout.LayoutParams fp0 = new FrameLayout.LayoutParams(nWidth , nHeight);
     		    		fp0.height = nBg2_height;
     		    		fp0.width = (int) Math.ceil(banner) + (int) _shapeX;
    		    	
     		    		// The top margin aligns the image's bottom edge with the screen's, and the
     		    		// width is cut to the banner, ceil(211.5)=212 px, so the flipped image is
     		    		// cropped on the right.
     		    		fp0.setMargins(0,  nHeight- nBg2_height, 0, 0);
     		    		
     		    		ImageView imgView0 = new ImageView(this);
     		    		imgView0.setImageBitmap(bmpTarget);
     		    				
     		    		addContentView(imgView0 ,fp0);

    					// right-hand banner, placed after the game area
    					ImageView m_imageViewRight = new ImageView(mNotificationObj);
    					m_imageViewRight.setImageResource(R.drawable.bg2);
    					// The right banner starts where the game area ends, shows the resource
    					// unflipped and stretches it with FIT_XY to the scaled size.
    					m_imageViewRight.setX(banner + appWidth);
    					LinearLayout.LayoutParams fpRight = new LinearLayout.LayoutParams(nBg2_width, nBg2_height);
    					m_imageViewRight.setScaleType(ImageView.ScaleType.FIT_XY);
    					addContentView(m_imageViewRight ,fpRight);
     				}
  }
	
	/**
	 * Adds top and bottom banners when the screen is taller, relative to its width, than 3:2.
	 */
	private void correctWinSize(){
	  					int nWidth = this.getViewWidth();
	  		  			int nHeight = this.getViewHeight();
	  			
	  		    		float width = nWidth;
	  		    		float height = nHeight;
	  		    		float width0 = 960.f;
	  					int   height0 = 640;
	  			
	  					// height0 is an int but width0 a float, so 640/960.0 gives 0.667; a
	  					// 2048x1536 screen (0.75) takes this branch.
	  					if ( height / width > height0 / width0){
	  					    			
	  						BitmapFactory.Options optBitmap = new BitmapFactory.Options();
	  		     			optBitmap.inJustDecodeBounds = false;// 选项 true 返回null
	  		     					
	  		     			Bitmap bmpBg1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg1, optBitmap);		
	  		     					
	  		     			// banner is half the height left over once the 960x640 area is scaled
	  		     			// to the screen width. For 2048x1536: (1536 - 640*2048/960)/2 = 85.33,
	  		     			// so nBanner is 86.
	  		     			float banner = (height - ( height0 * width ) / width0  ) * (1.f/2.f);
	  		     					
	  		     			// 计算缩放比例
	  		     			float fScaleX = width/ optBitmap.outWidth;
	  		     			float fScaleY = banner / optBitmap.outHeight;
	  		     					
	  		     			// The larger scale makes the image cover both the full width and the
	  		     			// banner height.
	  		     			float fScale = Math.max(fScaleX, fScaleY);
	  		     					
	  		     			// 图片调整为适应控件大小
	  		     			int nImageview_width = (int) Math.ceil(optBitmap.outWidth * fScale);
	  		     			int nImageview_height = (int) Math.ceil(optBitmap.outHeight * fScale);
	  		     			
	  		     			int nBanner = (int) Math.ceil(banner);
	  					
	  						Bitmap bmpTarget = convert(bmpBg1, nImageview_width, nImageview_height);

	  						// top banner (flipped image)
	  		     			FrameLayout.LayoutParams fp0 = new FrameLayout.LayoutParams(nWidth , nBanner);
	  		     			fp0.height = nImageview_height;
	  		     			fp0.width = nImageview_width;
	  		     		    // A top margin of nBanner minus the image height puts the image's
	  		     		    // bottom edge on the banner edge, pushing any excess above the screen.
	  		     		    fp0.setMargins(0 ,  nBanner - nImageview_height, 0, 0);
	  		     		    
	  		     			ImageView imgView0 = new ImageView(this);
	  		     			imgView0.setImageBitmap(bmpTarget);
	  						addContentView(imgView0 ,fp0);

	  						// bottom banner
	  						ImageView imgView1 = new ImageView(this);
	  						FrameLayout.LayoutParams fp1 = new FrameLayout.LayoutParams(nWidth , nBanner);
	  						// The bottom banner starts nBanner above the screen bottom and uses
	  						// the resource unflipped.
	  						fp1.setMargins(0 ,  nHeight - nBanner, 0, 0);
	  						fp1.height = nImageview_height;
	  						fp1.width = nImageview_width;
	  						imgView1.setImageResource(R.drawable.bg1);
	  						addContentView(imgView1 ,fp1);
	  						}
	 }

//增加边框图片
public void viewAddImage(int width0,int height0){
	
	// Both parameters are ignored; each helper measures the screen itself and adds banners only
	// when its own test passes.
	correctWinSizeWidth(0.f, 0.f);
	correctWinSize();
}
	
	public void initSensorManager() {
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null on devices without an accelerometer.
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);		
	}

	public void enable() {
		// Below API 11 a delay constant is used; from 11 on, 10000 microseconds asks for about 100
		// samples a second.
		if (Build.VERSION.SDK_INT < 11) {
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		} else {
			// sampling period in microseconds
			mSensorManager.registerListener(this, mAccelerometer, 10000);
		}
	}

	public void disable() {
		// Unregisters this listener from every sensor it was registered with.
		mSensorManager.unregisterListener(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TerransForce should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// This is where mContext is first set; the static helpers that check it do nothing before
		// this point.
		TerransForce.mContext = (Activity) glSurfaceView.getContext();
		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		return glSurfaceView;
	}

	public static void disableDeviceSleep(final boolean notSleep) {
		if ((mView == null) || (mContext == null)) {
			return;
		}
		// Window view changes must run on the UI thread, so the flag is posted there; true keeps
		// the screen on.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.setKeepScreenOn(notSleep);
			}
		});
	}

	public static void enableScreenAutoRotate(final boolean autoRotate) {
		if (mContext == null) {
			return;
		}
		// FULL_SENSOR follows the sensor through all four orientations; NOSENSOR stops
		// sensor-driven rotation.
		if (autoRotate) {
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		} else {
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}

	public static void setScreenOrientation(final float orientation){
		if (mContext == null) {
			return;
		}
		// The float is truncated, so 0.5 counts as 0 and 1.9 as 1; any other value leaves the
		// orientation unchanged.
		if((int)orientation == 0){
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if((int)orientation == 1) {		
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		}
	}

	public void SerializeMethod(TFNotificationMessage message) {
		AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

		Intent alarmIntent = new Intent(this, TFBroadcastReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(SER_KEY, message);
		alarmIntent.putExtras(bundle);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
		// the previous alarm and its message.
		PendingIntent alarmPending = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// mark is a delay in seconds; a mark of 3600 fires one hour from now.
		long triggerAtTime = System.currentTimeMillis() + message.getMark() * 1000L;

		// A repeat count of 0 or 1 gives a one-shot alarm; higher counts repeat every mark
		// seconds, and nothing here stops them.
		if (message.getRepeatTimes() <= 1) {
			Log.v("MyService", "alarmManager ");
			alarmManager.set(AlarmManager.RTC, triggerAtTime, alarmPending);
		} else {
			Log.v("MyService", "alarmManager repeat");
			alarmManager.setRepeating(AlarmManager.RTC, triggerAtTime, (message.getMark() * 1000L), alarmPending);
		}

	}

	public static void pushMessage(String message, int mark, int repeats) {

		System.out.println("TFNotification.passFromJni()" + mark);

		// repeats fills both the id and the repeat count.
		TFNotificationMessage nmObj = new TFNotificationMessage();
		nmObj.setMessage(message);
		nmObj.setMark(mark);
		nmObj.setId(repeats);
		nmObj.setRepeatTimes(repeats);

		// Goes through the activity stored in onCreate.
		mNotificationObj.SerializeMethod(nmObj);
	}

	public static void removeNotification() {

		System.out.println("TFNotification.removeNotification()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		SPluginWrapper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SPluginWrapper.onResume();
	}

	@Override
	protected void onStart() {
		SPluginWrapper.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SPluginWrapper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SPluginWrapper.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SPluginWrapper.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SPluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SPluginWrapper.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SPluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SPluginWrapper.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SPluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SPluginWrapper.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SPluginWrapper.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		// Back is consumed here and sent to the SDK's exit flow; returning true keeps
		// super.onKeyDown from handling it.
		switch (pKeyCode) {
			case KeyEvent.KEYCODE_BACK: {
				HeitaoSdkManager.loginExit();
				return true;
			}
		}
		
		return super.onKeyDown(pKeyCode, pKeyEvent);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null) {
			if(HeitaoSdkManager.isOpenAccelerometer() 
					&&event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
				// Readings are cut to whole units, so changes smaller than one unit are not
				// reported.
				int X = (int) event.values[0];
				int Y = (int) event.values[1];
				if(mX != X || mY != Y){
					// Packs both axes into one code: X=0, Y=9 gives 200+1000+19=1219. A result
					// below 200, such as X=-11, Y=0 giving 110, is only logged and leaves mX and
					// mY unchanged.
					int result = 200+(X+10)*100+(Y+10);
					if(result <200){
						System.out.println("onSensorChanged...x:"+X+"y:"+Y);
					} else {
						HeitaoSdkManager.resultCallback(result, "x:"+X+"y:"+Y);
						mX = X;
						mY = Y;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the strict largest of the three, and 0 on any tie for first place: (3, 3, 1) gives
	 * 0, while (-1, -2, -3) gives -1.
	 */
	public int getMaxValue(int x, int y, int z){
		int max = 0;
		if(x>y&&x>z){
			max = x;
		}else if(y>x&&y>z){
			max = y;
		}else if(z>x&&z>y){
			max = z;
		}
		return max;
	}

	// gets the size of the navigation bar
	public  static  int getNavigationBarHeight(Context context)  {
	  // Stays 0 when no navigation bar is reported or the system dimen is missing.
	  int result  =  0;
	  if  (TerransForce.hasNavBar(context))  {
	    Resources res  =  context.getResources();
	    int resourceId  =  res.getIdentifier( "navigation_bar_height" ,  "dimen" ,  "android" );
	    if  (resourceId  >  0 )  {
	      result  =  res.getDimensionPixelSize(resourceId);
	    }
	  }
	  return  result;
	}

	// checks if the navigation bar is visible
	public static  boolean hasNavBar(Context context)  {
	  Resources res  =  context.getResources();
	  int resourceId  =  res.getIdentifier( "config_showNavigationBar" ,  "bool" ,  "android" );
	  
	  boolean ret = false;
	  
	  if  (resourceId  !=  0 )  {
	    // check for keys
	    ret =   res.getBoolean(resourceId);
	    String sNavBarOverride = TerransForce.getNavBarOverride();
	    
	    // The property overrides the resource: 1 means hardware keys and so no bar, while 0 forces
	    // a bar.
	    if  ( "1" .equals(sNavBarOverride))  { 
	     ret =  false;
	    }  else  if  ( "0" .equals(sNavBarOverride))  {
	      ret =  true;
	    }
	  }  else  { // check the permanent menu key flag
	      // Without the resource, a bar is assumed whenever the device has no permanent menu key.
	      ret = !ViewConfiguration.get(context).hasPermanentMenuKey();
	  }
	  
	  return ret;
	}

	//check whether the navigation/system bar is available
	private  static  String getNavBarOverride()  {
	  String sNavBarOverride  =  null ;
	  // From KitKat on, reads a hidden system property by reflection; any failure is swallowed and
	  // null is returned.
	  if  (Build.VERSION.SDK_INT  >=  Build.VERSION_CODES.KITKAT)  {
	  try  {
	    Class c  =  Class.forName( "android.os.SystemProperties" );
	    Method m  =  c.getDeclaredMethod( "get" ,  String.class );
	    m.setAccessible( true );
	    sNavBarOverride  =  (String) m.invoke(null ,  "qemu.hw.mainkeys" );
	  }   catch  (Throwable e)  {
	    // ignore
	    }
	  }
	
	  return  sNavBarOverride;
	}

	
	public static int getScreenHeight(Context context) {
     
            // The context argument is not used; the size comes from the activity stored in
            // onCreate.
            return mNotificationObj.getViewHeight();
               
    }
    
    public static int getScreenWidth(Context context) {
        
            return mNotificationObj.getViewWidth();
                
    }
     
    
    public int getViewWidth() 
    {
    	DisplayMetrics dm = new DisplayMetrics();
    	// From API 17 the real metrics include the area taken by system bars; older devices report
    	// only the app area.
    	if (Build.VERSION.SDK_INT >= 17){
    		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    	}
    	else {
    		getWindowManager().getDefaultDisplay().getMetrics(dm);
    	}
		return dm.widthPixels;
	}

	public int getViewHeight() 
	{
		DisplayMetrics dm = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= 17){  
			getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		}
		else {
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}   
		return dm.heightPixels;
	}
	
	public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the system status bar dimen by name and returns its size in pixels.
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
}
