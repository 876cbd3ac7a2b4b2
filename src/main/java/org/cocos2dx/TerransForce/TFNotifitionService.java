/*
 * Android Service that posts a status-bar notification which opens TerransForce when tapped. Each
 * start intent carries a TFNotificationMessage under TerransForce.SER_KEY, whose text is stored in
 * mmessage and shown at once. A static queue, mMessageList, with checkPushStatue and the
 * PushThread loop, offers a timed path that pops the head message once its mark time has passed.
 */
package org.cocos2dx.TerransForce;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.jian.kd.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") 
public class TFNotifitionService extends Service{

	/**
	 * Static, so the queue is shared by every instance of the service and outlives any one of
	 * them.
	 */
	static List<TFNotificationMessage> mMessageList = new ArrayList<TFNotificationMessage>();
	
	String mmessage="";
	Context context = this;
	
	public TFNotifitionService() {
		System.out.println("TFNotifitionService.TFNotifitionService()");
	}
	
	public TFNotifitionService(Context cts){
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		System.out.println("onCreate()"+mMessageList.size());
		super.onCreate();
	}
	
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		// The system restarts the service with a null intent, which is ignored.
		if(intent==null){
			return;
		}else{
			TFNotificationMessage nmObj = 
					(TFNotificationMessage)intent.getSerializableExtra(TerransForce.SER_KEY);
			// The message replaces mmessage before showNotification reads it, so each start shows
			// only its own text.
			mmessage = nmObj.getMessage();
			showNotification();
		}
		
	}
	
	
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	/*push线程*/
	public class PushThread implements Runnable{
		@Override
		public void run() {
			System.out.println("TFNotifitionService.PushThread.run()"+mMessageList.size());
			// Loops forever, polling about once a millisecond; an interrupt is printed and the
			// loop keeps going.
			while(true){
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(checkPushStatue()){
					showNotification();
				}
			}
		}
	}
	

	/**
	 * Only the head is checked, so the list must be ordered by mark: with the head due in 60 s and
	 * the second already 1 s overdue, neither is shown until the head is due.
	 */
	public boolean checkPushStatue(){
		boolean pushed = false;
		//获取当前时间
		long currentTime = System.currentTimeMillis();
		if(mMessageList.size() > 0){
			//只检查队首消息
			if(mMessageList.get(0).getMark() < currentTime){
				mmessage = mMessageList.get(0).getMessage();
				mMessageList.remove(0);
				pushed = true;
			}
		}
	
		return pushed;
	}
	
	@SuppressLint({ "InlinedApi", "NewApi" }) 
	public void showNotification(){
		Intent it = new Intent(Intent.ACTION_MAIN);
		it.setClassName(this, "org.cocos2dx.TerransForce.TerransForce");
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0 with the same intent, so every notification shares one
		// PendingIntent.
		PendingIntent pintent = PendingIntent.getActivity(this, 0, it, 0);
		
		Notification notification = null;
	
		Notification.Builder builder = new Notification.Builder(this).
				setContentTitle("") //设置通知栏标题
				.setContentText(mmessage)
				.setSmallIcon(R.drawable.icon) //设置通知小图标 
				.setAutoCancel(true)
				.setOngoing(false)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pintent);
		
		// getNotification is used below API 16, where build() is not available.
		if(Build.VERSION.SDK_INT < 16){
			notification = builder.getNotification();
		}else{
			 notification = builder.build();
		}
	
	   
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		// The id is always R.string.app_name, so each new notification replaces the previous one
		// instead of stacking.
		manager.notify(R.string.app_name, notification); 
	
	}
}
