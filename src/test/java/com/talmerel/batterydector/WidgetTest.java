/*
 * Robolectric tests for the battery widget. The first creates a widget, sets a sticky charging
 * broadcast, starts WidgetBatteryService, runs the main looper and reads the widget's rendered
 * view, then sends a discharging broadcast and checks the view again. The second checks that the
 * percent text has a click listener and that the provider's pending intent opens MainActivity in a
 * new task. The WidgetHost shadow makes provider-wide updates reach each widget.
 */
package com.talmerel.batterydector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

	/** The home screen's part: an update for the provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Sends the same views to every widget id created for this provider, so getViewFor(id)
			// shows what the service pushed.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * The width of the bitmap in imgfill stands for the fill level: the first test expects 55 at
	 * 57% and 97 at 100%. The cast assumes the service set a BitmapDrawable.
	 */
	private int fillWidth(View widget) {
		ImageView fill = (ImageView) widget.findViewById(R.id.imgfill);
		return ((BitmapDrawable) fill.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void widgetShowsThePercentTheFillAndTheZigzagWhileCharging() {
		int id = shadowOf(manager).createWidget(WidgetBatteryProvider.class, R.layout.widget_battery_layout);
		// Sent as sticky before the service starts, so the service can read 57% right away.
		TestSupport.stickyBattery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		Robolectric.buildService(WidgetBatteryService.class).create().startCommand(0, 1);
		// Runs the work posted to the main thread before the widget is read.
		shadowOf(Looper.getMainLooper()).idle();
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals("57%", ((TextView) widget.findViewById(R.id.txtbattery_text)).getText().toString());
		assertEquals(55, fillWidth(widget));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());

		// A plain, non-sticky broadcast, so the view only changes if a receiver is already
		// registered.
		app.sendBroadcast(TestSupport.battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
		shadowOf(Looper.getMainLooper()).idle();
		widget = shadowOf(manager).getViewFor(id);
		assertEquals("100%", ((TextView) widget.findViewById(R.id.txtbattery_text)).getText().toString());
		assertEquals(97, fillWidth(widget));
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());
	}

	@Test
	public void tapOnThePercentOpensMain() {
		int id = shadowOf(manager).createWidget(WidgetBatteryProvider.class, R.layout.widget_battery_layout);
		View percent = shadowOf(manager).getViewFor(id).findViewById(R.id.txtbattery_text);
		assertNotNull(shadowOf(percent).getOnClickListener());
		// The tap target is checked by building the same pending intent rather than by clicking.
		PendingIntent tap = WidgetBatteryProvider.buildButtonPendingIntent_activity(app);
		assertTrue(shadowOf(tap).isActivityIntent());
		Intent intent = shadowOf(tap).getSavedIntent();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
