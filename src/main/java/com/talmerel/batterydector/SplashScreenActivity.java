/*
 * Shows the splash screen, then opens MainActivity after a timer, while working out default and
 * model-specific battery figures for this device. onCreate stores the screen size and a size class
 * from getDeviceSize in ConstantData and SharedPreferences, then picks a path from the splashflag
 * preference. While that flag is true, the Year_Wise_Model task writes size-based defaults and
 * parses the bundled android_devices XML, then matches Build.MANUFACTURER and Build.MODEL against
 * it and saves a Battery_Details JSON under battery_details. Once that key holds text, both flags
 * are cleared, so later launches only wait three seconds. modeltesting repeats the same work
 * synchronously, and the activity and task share the doc, bDetails and editor fields.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmerel.batterydector.data.Battery_Details;
import com.talmerel.batterydector.data.ConstantData;
import com.talmerel.batterydector.data.MakedataModel;
import com.talmerel.batterydector.data.Manufacture;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SplashScreenActivity extends Activity{
	/**
	 * Timer that launches MainActivity once; onBackPressed and onDestroy cancel it so a closed
	 * splash does not start the next screen.
	 */
	private Timer				timer;
	private TimerTask			timerTask;
	/**
	 * Parsed android_devices document, written by doInBackground or modeltesting and read
	 * afterwards by the catalogue-building loops.
	 */
	private Document			doc;
	/**
	 * Battery figures being assembled; each pass replaces it with a new instance before the
	 * defaults and any matched values are set.
	 */
	private Battery_Details bDetails;
	private ImageView imgsplashicon;
	private Year_Wise_Model taskYear_Wise_Model;
	private String				responString;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Read once in onCreate from the splashflag and device_data_flag preferences, both defaulting
	 * to true when the keys are absent, as on a first launch.
	 */
	private boolean splashbooleanflag, device_data_flag;
	private TextView txtbattery,txtsaver;
	private Animation fade_in_fade_out;
	private int width,height;
	/**
	 * Size class from getDeviceSize, always 1 to 4; it is also copied into ConstantData and saved
	 * under devicesize_flag.
	 */
	public static int devicesize_flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_splashscreen);
		Runtime.getRuntime().gc();
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		editor=preferences.edit();
		splashbooleanflag=preferences.getBoolean("splashflag", true);
		device_data_flag=preferences.getBoolean("device_data_flag", true);
		ConstantData.devicesize_flag=devicesize_flag=getDeviceSize(this);
		ConstantData.infocounter=0;
		// Saved so other screens can read the size class from preferences as well as from
		// ConstantData.
		editor.putInt("devicesize_flag", devicesize_flag);
		editor.commit();
		Display display = getWindowManager().getDefaultDisplay(); 
		width = display.getWidth();  // deprecated
		height = display.getHeight();  // deprecated
		ConstantData.screenwidth = width;
		ConstantData.screenheight = height;
		editor.putInt("screenwidth", ConstantData.screenwidth);
		editor.commit();
		editor.putInt("screenheight", ConstantData.screenheight);
		editor.commit();
		Log.e("width",""+width);
		Log.e("height",""+height);
		fade_in_fade_out=AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);
		txtbattery=(TextView)findViewById(R.id.txtbattery);
		txtsaver=(TextView)findViewById(R.id.txtsaver);
		imgsplashicon=(ImageView)findViewById(R.id.imgsplashicon);
		imgsplashicon.startAnimation(fade_in_fade_out);
		
		// Only xlarge screens (class 4) get the 300x300 icon and the largest text size; the other
		// classes keep the layout's values.
		if(devicesize_flag==4){
			imgsplashicon.setImageResource(R.drawable.icon_300x300);
			txtbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.texttripleextralargesize));
			txtsaver.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.texttripleextralargesize));
		}
		
		// While device data has not yet been stored, splashflag is forced back to true so that the
		// loading task keeps running on later launches. The value read above is from before
		// this write.
		if(device_data_flag){
				editor.putBoolean("splashflag", true);
				editor.commit();
		}
		if (splashbooleanflag) {
			// loads battery data for this device model in the background
			taskYear_Wise_Model = new Year_Wise_Model(devicesize_flag);
			// doInBackground never reads this String argument, and onPostExecute ignores its
			// result parameter; the outputs land in ConstantData and preferences.
			taskYear_Wise_Model.execute("Asyntask Calling taskYear_Wise_Model ");
			
				if (timer != null) {
					timer.cancel();
				}
				timerTask = new TimerTask() {
					@Override
					public void run() {
						// Cancelling the timer from inside run makes this execution the last, so
						// the 100 ms period never starts MainActivity a second time.
						if (timer != null) {
							timer.cancel();
						}
						Intent mainIntent = new Intent(SplashScreenActivity.this,
								MainActivity.class);
						startActivity(mainIntent);
						// finish removes the splash from the back stack, so Back from MainActivity
						// does not return here.
						finish();
					}
				};
				timer = new Timer();
				// The first run comes after 5000 ms, a longer wait than the 3000 ms used once the
				// device data is stored; the 100 ms period has no effect because run cancels the
				// timer.
				timer.schedule(timerTask, 5000, 100);
		}else{

				if (timer != null) {
					timer.cancel();
				}
				timerTask = new TimerTask() {
					@Override
					public void run() {
						if (timer != null) {
							timer.cancel();
						}
						Intent mainIntent = new Intent(SplashScreenActivity.this,
								MainActivity.class);
						startActivity(mainIntent);
						finish();
					}
				};
				timer = new Timer();
				// Taken on later launches, after onPostExecute has cleared splashflag; no data
				// task runs and the screen just waits 3000 ms.
				timer.schedule(timerTask, 3000, 100);

		}
	
	}//onCreate
	
	/**
	 * Reads the rated battery capacity through the hidden PowerProfile class by reflection: it
	 * builds an instance with this Context, then calls getAveragePower with "battery.capacity" and
	 * shows the number with " mah" as a long Toast. An exception in either step is printed to the
	 * stack trace; if the second step fails, no Toast appears.
	 */
	public void getBatteryCapacity() {
	     Object mPowerProfile_ = null;		 
	    final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
	 
	    try {
	        mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
	                .getConstructor(Context.class)
	                .newInstance(this);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	 
	    double batCapacity = 0;
	    try {
	        // The reflective result is cast and unboxed as a Double; a different return type
	        // raises ClassCastException, which the catch below prints.
	        batCapacity = (Double) Class.forName(POWER_PROFILE_CLASS)
	                .getMethod("getAveragePower", java.lang.String.class)
	                .invoke(mPowerProfile_, "battery.capacity");
	        Toast.makeText(this,batCapacity + " mah",Toast.LENGTH_LONG).show();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Get Size of Device
	 * @param context
	 * @return 1 for small, 2 for normal, 3 for large,
	 * 		4 for xlarge screens
	 */
	public int getDeviceSize(Context context) {
		// Example: when the size bits of screenLayout equal SCREENLAYOUT_SIZE_LARGE, only large is
		// true and the method returns 3.
		int devicesize=2;
	    // The checks below run in order, so the larger size wins. An undefined size keeps the
	    // default of 2.
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    Log.e("xlarge",""+xlarge);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    Log.e("large",""+large);
	    
	    boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
	    Log.e("nrml",""+nrml);
	    
	    boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
	    Log.e("small",""+small);
	    if(small)devicesize=1;
	    if(nrml)devicesize=2;
	    if(large)devicesize=3;
	    if(xlarge)devicesize=4;
	    
	    return devicesize;
	}
	
	

	
	/**
	 * Synchronous form of the Year_Wise_Model work: it writes size-based default figures, parses
	 * android_devices, adds its manufacturers to ConstantData.manufacturelist and overwrites the
	 * defaults when this device matches an entry. Each branch saves bDetails as JSON under
	 * battery_details, so the stored value is the last one written: the size default, or the
	 * matched model's figures.
	 */
	public void modeltesting(int devicesize_flag){
		//default battery data chosen by device size
		bDetails=new Battery_Details();	
		// Example: size class 1 gives 1500 mAh, standby 700, talk 8, internet 10, music 27 and
		// video 16, all kept as strings. The mAh default goes only into bDetails, while the other
		// five figures also go into ConstantData.
		if(devicesize_flag==1){
			bDetails.setBatterymAH("1500");
			Log.e("batterymAH",ConstantData.batterymAH+"");
				ConstantData.standbytime="700";
				bDetails.setStandbytime("700");
				Log.e("standbytime",ConstantData.standbytime+"");
				
				ConstantData.talktime="8";
				bDetails.setTalktime("8");
				Log.e("talktime",ConstantData.talktime+"");
				
				ConstantData.internet="10";
				bDetails.setInternet("10");
				Log.e("internet",ConstantData.internet+"");
				
				ConstantData.music="27";
				bDetails.setMusic("27");
				Log.e("music",ConstantData.music+"");
				
				ConstantData.video="16";
				bDetails.setVideo("16");
				Log.e("video",ConstantData.video+"");
				//battery detail saved in preferences
				Gson gson = new Gson();
				String json = gson.toJson(bDetails);
				editor.putString("battery_details", json);
				editor.commit();
		}
		
				if(devicesize_flag==2){
					bDetails.setBatterymAH("1750");
					Log.e("batterymAH",ConstantData.batterymAH+"");
						ConstantData.standbytime="607";
						bDetails.setStandbytime("607");
						Log.e("standbytime",ConstantData.standbytime+"");
						
						ConstantData.talktime="8";
						bDetails.setTalktime("8");
						Log.e("talktime",ConstantData.talktime+"");
						
						ConstantData.internet="10";
						bDetails.setInternet("10");
						Log.e("internet",ConstantData.internet+"");
						
						ConstantData.music="35";
						bDetails.setMusic("35");
						Log.e("music",ConstantData.music+"");
						
						ConstantData.video="25";
						bDetails.setVideo("25");
						Log.e("video",ConstantData.video+"");
						//battery detail saved in preferences
						Gson gson = new Gson();
						String json = gson.toJson(bDetails);
						editor.putString("battery_details", json);
						editor.commit();
				}
				if(devicesize_flag==3){
					bDetails.setBatterymAH("4000");
					Log.e("batterymAH",ConstantData.batterymAH+"");
						ConstantData.standbytime="216";
						bDetails.setStandbytime("216");
						Log.e("standbytime",ConstantData.standbytime+"");
						
						ConstantData.talktime="28";
						bDetails.setTalktime("28");
						Log.e("talktime",ConstantData.talktime+"");
						
						ConstantData.internet="20";
						bDetails.setInternet("20");
						Log.e("internet",ConstantData.internet+"");
						
						ConstantData.music="45";
						bDetails.setMusic("45");
						Log.e("music",ConstantData.music+"");
						
						ConstantData.video="35";
						bDetails.setVideo("35");
						Log.e("video",ConstantData.video+"");
						//battery detail saved in preferences
						Gson gson = new Gson();
						String json = gson.toJson(bDetails);
						editor.putString("battery_details", json);
						editor.commit();
				}
				
				if(devicesize_flag==4){
					bDetails.setBatterymAH("6000");
					Log.e("batterymAH",ConstantData.batterymAH+"");
						ConstantData.standbytime="1230";
						bDetails.setStandbytime("1230");
						Log.e("standbytime",ConstantData.standbytime+"");
						
						ConstantData.talktime="28";
						bDetails.setTalktime("28");
						Log.e("talktime",ConstantData.talktime+"");
						
						ConstantData.internet="80";
						bDetails.setInternet("80");
						Log.e("internet",ConstantData.internet+"");
						
						ConstantData.music="110";
						bDetails.setMusic("110");
						Log.e("music",ConstantData.music+"");
						
						ConstantData.video="90";
						bDetails.setVideo("90");
						Log.e("video",ConstantData.video+"");
						//battery detail saved in preferences
						Gson gson = new Gson();
						String json = gson.toJson(bDetails);
						editor.putString("battery_details", json);
						editor.commit();
				}
		// A parse failure is only logged; doc then keeps whatever it held before, and the loops
		// below read it.
		try {
			InputStream is = getResources().openRawResource(R.raw.android_devices);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder;
			dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(is);
			doc.getDocumentElement().normalize();
			is.close();
		   
		} catch (Throwable e) {
			Log.e("Exception :",e.toString());
		}
		
		// Each Manufacturer element yields one Manufacture, named from its comapny attribute, with
		// one MakedataModel per nested Model element named from the make attribute.
		NodeList manufacturerList = doc.getElementsByTagName("Manufacturer"); 
		Element manufacturerElement = null;
		NodeList modelList=null;
		Manufacture manufacture;
		MakedataModel makedataModel;
		Element model;
		// Entries are appended to the shared static list, so each call adds the whole catalogue
		// again after any earlier entries.
		for (int i = 0; i < manufacturerList.getLength(); i++) {
			manufacturerElement = (Element) manufacturerList.item(i);
			//getting manufacturer
			String manufacturename = manufacturerElement.getAttribute("comapny");
			manufacture = new Manufacture();
			manufacture.setManufacturename(manufacturename);
			ArrayList<MakedataModel> models= new ArrayList<MakedataModel>();
			//getting models of the manufacturer
			modelList=manufacturerElement.getElementsByTagName("Model"); 
			String[] batterydata;
			for(int m=0;m<modelList.getLength();m++){
				model = (Element) modelList.item(m);
				String modelname = model.getAttribute("make");
				makedataModel= new MakedataModel();
				makedataModel.setModelname(modelname);
				//battery data values of the model in a string array
		     	NodeList nodes = model.getElementsByTagName("data");
		     	int size = nodes.getLength();
		    	 // The array length is the count of data elements inside this Model, in document
		    	 // order, and each slot holds the text of that element's first child.
		    	 batterydata = new String[size];
		    	 for (int k = 0; k < nodes.getLength(); k++) {
		    		 Element e = (Element) nodes.item(k);
		    		 batterydata[k]=e.getFirstChild().getNodeValue();
		    	 }
		    	 makedataModel.setBatterydata(batterydata);
				models.add(makedataModel);
			}
			manufacture.setModel(models);
			ConstantData.manufacturelist.add(manufacture);		
		}
		
		// Manufacturer spellings are folded before comparing: LG or LGE become LG, and Sony or
		// Sony Ericsson become Sony. For example, a device reporting LGE then matches a comapny
		// value of lg, ignoring case.
		String PhoneMANUFACTURER = Build.MANUFACTURER;
		if (PhoneMANUFACTURER.equalsIgnoreCase("LG")
				|| PhoneMANUFACTURER.equalsIgnoreCase("LGE")) {
			PhoneMANUFACTURER = "LG";
		}
		if (PhoneMANUFACTURER.equalsIgnoreCase("Sony")
				|| PhoneMANUFACTURER.equalsIgnoreCase("Sony Ericsson")) {
			PhoneMANUFACTURER = "Sony";
		}
		String PhoneModel = Build.MODEL;
		//matching this device's model for its battery values
		for(int i=0;i<ConstantData.manufacturelist.size();i++){
			String manufacturename=ConstantData.manufacturelist.get(i).getManufacturename();
			Log.e("array manufacturename",manufacturename);
			// The manufacturer match ignores case. setModel runs for every model scanned, so if no
			// model matches, bDetails keeps the name of the last model checked for that
			// manufacturer.
			if(PhoneMANUFACTURER.equalsIgnoreCase(manufacturename)){
				bDetails.setManufacture(manufacturename);
				for(int m=0;m<ConstantData.manufacturelist.get(i).getModel().size();m++){
					String modelname=ConstantData.manufacturelist.get(i).getModel().get(m).getModelname();
					Log.e("array modelname",modelname);
					bDetails.setModel(modelname);
					if(modelname.equalsIgnoreCase(PhoneModel)){
						// The data array is read by fixed position: 0 mAh, 1 standby, 2 talk, 3
						// internet, 5 music, 6 video. Index 4 is not read, and an entry with fewer
						// than seven values would throw ArrayIndexOutOfBoundsException here.
						ConstantData.display_data=ConstantData.manufacturelist.get(i).getModel().get(m).getBatterydata();
						Log.e("display_data size",ConstantData.display_data.length+"");
						//battery mAh
						ConstantData.batterymAH=ConstantData.display_data[0];
						bDetails.setBatterymAH(ConstantData.batterymAH);
						Log.e("batterymAH",ConstantData.batterymAH+"");
						//Standby time
						ConstantData.standbytime=ConstantData.display_data[1];
						bDetails.setStandbytime(ConstantData.standbytime);
						Log.e("standbytime",ConstantData.standbytime+"");
						//talk time
						ConstantData.talktime=ConstantData.display_data[2];
						bDetails.setTalktime(ConstantData.talktime);
						Log.e("talktime",ConstantData.talktime+"");
						
						//internet time
						ConstantData.internet=ConstantData.display_data[3];
						bDetails.setInternet(ConstantData.internet);
						Log.e("internet",ConstantData.internet+"");
						
						//MusicV Time	
						ConstantData.music=ConstantData.display_data[5];
						bDetails.setMusic(ConstantData.music);
						Log.e("music",ConstantData.music+"");
						//Video Time
						ConstantData.video=ConstantData.display_data[6];
						bDetails.setVideo(ConstantData.video);
						Log.e("video",ConstantData.video+"");
						
						//battery detail saved in preferences
						Gson gson = new Gson();
						String json = gson.toJson(bDetails);
						editor.putString("battery_details", json);
						editor.commit();
						// break leaves only the model loop; the manufacturer loop keeps scanning
						// any later entries.
						break;
					}
				}//for model check battery data
			
			}//for manufactural same compare
		}
	}
	
	
	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		// Cancelling here stops a pending launch of MainActivity if the activity is destroyed
		// before the timer fires.
		if (timer != null) {
			timer.cancel();
		}
		try {
			// Any exception while tearing down the view tree is logged instead of escaping
			// onDestroy.
			unbindDrawables(findViewById(R.id.llspashscreen));
		} catch (Exception e) {
			Log.e("splash scren Error in onDestroy",e.toString());
		}
			
	}
	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback so the
	 * drawable no longer holds its view, and empties each ViewGroup. Children are visited before
	 * removeAllViews, because removing them first would leave nothing to recurse into.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if(view instanceof ViewGroup) {
			for(int i =0; i<((ViewGroup) view).getChildCount();i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling the task and the timer keeps a Back press from being followed by the timed
		// jump to MainActivity; cancel(true) also asks to interrupt a running doInBackground.
		if (taskYear_Wise_Model != null) {
			if (!taskYear_Wise_Model.isCancelled()) {
				taskYear_Wise_Model.cancel(true);
			}	
		}
		if (timer != null) {
			timer.cancel();
		}
		this.finish();
	}
	
	/**
	 * Background job for launches while splashflag is true. doInBackground writes the size
	 * defaults and parses android_devices into doc off the UI thread. onPostExecute then runs on
	 * the UI thread: it builds the catalogue, matches this device and clears both preference flags
	 * once battery_details holds text.
	 */
	private class Year_Wise_Model extends AsyncTask<String, Void, String> {
		/**
		 * Size class captured at construction, so this run uses the value onCreate passed in.
		 */
		private int devicesize_flag2;
		private String strbattery_details;
		public Year_Wise_Model(int  devicesize_flag) {
			devicesize_flag2=devicesize_flag;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			
			//default battery data chosen by device size
			bDetails=new Battery_Details();
			
			// Same defaults per size class as modeltesting; each branch commits its own JSON under
			// battery_details.
			if(devicesize_flag2==1){
				bDetails.setBatterymAH("1500");
				Log.e("batterymAH",ConstantData.batterymAH+"");
					ConstantData.standbytime="700";
					bDetails.setStandbytime("700");
					Log.e("standbytime",ConstantData.standbytime+"");
					
					ConstantData.talktime="8";
					bDetails.setTalktime("8");
					Log.e("talktime",ConstantData.talktime+"");
					
					ConstantData.internet="10";
					bDetails.setInternet("10");
					Log.e("internet",ConstantData.internet+"");
					
					ConstantData.music="27";
					bDetails.setMusic("27");
					Log.e("music",ConstantData.music+"");
					
					ConstantData.video="16";
					bDetails.setVideo("16");
					Log.e("video",ConstantData.video+"");
					//battery detail saved in preferences
					Gson gson = new Gson();
					String json = gson.toJson(bDetails);
					editor.putString("battery_details", json);
					editor.commit();
			}
			
			if(devicesize_flag2==2){
				bDetails.setBatterymAH("1750");
				Log.e("batterymAH",ConstantData.batterymAH+"");
					ConstantData.standbytime="607";
					bDetails.setStandbytime("607");
					Log.e("standbytime",ConstantData.standbytime+"");
					
					ConstantData.talktime="8";
					bDetails.setTalktime("8");
					Log.e("talktime",ConstantData.talktime+"");
					
					ConstantData.internet="10";
					bDetails.setInternet("10");
					Log.e("internet",ConstantData.internet+"");
					
					ConstantData.music="35";
					bDetails.setMusic("35");
					Log.e("music",ConstantData.music+"");
					
					ConstantData.video="25";
					bDetails.setVideo("25");
					Log.e("video",ConstantData.video+"");
					//battery detail saved in preferences
					Gson gson = new Gson();
					String json = gson.toJson(bDetails);
					editor.putString("battery_details", json);
					editor.commit();
			}
			if(devicesize_flag2==3){
					bDetails.setBatterymAH("4000");
					Log.e("batterymAH",ConstantData.batterymAH+"");
							ConstantData.standbytime="216";
							bDetails.setStandbytime("216");
							Log.e("standbytime",ConstantData.standbytime+"");
							
							ConstantData.talktime="28";
							bDetails.setTalktime("28");
							Log.e("talktime",ConstantData.talktime+"");
							
							ConstantData.internet="20";
							bDetails.setInternet("20");
							Log.e("internet",ConstantData.internet+"");
							
							ConstantData.music="45";
							bDetails.setMusic("45");
							Log.e("music",ConstantData.music+"");
							
							ConstantData.video="35";
							bDetails.setVideo("35");
							Log.e("video",ConstantData.video+"");
							//battery detail saved in preferences
							Gson gson = new Gson();
							String json = gson.toJson(bDetails);
							editor.putString("battery_details", json);
							editor.commit();
			}
			
			if(devicesize_flag2==4){
				bDetails.setBatterymAH("6000");
				Log.e("batterymAH",ConstantData.batterymAH+"");
						ConstantData.standbytime="1230";
						bDetails.setStandbytime("1230");
						Log.e("standbytime",ConstantData.standbytime+"");
						
						ConstantData.talktime="28";
						bDetails.setTalktime("28");
						Log.e("talktime",ConstantData.talktime+"");
						
						ConstantData.internet="80";
						bDetails.setInternet("80");
						Log.e("internet",ConstantData.internet+"");
						
						ConstantData.music="110";
						bDetails.setMusic("110");
						Log.e("music",ConstantData.music+"");
						
						ConstantData.video="90";
						bDetails.setVideo("90");
						Log.e("video",ConstantData.video+"");
						//battery detail saved in preferences
						Gson gson = new Gson();
						String json = gson.toJson(bDetails);
						editor.putString("battery_details", json);
						editor.commit();
			}
			
			// Parsing runs off the UI thread; a failure is only logged and doc keeps its earlier
			// value for onPostExecute.
			try {
					
					InputStream is = getResources().openRawResource(R.raw.android_devices);
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
					DocumentBuilder dBuilder;
					dBuilder = dbFactory.newDocumentBuilder();
					doc = dBuilder.parse(is);
					doc.getDocumentElement().normalize();
					 is.close();
				   
				} catch (Throwable e) {
					Log.e("Exception :",e.toString());
				}
			
			
			
			// responString is returned as the task result, but onPostExecute does not use it.
			return responString;
		}

		
		@Override
		protected void onPostExecute(String result) {
			// Reads the doc set in doInBackground; AsyncTask runs onPostExecute only after
			// doInBackground has returned, so the parse has already finished.
			NodeList manufacturerList = doc.getElementsByTagName("Manufacturer"); 
			Element manufacturerElement = null;
			NodeList modelList=null;
			Manufacture manufacture;
			MakedataModel makedataModel;
			Element model;
			for (int i = 0; i < manufacturerList.getLength(); i++) {
				manufacturerElement = (Element) manufacturerList.item(i);
				//getting manufacturer
				String manufacturename = manufacturerElement.getAttribute("comapny");
				manufacture = new Manufacture();
				manufacture.setManufacturename(manufacturename);
				ArrayList<MakedataModel> models= new ArrayList<MakedataModel>();
				//getting models of the manufacturer
				modelList=manufacturerElement.getElementsByTagName("Model"); 
				String[] batterydata;
				for(int m=0;m<modelList.getLength();m++){
					model = (Element) modelList.item(m);
					String modelname = model.getAttribute("make");
					makedataModel= new MakedataModel();
					makedataModel.setModelname(modelname);
					//battery data values of the model in a string array
			     	NodeList nodes = model.getElementsByTagName("data");
			     	int size = nodes.getLength();
			    	 batterydata = new String[size];
			    	 for (int k = 0; k < nodes.getLength(); k++) {
			    		 Element e = (Element) nodes.item(k);
			    		 batterydata[k]=e.getFirstChild().getNodeValue();
			    	 }
			    	 makedataModel.setBatterydata(batterydata);
					models.add(makedataModel);
				}
				manufacture.setModel(models);
				ConstantData.manufacturelist.add(manufacture);		
			}
						
			// Unlike modeltesting, the manufacturer is compared as reported, so LGE or Sony
			// Ericsson are not folded into LG or Sony here.
			String PhoneMANUFACTURER = Build.MANUFACTURER;
			String PhoneModel = Build.MODEL;
			
			//matching this device's model for its battery values
			for(int i=0;i<ConstantData.manufacturelist.size();i++){
				String manufacturename=ConstantData.manufacturelist.get(i).getManufacturename();
				if(PhoneMANUFACTURER.equalsIgnoreCase(manufacturename)){
					for(int m=0;m<ConstantData.manufacturelist.get(i).getModel().size();m++){
						String modelname=ConstantData.manufacturelist.get(i).getModel().get(m).getModelname();
						if(modelname.equalsIgnoreCase(PhoneModel)){
							// Manufacturer and model names are set only on a case-insensitive
							// model match, so an unmatched device keeps the size defaults with no
							// names.
							bDetails.setManufacture(manufacturename);
							bDetails.setModel(modelname);
							ConstantData.display_data=ConstantData.manufacturelist.get(i).getModel().get(m).getBatterydata();
							Log.e("display_data",ConstantData.display_data.length+"");
							//battery mAh
							ConstantData.batterymAH=ConstantData.display_data[0];
							bDetails.setBatterymAH(ConstantData.batterymAH);
							Log.e("batterymAH",ConstantData.batterymAH+"");
							//Standby time
							ConstantData.standbytime=ConstantData.display_data[1];
							bDetails.setStandbytime(ConstantData.standbytime);
							Log.e("standbytime",ConstantData.standbytime+"");
							//talk time
							ConstantData.talktime=ConstantData.display_data[2];
							bDetails.setTalktime(ConstantData.talktime);
							Log.e("talktime",ConstantData.talktime+"");
							
							//internet time
							ConstantData.internet=ConstantData.display_data[3];
							bDetails.setInternet(ConstantData.internet);
							Log.e("internet",ConstantData.internet+"");
							
							//MusicV Time	
							ConstantData.music=ConstantData.display_data[5];
							bDetails.setMusic(ConstantData.music);
							Log.e("music",ConstantData.music+"");
							//Video Time
							ConstantData.video=ConstantData.display_data[6];
							bDetails.setVideo(ConstantData.video);
							Log.e("video",ConstantData.video+"");
							
							//battery detail saved in preferences
							Gson gson = new Gson();
							String json = gson.toJson(bDetails);
							editor.putString("battery_details", json);
							editor.commit();
							break;
						}
					}//for model check battery data
				
				}//for manufactural same compare
			}
				// doInBackground writes battery_details for every class from 1 to 4, and
				// getDeviceSize only returns those values. This check therefore passes whenever
				// onPostExecute runs, and clearing both flags sends later launches down the 3000
				// ms path.
				strbattery_details=preferences.getString("battery_details", "");
				if(!strbattery_details.equalsIgnoreCase("")&&strbattery_details!=null){
					editor.putBoolean("splashflag", false);
					editor.commit();
					
					editor.putBoolean("device_data_flag", false);
					editor.commit();
					}
			taskYear_Wise_Model.cancel(true);
		}
		
	}//asyntask

	
	}
