/*
 * Lists the device's running app processes with icon, label, last update time and code-plus-data
 * size, and lets the user tick which ones to end. Two AsyncTasks build the list off the UI thread:
 * the one started from onCreate only loads it, while the one started after killing also adds up
 * package cache sizes and shows the total in a toast. Both replace the shared installed_app_list
 * field, whose Installed_App_Data entries carry a kill flag that the select-all toggle, row taps
 * and the kill button read and write. Header tabs start sibling activities and finish this one
 * without a transition animation. Back and destroy cancel the pending loading tasks and dismiss
 * their progress dialogs.
 */
package com.talmerel.batterydector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmerel.batterydector.data.ConstantData;
import com.talmerel.batterydector.data.Installed_App_Data;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class TaskKillerActivity extends Activity {

	private ImageView imgselectAll;
	private TextView txtrunning, txtSelect_All, txtKill_Selected;
	private LinearLayout llBattery, llbatttery_Details, llTask_Killer,
			llCharge, llMode;

	/**
	 * The list that both loading tasks rebuild and the adapter displays; each task assigns a new
	 * ArrayList at the start of doInBackground, and onPostExecute hands that same instance to the
	 * adapter, so flag changes made through the adapter are seen by the kill loop.
	 */
	private ArrayList<Installed_App_Data> installed_app_list;
	private ActivityManager activityManager;
	private PackageManager pm;
	private ListView lstdata;
	private App_List_Adapter app_adapter;
	/**
	 * Running total in bytes of PackageStats.cacheSize, reset to 0 before each kill-triggered
	 * reload; only the size callbacks of WebserviceCall_get_all_running_apps add to it, and its
	 * toast reports it.
	 */
	private long cacheSize = 0;
	/**
	 * Bytes in one mebibyte (1024 * 1024); a combined size above this is shown in whole MB,
	 * anything up to and including it in whole KB.
	 */
	private long mbData = 1048576;
	private WebserviceCall_get_all_running_apps task_get_all_running_apps;
	private ProgressDialog pDialog_get_all_running;

	/**
	 * Formats update times as day/month/year with 24-hour time.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm");

	boolean rot_boolean = true;
	/**
	 * Mirrors the header tick image; it is set back to true after each load because every listed
	 * entry starts flagged for kill.
	 */
	private boolean selectAll = true;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bt_task_killer);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Registers the emulator as a test device, so ads requested there are test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		pm = getPackageManager();

		installed_app_list = new ArrayList<Installed_App_Data>();

		lstdata = (ListView) findViewById(R.id.lstdata);
		imgselectAll = (ImageView) findViewById(R.id.imgselectAll);
		txtrunning = (TextView) findViewById(R.id.txtrunning);
		txtKill_Selected = (TextView) findViewById(R.id.txtKill_Selected);
		txtSelect_All = (TextView) findViewById(R.id.txtSelect_All);

		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);

		// Highlights this screen's tab and gives the other four tabs the normal background.
		llTask_Killer
				.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);

		llBattery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tab finishes this activity after starting the next one, so it does not
				// remain on the back stack, and overridePendingTransition(0, 0) suppresses the
				// switch animation.
				Intent int_battery = new Intent(TaskKillerActivity.this,
						MainActivity.class);
				startActivity(int_battery);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llbatttery_Details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent int_details = new Intent(TaskKillerActivity.this,
						DetailsActivity.class);
				startActivity(int_details);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llCharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent int_charge = new Intent(TaskKillerActivity.this,
						ChargeActivity.class);
				startActivity(int_charge);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent int_mode = new Intent(TaskKillerActivity.this,
						ModeSettingListActivity.class);
				startActivity(int_mode);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		imgselectAll.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Flips selectAll, then sets every entry's flag to the new value and swaps the
				// tick image; for example, while true a tap unticks every row.
				if (selectAll) {
					selectAll = false;

					imgselectAll.setImageResource(R.drawable.tick_off);
					for (int i = 0; i < installed_app_list.size(); i++) {
						installed_app_list.get(i).setFlag_kill(false);

					}
				} else {
					selectAll = true;
					for (int i = 0; i < installed_app_list.size(); i++) {
						installed_app_list.get(i).setFlag_kill(true);

					}
					imgselectAll.setImageResource(R.drawable.tick_on);
				}
				// The adapter is created only when a load finishes with entries, so an empty list
				// skips the refresh.
				if (installed_app_list.size() != 0) {
					app_adapter.notifyDataSetChanged();
				}

			}
		});

		txtKill_Selected.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				for (int i = 0; i < installed_app_list.size(); i++) {

					String str_processName = installed_app_list.get(i)
							.getProcessName();
					boolean flag_kill_data = installed_app_list.get(i)
							.isFlag_kill();

					// Only flagged entries are acted on, and an entry whose process name is
					// exactly this app's own is skipped.
					if (flag_kill_data
							&& !str_processName
									.equals("com.talmerel.batterydector")) {

						String str_packageName = installed_app_list.get(i)
								.getPackageName();
						try {
							// Both calls use the package name derived from the process name; any
							// exception is swallowed so one failing package does not stop the
							// loop.
							activityManager.killBackgroundProcesses(str_packageName);
							activityManager.restartPackage(str_packageName);
						} catch (Exception e) {
						}

					}

				}
				// After the loop the list is reloaded so it shows what is still running; cacheSize
				// is zeroed so the toast reports only the cache sizes gathered in this new pass.
				pm = getPackageManager();
				cacheSize = 0;
				task_get_all_running_apps = new WebserviceCall_get_all_running_apps();
				task_get_all_running_apps.execute("WebserviceCall_get_all_running_apps");

			}
		});

		task_get_all_running_apps_main = new WebserviceCall_get_all_running_apps_Main();
		task_get_all_running_apps_main.execute("WebserviceCall_get_all_running_apps_Main");

	}

	/**
	 * When the activity is hosted inside a parent activity, dialogs attach to the parent's window;
	 * otherwise they attach to this one.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null) {
			context = getParent();
		} else {
			context = this;
		}
		return context;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reload task is handled only while it is not yet cancelled; nulling the reference
		// stops onDestroy from handling it a second time.
		if (task_get_all_running_apps != null) {
			if (task_get_all_running_apps.isCancelled() == false) {
				pDialog_get_all_running.dismiss();
				task_get_all_running_apps.cancel(true);
				task_get_all_running_apps = null;
			}
		}

		// This reference is not nulled, so onDestroy runs the same dismiss and cancel again after
		// finish().
		if (task_get_all_running_apps_main != null) {
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same cleanup as onBackPressed, for when the activity is destroyed without a back press.
		if (task_get_all_running_apps != null) {
			if (task_get_all_running_apps.isCancelled() == false) {
				pDialog_get_all_running.dismiss();
				task_get_all_running_apps.cancel(true);
				task_get_all_running_apps = null;
			}
		}
		if (task_get_all_running_apps_main != null) {
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
	}

	/**
	 * Reload run after killing; unlike the startup task, it totals package cache sizes and shows
	 * them in a toast. The string passed to execute is not read.
	 */
	private class WebserviceCall_get_all_running_apps extends
			AsyncTask<String, Void, ArrayList<Installed_App_Data>> {

		/**
		 * Count of all running processes, including this app's own, so the "Running" text can be
		 * one higher than the number of rows.
		 */
		private int all_run_app_size;

		@Override
		protected void onPreExecute() {

			// Indeterminate and cancelable; the empty cancel listener means dismissing the dialog
			// with back does not stop the task.
			pDialog_get_all_running = ProgressDialog.show(
					getDialogContext(),
					getResources().getString(R.string.Please_wait),
					getResources().getString(R.string.Retrieving_data), true,
					true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface pd) {
						}
					});
		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(String... arg0) {

			// Replaced from the background thread; the UI reads the same field.
			installed_app_list = new ArrayList<Installed_App_Data>();
			List<RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();

			all_run_app_size = procInfo.size();
			final Semaphore codeSizeSemaphore = new Semaphore(1, true);
			for (int i = 0; i < procInfo.size(); i++) {
				Installed_App_Data inst_app_data = new Installed_App_Data();

				final RunningAppProcessInfo process = procInfo.get(i);
				String name = process.processName;

				try {
					if (name != null) {
						inst_app_data.setProcessName(process.processName);
					} else {
						inst_app_data.setProcessName("");
					}

				} catch (Exception e) {
					inst_app_data.setProcessName("");
				}

				// Whatever the branch above stored, this line leaves the raw process name, null
				// included.
				inst_app_data.setProcessName(name);
				try {
					// The package name is the text before the first colon:
					// "com.example.app:service" gives "com.example.app", and a name without a
					// colon comes back whole. A null process name throws here and the catch stores
					// null.
					String packageName = process.processName.split(":")[0];
					if (packageName != null) {

						inst_app_data.setPackageName(packageName);
					} else {

						inst_app_data
								.setPackageName(process.processName);
					}

				} catch (Exception e) {
					inst_app_data
							.setPackageName(process.processName);
				}

				// released by the size callback, so one size query runs at a time
				try {
					// The semaphore starts with one permit, so the first acquire does not block;
					// each later acquire waits for the previous package's callback. An interrupt
					// returns the entries gathered so far.
					codeSizeSemaphore.acquire();
				} catch (InterruptedException e) {
					return installed_app_list;
				}

				try {

					// getPackageSizeInfo is looked up by reflection with the (String,
					// IPackageStatsObserver) signature; if the lookup or the call throws, the
					// catch records "0 KB" and returns the permit so the next iteration is not
					// blocked.
					Method getPackageSizeInfo = pm
							.getClass()
							.getMethod(
									"getPackageSizeInfo",
									new Class[] {
											String.class,
											IPackageStatsObserver.class });

					getPackageSizeInfo.invoke(pm, inst_app_data.getPackageName(),
							new IPackageStatsObserver.Stub() {

								@Override
								public void onGetStatsCompleted(
										PackageStats pStats,
										boolean succeeded)
										throws RemoteException {
									// Runs on a binder thread once the stats arrive, which can be
									// after this entry has already been added to the list below.
									long codeSize = pStats.codeSize;
									cacheSize += pStats.cacheSize;
									codeSizeSemaphore.release();

									codeSize = codeSize
											+ pStats.dataSize;

									// Example: code plus data of 3,500,000 bytes is above
									// 1,048,576, so 3,500,000 / 1,048,576 = 3 by integer division
									// gives "3 MB"; 800,000 bytes gives 800,000 / 1024 = 781, so
									// "781 KB".
									if (codeSize > mbData) {
										codeSize = codeSize / mbData;
										inst_app_data.setSize(codeSize
												+ " MB");

									} else {

										codeSize = codeSize / 1024;
										inst_app_data.setSize(codeSize
												+ " KB");

									}

								}
							});

				} catch (Exception e) {

					inst_app_data.setSize("0 KB");
					codeSizeSemaphore.release();

				}

				try {
					// On NameNotFoundException the code tries firstInstallTime for the same
					// package, and stores an empty string if that also fails.
					long updateTime = pm.getPackageInfo(
							inst_app_data.getPackageName(), 0).lastUpdateTime;

					inst_app_data.setUpdateTime(simpleDateFormat
							.format(updateTime));

				} catch (NameNotFoundException e) {

					try {
						long installTime = pm
								.getPackageInfo(inst_app_data.getPackageName(), 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat
								.format(installTime));

					} catch (NameNotFoundException e1) {
						inst_app_data.setUpdateTime("");
					}
				}

				try {
					// The user-visible label comes from ApplicationInfo; any failure falls back to
					// the process name.
					inst_app_data.setAppName(pm.getApplicationLabel(
							pm.getApplicationInfo(inst_app_data.getPackageName(),
									PackageManager.GET_META_DATA))
							.toString());
				} catch (Exception e) {
					inst_app_data.setAppName(name);
				}

				Drawable icon;
				// For an unknown package the icon stays null, and the adapter then shows the
				// default android_icon.
				try {
					icon = pm
							.getApplicationIcon(inst_app_data.getPackageName());
					inst_app_data.setApp_icon(icon);
				} catch (NameNotFoundException e) {
				}

				// This app's own process is left off the list; every listed entry starts flagged,
				// which matches selectAll being set back to true in onPostExecute.
				if (!name.equals("com.talmerel.batterydector")) {
					inst_app_data.setFlag_kill(true);
					installed_app_list.add(inst_app_data);

				}
			}
			// waits for the last size callback, so its cache size is in the total
			try {
				codeSizeSemaphore.acquire();
			} catch (InterruptedException e) {
			}

			return installed_app_list;

		}

		@Override
		protected void onPostExecute(ArrayList<Installed_App_Data> result) {

			// Only a non-empty result shows the toast, reveals the header controls and installs a
			// new adapter; an empty result leaves the screen as it was.
			if (installed_app_list.size() != 0) {
				Toast toast_mesage = Toast.makeText(getApplicationContext(),
						ConstantData.humanReadableByteCount(cacheSize, true)
								+ " " + getString(R.string.Cache) + " "
								+ getString(R.string.released), Toast.LENGTH_SHORT);
				toast_mesage.setGravity(Gravity.CENTER, 0, 0);
				toast_mesage.show();

				txtrunning.setVisibility(View.VISIBLE);
				txtKill_Selected.setVisibility(View.VISIBLE);
				txtSelect_All.setVisibility(View.VISIBLE);
				imgselectAll.setVisibility(View.VISIBLE);

				txtrunning.setText(getString(R.string.Running) + " "
						+ all_run_app_size);

				selectAll = true;
				imgselectAll.setImageResource(R.drawable.tick_on);

				app_adapter = new App_List_Adapter(TaskKillerActivity.this,
						installed_app_list);
				lstdata.setAdapter(app_adapter);
			}
			// The dialog is dismissed in both cases. AsyncTask records the cancel request even
			// after completion, so the isCancelled checks in onBackPressed and onDestroy then skip
			// this task.
			pDialog_get_all_running.dismiss();
			task_get_all_running_apps.cancel(true);
		}
	}

	// **************Adapter class
	// start*************************************************************************************************
	public class App_List_Adapter extends BaseAdapter {
		/**
		 * Holds the list reference that was passed in, so the entries it shows and flips are the
		 * same objects the kill loop reads.
		 */
		private ArrayList<Installed_App_Data> installed_app_list_adpt;
		private LayoutInflater layoutInflater;

		public App_List_Adapter(TaskKillerActivity m_B_Task_Killer,
				ArrayList<Installed_App_Data> installed_app_list) {
			installed_app_list_adpt = installed_app_list;
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return installed_app_list_adpt.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A view is inflated only when no recycled row is offered; its child views are cached
			// in a ViewHolder stored as the row's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_task_killer,
						null);
				holder.llitem_task = (LinearLayout) convertView
						.findViewById(R.id.llitem_task);

				holder.row_txtAppName = (TextView) convertView
						.findViewById(R.id.row_txtAppName);
				holder.row_txtupdateTime = (TextView) convertView
						.findViewById(R.id.row_txtupdateTime);
				holder.row_txtCodeSize = (TextView) convertView
						.findViewById(R.id.row_txtCodeSize);

				holder.row_imgIcon = (ImageView) convertView
						.findViewById(R.id.row_imgIcon);
				holder.imgIcon_checkbox = (ImageView) convertView
						.findViewById(R.id.imgIcon_checkbox);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.row_txtAppName.setText(installed_app_list_adpt.get(position)
					.getAppName());

			holder.row_txtupdateTime.setText(installed_app_list_adpt
					.get(position).getUpdateTime());
			holder.row_txtCodeSize.setText(installed_app_list_adpt.get(position)
					.getSize());


			// The tick image is reset on every bind because a recycled row still shows the
			// previous item's state.
			if (installed_app_list_adpt.get(position).isFlag_kill()) {
				holder.imgIcon_checkbox.setImageResource(R.drawable.tick_on);
			} else {
				holder.imgIcon_checkbox.setImageResource(R.drawable.tick_off);
			}

			if (installed_app_list_adpt.get(position).getApp_icon() != null) {
				holder.row_imgIcon.setImageDrawable(installed_app_list_adpt
						.get(position).getApp_icon());
			} else {
				holder.row_imgIcon.setImageResource(R.drawable.android_icon);
			}

			// A new listener is set on every bind and captures this position; it flips the flag
			// and updates the tick directly, without notifyDataSetChanged.
			holder.llitem_task.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					boolean flagvalue_check = installed_app_list_adpt.get(position)
							.isFlag_kill();
					if (flagvalue_check) {

						holder.imgIcon_checkbox.setImageResource(R.drawable.tick_off);
						installed_app_list_adpt.get(position).setFlag_kill(false);

					} else {
						installed_app_list_adpt.get(position).setFlag_kill(true);
						holder.imgIcon_checkbox.setImageResource(R.drawable.tick_on);

					}
				}
			});

			return convertView;
		}

		/**
		 * Caches a row's child views so rebinding skips findViewById.
		 */
		public class ViewHolder {
			LinearLayout llitem_task;
			TextView row_txtAppName, row_txtupdateTime,
					row_txtCodeSize;
			ImageView row_imgIcon, imgIcon_checkbox;
		}

	}
	// **************adapter class
	// end*************************************************************************************************

	public static Timer timer;
	public TimerTask timerTask;
	private WebserviceCall_get_all_running_apps_Main task_get_all_running_apps_main;
	private ProgressDialog pDialog_get_all_running_apps_main;

	/**
	 * Initial load started from onCreate; it builds the same entries as the reload task but does
	 * not add to cacheSize and shows no toast.
	 */
	private class WebserviceCall_get_all_running_apps_Main extends
			AsyncTask<String, Void, ArrayList<Installed_App_Data>> {

		private int all_run_app_size;

		@Override
		protected void onPreExecute() {

			pDialog_get_all_running_apps_main = ProgressDialog.show(
					getDialogContext(),
					getResources().getString(R.string.Please_wait),
					getResources().getString(R.string.Retrieving_data), true,
					true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface pd) {
						}
					});
		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(String... arg0) {

			// Assigned from the background thread; this is the list the adapter later receives.
			installed_app_list = new ArrayList<Installed_App_Data>();
			List<RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();

			all_run_app_size = procInfo.size();
			final Semaphore codeSizeSemaphore = new Semaphore(1, true);

			for (int i = 0; i < procInfo.size(); i++) {
				Installed_App_Data inst_app_data = new Installed_App_Data();

				final RunningAppProcessInfo process = procInfo.get(i);
				String name = process.processName;

				try {
					if (name != null) {
						inst_app_data.setProcessName(process.processName);
					} else {
						inst_app_data.setProcessName("");
					}

				} catch (Exception e) {
					inst_app_data.setProcessName("");
				}

				// As in the reload task, the raw process name, null included, is what finally
				// stays.
				inst_app_data.setProcessName(name);
				try {
					// The text before the first colon is taken as the package name; a null process
					// name throws and the catch stores null.
					String packageName = process.processName.split(":")[0];
					if (packageName != null) {

						inst_app_data.setPackageName(packageName);
					} else {

						inst_app_data.setPackageName(process.processName);
					}

				} catch (Exception e) {
					inst_app_data.setPackageName(process.processName);
				}

				// released by the size callback, so one size query runs at a time
				try {
					// One permit at the start, so only the first acquire proceeds at once; an
					// interrupt returns the partial list.
					codeSizeSemaphore.acquire();
				} catch (InterruptedException e) {
					return installed_app_list;
				}

				try {

					// Same reflective size query as the reload task; a failure records "0 KB" and
					// returns the permit.
					Method getPackageSizeInfo = pm.getClass().getMethod(
							"getPackageSizeInfo",	new Class[] { String.class, IPackageStatsObserver.class });

					getPackageSizeInfo.invoke(pm, inst_app_data.getPackageName(),
							new IPackageStatsObserver.Stub() {

								@Override
								public void onGetStatsCompleted(
										PackageStats pStats, boolean succeeded)
										throws RemoteException {
									long codeSize = pStats.codeSize;

									// The permit is released before the size is formatted; codeSize
									// is this callback's own, so the next query cannot change it.
									codeSizeSemaphore.release();

									codeSize = codeSize
											+ pStats.dataSize;

									// Same MB/KB choice as the reload task: code plus data above
									// 1,048,576 bytes is shown in whole MB, otherwise in whole KB.
									if (codeSize > mbData) {
										codeSize = codeSize / mbData;
										inst_app_data.setSize(codeSize
												+ " MB");

									} else {

										codeSize = codeSize / 1024;
										inst_app_data.setSize(codeSize
												+ " KB");

									}

								}
							});

				} catch (Exception e) {
					inst_app_data.setSize("0 KB");
					codeSizeSemaphore.release();
				}

				try {
					// Falls back to firstInstallTime, then to an empty string, when the package
					// lookup fails.
					long updateTime = pm.getPackageInfo(inst_app_data.getPackageName(), 0).lastUpdateTime;

					inst_app_data.setUpdateTime(simpleDateFormat.format(updateTime));

				} catch (NameNotFoundException e) {

					try {
						long installTime = pm.getPackageInfo(
								inst_app_data.getPackageName(), 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat
								.format(installTime));

					} catch (NameNotFoundException e1) {
						inst_app_data.setUpdateTime("");
					}
				}

				try {
					// Uses the application label, or the process name if the lookup fails.
					inst_app_data.setAppName(pm.getApplicationLabel(
							pm.getApplicationInfo(inst_app_data.getPackageName(),
									PackageManager.GET_META_DATA))
							.toString());
				} catch (Exception e) {
					inst_app_data.setAppName(name);
				}

				Drawable icon;
				try {
					// Leaves the icon null for unknown packages so the adapter uses its default
					// image.
					icon = pm.getApplicationIcon(inst_app_data.getPackageName());
					inst_app_data.setApp_icon(icon);
				} catch (NameNotFoundException e) {
				}

				// Excludes this app's own process and flags every other entry for killing.
				if (!name.equals("com.talmerel.batterydector")) {
					inst_app_data.setFlag_kill(true);
					installed_app_list.add(inst_app_data);

				}
			}

			return installed_app_list;

		}

		@Override
		protected void onPostExecute(ArrayList<Installed_App_Data> result) {

			// An empty result leaves the header controls hidden and installs no adapter.
			if (installed_app_list.size() != 0) {
				txtrunning.setVisibility(View.VISIBLE);
				txtKill_Selected.setVisibility(View.VISIBLE);
				txtSelect_All.setVisibility(View.VISIBLE);
				imgselectAll.setVisibility(View.VISIBLE);

				txtrunning.setText(getString(R.string.Running) + " "
						+ all_run_app_size);
				selectAll = true;
				imgselectAll.setImageResource(R.drawable.tick_on);

				app_adapter = new App_List_Adapter(TaskKillerActivity.this,
						installed_app_list);
				lstdata.setAdapter(app_adapter);
			}
			// Dismisses the startup dialog in every case and records the task as cancelled.
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);

		}
	}

}
