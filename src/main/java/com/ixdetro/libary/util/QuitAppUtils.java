/*
 * Implements press-back-twice-to-exit: a lone call shows a toast, and a second call within 1500 ms
 * finishes the activity. The count and timestamp are static, so every caller in the process shares
 * them.
 */
package com.ixdetro.libary.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.Calendar;

public class QuitAppUtils {
	private static int quitCount = 0;
	private static Long pressBackTime = 0L;

	public static void quitApp(Activity ctx, int versionCode, int stringRes) {
		quitApp(ctx, versionCode, ctx.getResources().getString(stringRes));
	}

	public static void quitApp(Activity ctx, int versionCode, String messageMsg) {
		// A gap of over 1.5 s resets the count. Presses at 0 and 1000 ms quit, while presses at 0
		// and 2000 ms each show the toast.
		if (Calendar.getInstance().getTimeInMillis() - pressBackTime > 1500)
			QuitAppUtils.quitCount = 0;
		pressBackTime = Calendar.getInstance().getTimeInMillis();

		if (QuitAppUtils.quitCount == 1) {
			IxdetroLOG.i(ctx, "quitDialog", "quit");
			quit(ctx);
		} else {
			Toast.makeText(ctx, messageMsg, Toast.LENGTH_SHORT).show();
		}
		// The count also rises after quitting, so a third quick press sees 2 and only shows the
		// toast.
		QuitAppUtils.quitCount++;
	}

	public static void quitDialog(Activity ctx, int versionCode) {
	}

	private static void quit(Activity activity) {
		IxdetroLOG.i(activity, "quit", "quitting");
		IxdetroLOG.i(activity, "quit", "done");
		activity.finish();
	}

}
