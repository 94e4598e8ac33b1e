/*
 * The wallpaper's manifest entry is checked as the system picker reads it, then the settings
 * activity's two link rows, then an IconPreferenceScreen row on its own. Taps go through the
 * activity's ListView, and each is judged by the intent recorded in Robolectric's queue of started
 * activities.
 */
package com.ixvavio.nuclearpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

/** The picker's entry, the settings screen and its link rows. */
@RunWith(RobolectricTestRunner.class)
public class NuclearPowerSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pickerReadsTheEntryWithItsSettingsActivity() throws Exception {
		// GET_META_DATA is needed because WallpaperInfo reads the wallpaper XML named in the
		// service's meta-data. Exactly one service may answer the wallpaper intent.
		List<ResolveInfo> services = app.getPackageManager()
				.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		// The constructor throws if that XML can't be read, which is why the test declares
		// Exception.
		WallpaperInfo info = new WallpaperInfo(app, services.get(0));
		assertEquals(NuclearPowerWallpaper.class.getName(), info.getServiceName());
		assertEquals(NuclearPowerSettings.class.getName(), info.getSettingsActivity());
		assertEquals(app.getString(R.string.author), info.loadAuthor(app.getPackageManager()));
		assertEquals(app.getString(R.string.description), info.loadDescription(app.getPackageManager()));
		assertNotNull(info.loadThumbnail(app.getPackageManager()));
	}

	@Test
	public void tappingEachRowOpensItsUrl() {
		NuclearPowerSettings activity = Robolectric.buildActivity(NuclearPowerSettings.class).setup().get();
		ListView list = activity.getListView();
		// The two rows are the market link and then the website, in XML order.
		assertEquals(2, list.getCount());
		String[] urls = { "market://details?id=com.ixvavio.nuclearpower", "http://www.ixvavio.com" };
		for (int row = 0; row < urls.length; row++) {
			assertNotNull(((IconPreferenceScreen) list.getItemAtPosition(row)).getIcon());
			list.performItemClick(list.getChildAt(row), row, row);
			// getNextStartedActivity takes the intent off the queue, so the next row's check sees
			// only its own tap.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(urls[row], started.getDataString());
		}
	}

	@Test
	public void rowWithoutUrlStartsNothing() {
		// A row built from an empty attribute set has no URL, so its click is not consumed and
		// nothing starts.
		IconPreferenceScreen row = new IconPreferenceScreen(app, Robolectric.buildAttributeSet().build());
		assertFalse(row.onPreferenceClick(row));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void setIconRefreshesOnlyOnARealChange() {
		int[] refreshes = { 0 };
		IconPreferenceScreen row = new IconPreferenceScreen(app, Robolectric.buildAttributeSet().build()) {
			@Override
			protected void notifyChanged() {
				refreshes[0]++;
			}
		};
		Drawable icon = new ColorDrawable();
		// Setting the same drawable twice notifies once, and null after null does the same, so the
		// count goes 1, then 2.
		row.setIcon(icon);
		row.setIcon(icon);
		assertSame(icon, row.getIcon());
		assertEquals(1, refreshes[0]);
		row.setIcon(null);
		row.setIcon(null);
		assertNull(row.getIcon());
		assertEquals(2, refreshes[0]);
		// The resource-id overload loads the drawable; only that it is non-null is checked, not
		// the refresh count.
		row.setIcon(R.drawable.website);
		assertNotNull(row.getIcon());
	}
}
