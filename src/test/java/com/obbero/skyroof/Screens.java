package com.obbero.skyroof;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Starts the app's screens as the app joins them, and reads what they show. */
final class Screens {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher activity that the manifest declares, AsyncTasks run in place. */
	@SuppressWarnings("unchecked")
	static ActivityController<SkyroofListActivity> startList() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<SkyroofListActivity> launcher = (Class<SkyroofListActivity>) Class.forName(launch.getComponent().getClassName());
		ActivityController<SkyroofListActivity> c = Robolectric.buildActivity(launcher, launch).setup();
		idle();
		return c;
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.listClubs);
	}

	/** The row that the list shows at position i. */
	static View row(Activity a, int i) {
		ListView list = list(a);
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Names of the rows, in the list's order. */
	static List<String> names(Activity a) {
		List<String> names = new ArrayList<>();
		if (list(a).getAdapter() != null) {
			for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
				names.add(text(row(a, i), R.id.name_club));
			}
		}
		return names;
	}

	/** Hits that reached the Tracker. */
	static String hits() {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	/** Opens a terrace from the list, as a tap on its row does. */
	static Intent openFromList(Activity a, int position) {
		ListView list = list(a);
		list.performItemClick(row(a, position), position, position);
		return shadowOf(a).getNextStartedActivity();
	}
}
