/*
 * Runs the home-screen battery widget. It draws a full fill bar at first, makes the percentage
 * text open MainActivity, and starts or stops WidgetBatteryService, which redraws the widget as
 * the battery changes. Every broadcast reaching onReceive flips the service between started and
 * stopped before the base class dispatches it to onUpdate, onEnabled or onDisabled. The static
 * helpers are shared with the service, so both build the same click intent and push updates the
 * same way.
 */
package com.talmerel.batterydector;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class WidgetBatteryProvider extends AppWidgetProvider {

	private static final String ACTION_CLICK = "ACTION_CLICK";
	private boolean serviceRunning = false;
	private Intent serviceIntent = null;

	RemoteViews remoteViews;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_battery_layout);

        // Initial fill at 97 px wide, the width that the service draws at 100 %.
        Bitmap image= Bitmap.createBitmap(97, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(context.getResources().getColor(R.color.widgetcolor)); 
        remoteViews.setImageViewBitmap(R.id.imgfill, image);

        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text,
				buildButtonPendingIntent_activity(context));
		pushWidgetUpdate(context, remoteViews);

	}

	/**
	 * Request code 2 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this request
	 * and returns a new one, so each redraw gets a fresh launcher for MainActivity.
	 */
	public static PendingIntent buildButtonPendingIntent_activity(Context context) {

		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity (context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public static PendingIntent buildButtonPendingIntent(Context context) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_BATTERY_CHANGED);

		return PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

	}

	/**
	 * Targets the provider's ComponentName rather than single widget ids, so every placed instance
	 * of this widget gets the same views.
	 */
	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
		ComponentName myWidget = new ComponentName(context,
				WidgetBatteryProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myWidget, remoteViews);
	}

	 @Override
	    public void onReceive(Context context, Intent intent) 
	    {       
	        // Starts the service when serviceRunning is false and stops it when true, then flips
	        // the flag; super.onReceive runs last and routes the broadcast to the lifecycle
	        // callbacks.
	        serviceIntent = new Intent(context, WidgetBatteryService.class);
	        
	        if (serviceRunning)
	            context.stopService(serviceIntent);
	        else
	            context.startService(serviceIntent);
	        
	        serviceRunning = !serviceRunning;
	        
	        super.onReceive(context, intent);
	    }
	 
	    @Override
	    public void onEnabled(Context context) 
	    {
	        if (serviceIntent == null)
	        {
	            serviceIntent = new Intent(context, WidgetBatteryService.class);            
	            context.startService(serviceIntent);
	        }
	        super.onEnabled(context);
	    }
	    
	    @Override
	    public void onDisabled(Context context) 
	    {
	        // Stops the service only while serviceIntent is set, and clears it so a later
	        // onEnabled starts a new one.
	        if (serviceIntent != null)
	        {
	            context.stopService(serviceIntent);
	            serviceIntent = null;
	        }
	        super.onDisabled(context);
	    }
	
}
