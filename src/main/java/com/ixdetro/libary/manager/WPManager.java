/*
 * Sets the device wallpaper from an image file, raw bytes or a bitmap through the platform
 * WallpaperManager, and checks whether an album folder has entries in the media database. One
 * lazily created instance is shared. Each setter catches exceptions and OutOfMemoryError, logs
 * them and reports failure through a false return. The input streams it opens are closed in
 * finally blocks.
 */
package com.ixdetro.libary.manager;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdetro.libary.model.ImageFile;
import com.ixdetro.libary.util.IxdetroLOG;
import com.ixdetro.libary.util.BitmapUtils;
import com.ixdetro.libary.util.DataBaseUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WPManager {

	private static WPManager instance = null;

	/**
	 * Double-checked locking: the lock is taken only while the instance is still null, and the
	 * second check stops two threads from each creating one.
	 */
	public static WPManager getInstance() {
		if (instance == null) {
			synchronized (WPManager.class) {
				if (instance == null) {
					instance = new WPManager();
				}
			}
		}
		return instance;
	}

	private WPManager() {
	}

	/**
	 * Returns true only when a cursor for the folder has at least one row; a null folder, a null
	 * cursor or any exception gives false.
	 */
	public boolean hasWallpapers(Context ctx, File pictureFoler) {
		boolean has = false;
		if (pictureFoler != null) {
			Cursor cursor = null;
			try {
				cursor = DataBaseUtils.getCursorByAlbumFile(ctx, pictureFoler);
				if (cursor == null) {
					return has;
				}
				if (cursor.getCount() > 0) {
					has = true;
				}
			} catch (Exception e) {
				IxdetroLOG.e(e);
			} finally {
				DataBaseUtils.closeCursor(cursor);
			}
		}
		return has;
	}

	/**
	 * Resolves the default activity for the home intent; if resolution throws, including a null
	 * result whose field access fails inside the try, the result stays "unknown".
	 */
	public String getCurrentLauncher(Context ctx) {
		String currentHomePackage = "unknown";
		try {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);

			final ResolveInfo res = ctx.getPackageManager().resolveActivity(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			currentHomePackage = res.activityInfo.packageName;
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
		return currentHomePackage;
	}

	/**
	 * Sets the bitmap and then recycles it, so the caller must not use the bitmap afterwards; a
	 * null or already recycled bitmap gives false without touching the wallpaper.
	 */
	private boolean setWpRecycle(WallpaperManager wpm, Bitmap croppedImage) throws IOException {
		boolean res = false;
		if (croppedImage != null && !croppedImage.isRecycled()) {
			wpm.setBitmap(croppedImage);
			croppedImage.recycle();
			res = true;
		} else {
			res = false;
		}
		return res;
	}

	public boolean setWallpaper(Context context, ImageFile imgfile) {
		boolean res = false;
		if (imgfile != null) {
			IxdetroLOG.i(this, "setWallpaper", "setting : " + imgfile.get_id() + " -> " + imgfile.getPath());
			InputStream bufin = null;
			try {
				WallpaperManager wm = WallpaperManager.getInstance(context);
				if (wm == null) {
					return res;
				}
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Only the image's width and height are read here; no pixels are decoded.
				opt.inJustDecodeBounds = true;

				// An image with no file on disk falls back to its byte content.
				if (imgfile.isExist()) {
					BitmapFactory.decodeFile(imgfile.getPath(), opt);
					// images matching the screen size are set as-is, others are cropped first
					if (BitmapUtils.MarchWH(context, opt.outWidth, opt.outHeight)) {
						bufin = new FileInputStream(imgfile.getPath());
					} else {
						Bitmap croppedImage = BitmapUtils.getDefaultBitmapByImageFile(context, imgfile, true);
						// This path returns directly; finally still runs, but bufin is null here
						// so nothing is closed.
						return setWpRecycle(wm, croppedImage);
					}
				} else {
					bufin = new ByteArrayInputStream(imgfile.getByte());
				}

				wm.setStream(bufin);
				res = true;
			} catch (OutOfMemoryError e) {
				// After an out-of-memory error during decoding or setting, a collection is
				// requested and false is returned.
				System.gc();
				IxdetroLOG.e(e);
			} catch (Exception e) {
				IxdetroLOG.e(e);
			} finally {
				if (bufin != null) {
					try {
						bufin.close();
					} catch (IOException e) {
						IxdetroLOG.e(e);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Sets the wallpaper from encoded image bytes; _id and uri are used only for logging, and a
	 * null buffer gives false.
	 */
	public boolean setWallpaper(Context context, final byte[] buff, long _id, String uri) {
		boolean res = false;

		IxdetroLOG.i(this, "setWallpaper", "setting : " + _id + " -> " + uri);

		if (buff != null) {
			InputStream bufin = null;
			try {
				WallpaperManager wm = WallpaperManager.getInstance(context);

				if (wm == null) {
					return res;
				}
				bufin = new ByteArrayInputStream(buff);
				if (wm != null && bufin != null) {
					wm.setStream(bufin);
					res = true;
				} else {
					res = false;
				}
			} catch (OutOfMemoryError e) {
				System.gc();
				IxdetroLOG.e(e);
			} catch (Exception e) {
				IxdetroLOG.e(e);
			} finally {
				if (bufin != null) {
					try {
						bufin.close();
					} catch (IOException e) {
						IxdetroLOG.e(e);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Unlike setWpRecycle, this overload leaves the bitmap unrecycled, so the caller keeps
	 * ownership of it; a null or recycled bitmap gives false.
	 */
	public boolean setWallpaper(Context context, Bitmap croppedImage, long _id, String uri) {
		IxdetroLOG.i(this, "setWallpaper", "setting : " + _id + " -> " + uri);
		boolean res = false;
		if (croppedImage != null && !croppedImage.isRecycled()) {
			try {
				WallpaperManager wm = WallpaperManager.getInstance(context);
				if (wm != null) {
					wm.setBitmap(croppedImage);
					res = true;
				}
			} catch (OutOfMemoryError e) {
				System.gc();
				IxdetroLOG.e(e);
			} catch (Exception e) {
				IxdetroLOG.e(e);
			}
		} else {
			res = false;
		}
		return res;
	}
}
