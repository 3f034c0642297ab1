/*
 * Implements press-back-twice-to-exit with static state shared by every caller. A first press
 * shows a toast. A second press within one second of the previous one calls the listener and then
 * AppManageHelper.exitApp.
 */
package com.prinotia.resshare.util;

import android.app.Activity;
import android.content.Context;

import com.prinotia.resshare.R;

import java.util.Calendar;

public class QuitAppUtil {
	private static Long pressBackTime = 0L;
	private static int quitCount = 0;

	public static void quitApp(Activity ctx, QuitAppListener listener) {
		// A gap over 1000 ms resets the count. For example, presses at 0 and 800 ms quit, while a
		// press at 1500 ms shows the toast again.
		if (Calendar.getInstance().getTimeInMillis() - pressBackTime > 1000) {
			quitCount = 0;
		}
		pressBackTime = Calendar.getInstance().getTimeInMillis();
		if (quitCount == 1) {
			quit(ctx, listener);
		} else {
			String quitNotice = ctx.getResources().getString(R.string.op_pressed_back_quit);
			// The toast is skipped for a finishing activity, but the press is still counted.
			if (!ctx.isFinishing()) {
				ToastUtil.showToast(ctx, quitNotice);
			}

		}
		quitCount++;
	}

	private static void quit(Activity ctx, QuitAppListener listener) {
		// The listener runs before exitApp, so it can act on the activity first.
		if (listener != null) {
			listener.quitApp(ctx);
		}
		AppManageHelper.exitApp();
	}

	public interface QuitAppListener {
		void quitApp(Context ctx);
	}
}
