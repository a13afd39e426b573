/*
 * Posts and removes a single status-bar notification with a custom layout showing the app icon, a
 * title, a message and the current time; tapping it opens QueueActivity. Both methods use
 * notification id 0, so a new showNotification replaces the previous one and cancelNotification
 * removes whichever is shown.
 */
package com.vallato.discoverykingdom.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.vallato.discoverykingdom.R;

public class NotificationExtend {
	
	private NotificationManager notificationManager;
	private Activity context;
	public NotificationExtend(Activity activity){
		this.context = activity; 
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void showNotification(String address,String message,String count) {  
		Notification notification = new Notification(R.drawable.ic_launcher,"发现王国",  
                System.currentTimeMillis());  
        // Ongoing keeps it from being cleared with the others, while auto-cancel removes it once
        // tapped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;  
        notification.flags |= Notification.FLAG_AUTO_CANCEL;  
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Only sound is taken from the defaults, so no default vibration; the LED is blue and lit
        // for 5000 ms.
        notification.defaults = Notification.DEFAULT_SOUND;  
        notification.ledARGB = Color.BLUE;  
        notification.ledOnMS = 5000;  
  
        //设置通知的事件消息  
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_notification);
        contentView.setImageViewResource(R.id.logo, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.title, address);  
        contentView.setTextViewText(R.id.message, message);

        //获得系统时间  
        String time = StringUtil.parsTimeHHMM(System.currentTimeMillis());  
        contentView.setTextViewText(R.id.time, time);
        notification.contentView = contentView;
        
        //点击的意图ACTION是跳转到Intent  
        Intent intent = null;
		try {
			// The activity is loaded by name; if the class cannot be found the catch prints the
			// trace and nothing is posted.
			intent = new Intent(context, Class.forName("com.vallato.discoverykingdom.activity.QueueActivity"));
		    // SINGLE_TOP reuses the activity if it is already on top instead of stacking another
		    // copy.
		    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, 0);
	        notification.contentIntent = pendingIntent;
	        notificationManager.notify(0, notification); 
		
		} catch (Exception e1) {
			e1.printStackTrace();
		}
     }  
	
	public void cancelNotification(){
		notificationManager.cancel(0);
	}
}
