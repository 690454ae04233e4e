/*
 * Tests the task killer screen against a faked process list. running registers each process in the
 * list handed to ActivityManager and adds its package, with code, data and cache sizes, to the
 * package manager. labelled supplies the app name that a row shows. The first test lists, toggles
 * and kills through the screen, checking rows rebuilt from the adapter. The second pins the SI and
 * binary steps of humanReadableByteCount.
 */
package com.talmerel.batterydector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmerel.batterydector.data.ConstantData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskKillerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();

	/** A running process whose package reports its sizes, as the phone's package service does. */
	private void running(PackageInfo info, String processName, long code, long data, long cache) {
		// Process ids count up from 1 in order of registration.
		processes.add(new RunningAppProcessInfo(processName, processes.size() + 1, null));
		// The package name is the process name up to any colon, so "com.example.music:remote"
		// belongs to com.example.music.
		info.packageName = processName.split(":")[0];
		PackageStats stats = new PackageStats(info.packageName);
		stats.codeSize = code;
		stats.dataSize = data;
		stats.cacheSize = cache;
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	private PackageInfo labelled(String label) {
		PackageInfo info = new PackageInfo();
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.nonLocalizedLabel = label;
		// FLAG_INSTALLED marks the fake package as installed.
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		return info;
	}

	private boolean ticked(View row) {
		ImageView tick = (ImageView) row.findViewById(R.id.imgIcon_checkbox);
		// A row counts as ticked when its checkbox image was created from tick_on.
		return shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.tick_on;
	}

	@Test
	public void listsTheRunningProcessesAndKillsTheTickedOnes() throws Exception {
		// This app's own process is registered too, with its real package info, to show that it is
		// counted but left out of the rows.
		running(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES), app.getPackageName(), 1, 1, 500);
		running(labelled("Mail"), "com.example.mail", 3000000, 1000000, 1500);
		running(labelled("Music"), "com.example.music:remote", 200000, 0, 2500);
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setProcesses(processes);

		TaskKillerActivity killer = Robolectric.buildActivity(TaskKillerActivity.class).setup().get();
		final ListView list = (ListView) killer.findViewById(R.id.lstdata);
		// The test waits for the adapter to be set before reading any rows.
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// This app's own process is counted but never listed.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Running: 3", ((TextView) killer.findViewById(R.id.txtrunning)).getText().toString());
		assertEquals(View.VISIBLE, killer.findViewById(R.id.txtKill_Selected).getVisibility());
		View mail = list.getAdapter().getView(0, null, list);
		View music = list.getAdapter().getView(1, null, list);
		assertEquals("Mail", ((TextView) mail.findViewById(R.id.row_txtAppName)).getText().toString());
		// 3000000 bytes show as "3 MB". Music's 200000 bytes are 200000 / 1024 ≈ 195.3 and show as
		// "195 KB".
		assertEquals("3 MB", ((TextView) mail.findViewById(R.id.row_txtCodeSize)).getText().toString());
		assertEquals("195 KB", ((TextView) music.findViewById(R.id.row_txtCodeSize)).getText().toString());
		// Every listed row starts ticked.
		assertEquals(true, ticked(mail) && ticked(music));

		// The first tap on select-all clears every tick and the second ticks all rows again;
		// tapping Mail's row then unticks only that row.
		killer.findViewById(R.id.imgselectAll).performClick();
		assertEquals(false, ticked(list.getAdapter().getView(0, null, list)));
		killer.findViewById(R.id.imgselectAll).performClick();
		mail.findViewById(R.id.llitem_task).performClick();
		assertEquals(false, ticked(mail));

		killer.findViewById(R.id.txtKill_Selected).performClick();
		// Killing ends with a toast, so the wait is for that toast.
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
		// Only the ticked row's package is killed, by its package name.
		assertEquals("com.example.music", shadowOf(activityManager).getBackgroundPackage());
		// 4.5 kB is 500 + 1500 + 2500 bytes of cache, the sum over all three registered processes,
		// this app and the unticked Mail included, in SI steps.
		assertEquals("4.5 kB cache released", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void byteCountsReadInSiOrBinarySteps() {
		// With si true the steps are 1000 with kB and MB; with false they are 1024 with KiB and
		// GiB. So 1000 bytes stays "1000 B" in binary, while 1536 / 1024 gives 1.5 KiB.
		assertEquals("999 B", ConstantData.humanReadableByteCount(999, true));
		assertEquals("1.0 kB", ConstantData.humanReadableByteCount(1000, true));
		assertEquals("1000 B", ConstantData.humanReadableByteCount(1000, false));
		assertEquals("1.5 KiB", ConstantData.humanReadableByteCount(1536, false));
		assertEquals("2.5 MB", ConstantData.humanReadableByteCount(2500000, true));
		assertEquals("1.0 GiB", ConstantData.humanReadableByteCount(1073741824L, false));
	}
}
