package com.talmerel.batterydector.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host for the README's start command, with Robolectric in a phone's place: it sends
 * the sticky battery broadcast that a phone sends (-Dbattery.level, -Dbattery.status), launches
 * the manifest's launcher, lets the splash hand off, then prints the texts of the screen it lands
 * on and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// Falls back to 75 and to discharging when the property is absent or not a number.
		battery.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("battery.level", 75));
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		battery.putExtra(BatteryManager.EXTRA_STATUS,
				Integer.getInteger("battery.status", BatteryManager.BATTERY_STATUS_DISCHARGING));
		app.sendStickyBroadcast(battery);

		// If no launcher activity is declared, this intent is null and launch throws
		// NullPointerException.
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The splash hands off from its own timer, as on a phone.
		Intent next = null;
		// Up to 150 rounds of 100 ms, about 15 s. If the splash never starts a screen, next stays
		// null and launch throws.
		for (int i = 0; next == null && i < 150; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		// Robolectric only records started activities, so the next screen is built here.
		Activity screen = launch(next);
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(root);
		// The decor view's size comes from setup(). A zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must exist, or this throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/screen.png");
	}

	private Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void print(View view) {
		// Hidden and gone views are skipped with all their children, so only text on screen is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
