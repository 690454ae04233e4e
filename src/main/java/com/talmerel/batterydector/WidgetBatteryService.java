/*
 * Keeps the battery widget current. Once started, the service registers a receiver for
 * ACTION_BATTERY_CHANGED, and each battery broadcast recomputes the charge percent and status and
 * redraws the widget. The receiver stores percent and status in fields that
 * updateWidgetPictureAndButtonListener then reads, so the computation must come before the redraw.
 * The static isRunning flag is set on start and cleared in onDestroy.
 */
package com.talmerel.batterydector;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class WidgetBatteryService extends Service {

    private int APP_ID = 10000;

    public static boolean isRunning;
    private int currentPercent=0;
    private int status=0;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String modeprefstr;
	private int modeprefdata;
	private boolean modebooleanflag;
	private boolean startbooleanflag;
	private String modebooleanflagstr;

	
    public static boolean plug_flag = false;

    private BroadcastReceiver mBatInfoReceiver=new BroadcastReceiver()  {
        @Override  
        public void onReceive(Context context, Intent intent) {
        	// Missing extras fall back to level 0 of scale 100, which gives 0 %.
        	int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

			Log.d("BATTERY_STAT",intent.getClass().getName());
			
			status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

			Log.e("status", status+"");
		    Log.e("level", level+"");
		    Log.e("scale", scale+"");
		    
		    startbooleanflag = preferences.getBoolean("startflag", false);
			Log.e("startbooleanflag", startbooleanflag+"");
			
			// When the "startflag" preference is true, plug_flag ends up false while charging or
			// full and true otherwise, whatever its old value; when the preference is false,
			// plug_flag is left unchanged.
			if (startbooleanflag) {
			    if (plug_flag) {
					if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
						Log.e("call if plug_flag", plug_flag+"");
						plug_flag = false;
					} else {
						Log.e("call else plug_flag", plug_flag+"");
						plug_flag = true;
					}
					
				} else {
					if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
						Log.e("if plug_flag", plug_flag+"");
						plug_flag = false;
					} else {
						Log.e("else plug_flag", plug_flag+"");
						plug_flag = true;
					}  
				}
			}
			
		 		 
            // Integer division truncates: level 57 of scale 100 gives 57, and level 2 of scale 3
            // gives 200/3 = 66.
            currentPercent = (level*100/scale);
            
 	        updateWidgetPictureAndButtonListener(context);
        }
    };

	/**
	 * getPercent returns the last percent the receiver computed, or 0 before any battery
	 * broadcast.
	 */
	private final IBattery.Stub binder = new IBattery.Stub() {
		@Override
		public int getPercent() {
			return getPercentBatt();
		}

		@Override
		public void stopNotification() {

			removeServiceNotification();
		}
	};
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    

    
    @Override
    public void onDestroy() {
        super.onDestroy();
		if (mBatInfoReceiver!=null)  {  
			unregisterReceiver(mBatInfoReceiver);
	
        }
		isRunning=false;
    }
    
    
    /**
     * Re-reads the preferences on each start, then registers the receiver; because
     * ACTION_BATTERY_CHANGED is sticky, the receiver runs once at once with the current battery
     * state.
     */
    @Override  
    public void onStart(Intent intent, int startid) {

    	super.onStart(intent, startid);


    	preferences = PreferenceManager
				.getDefaultSharedPreferences(WidgetBatteryService.this);
		editor = preferences.edit();

		modeprefdata = preferences.getInt("mode", 1);
		
		modebooleanflag = preferences.getBoolean("modeflag", false);
		
		startbooleanflag = preferences.getBoolean("startflag", false);
		
		Log.d("BATTERY_STAT","battery service onCreate");
	    
        isRunning = true;
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    
    } 
    
	private int getPercentBatt()
	{
		return this.currentPercent;
	}

	public void removeServiceNotification() {
	}
    

    /**
     * Builds a fresh RemoteViews that replaces the whole widget, so the click handler has to be
     * set again here on every redraw.
     */
    private void updateWidgetPictureAndButtonListener(Context context)
    {
        RemoteViews remoteViews=new RemoteViews(context.getPackageName(),R.layout.widget_battery_layout);
        
        remoteViews.setTextViewText(R.id.txtbattery_text, currentPercent+"%");
        
        // Scales the percent to the 97-pixel bar: 57 % gives 57*97/100 = 55 px, and 100 % gives
        // 97.
        int img_width = currentPercent* 97/100;

        Log.e("img_width", img_width+"");
                
        // a bitmap needs a width of at least one pixel
        Bitmap image= Bitmap.createBitmap(Math.max(1, img_width), 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(getResources().getColor(R.color.widgetcolor)); 
        remoteViews.setImageViewBitmap(R.id.imgfill, image);
        
        
        // The charging icon shows for both charging and full; any other status hides it but keeps
        // its space in the layout.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
        } else {
			remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
        }
        
        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text,WidgetBatteryProvider.buildButtonPendingIntent_activity(context));

        
        WidgetBatteryProvider.pushWidgetUpdate(context.getApplicationContext(), remoteViews ) ;
    }

}
