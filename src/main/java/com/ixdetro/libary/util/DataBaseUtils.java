/*
 * Wraps MediaStore image queries and edits on the external content URI. It inserts a row for a
 * JPEG file, deletes rows by id, and looks images up by album (bucket) name, by path substring, by
 * exact path or by id. Helpers that return a Cursor hand it to the caller, who should release it
 * with closeCursor; the list, set and single-value helpers close their own cursors. Rows become
 * ImageFile objects through getImageFileByCursor, which needs _ID, DATA and ORIENTATION in the
 * projection. Failures are logged and come back as null, 0, -1 or an empty result instead of being
 * thrown.
 */
package com.ixdetro.libary.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import com.ixdetro.libary.model.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataBaseUtils {

	/**
	 * create Content
	 */
	public static long createContent(Context context, File destFile) {
		try {
			// DATE_ADDED is stored in seconds, so 5,432 ms becomes 5; DATE_TAKEN below keeps
			// milliseconds.
			long dateTaken = System.currentTimeMillis();
			ContentValues values = new ContentValues(7);
			values.put(Images.Media.TITLE, destFile.getName());
			values.put(Images.Media.DISPLAY_NAME, destFile.getName());
			values.put(Images.Media.DATE_ADDED, dateTaken / 1000);
			values.put(Images.Media.MIME_TYPE, "image/jpeg");
			values.put(Images.Media.DATA, destFile.getAbsolutePath());
			values.put(Images.Media.SIZE, destFile.length());
			values.put(Images.Media.DATE_TAKEN, new Date().getTime());
			ContentResolver resolver = context.getContentResolver();
			Uri uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			// parseId reads the trailing numeric segment of the new row URI; if insert returns
			// null, the resulting exception falls into the generic catch and 0 is returned.
			return ContentUris.parseId(uri);
		} catch (IllegalArgumentException ex) {
			// When the provider rejects the values, this falls back to asking the media scanner to
			// index an existing file; the row id is then unknown.
			try {
				if (destFile != null && destFile.exists())
					// 扫描新文件，插入到媒体库
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destFile.getAbsolutePath())));
			} catch (Exception e) {
			}
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 0 means no row id is available, whether the insert failed or the scanner fallback was
		// used.
		return 0;
	}

	/**
	 * Delete the media content by id
	 */
	public static void deleteContentByID(Context context, long imgId) {
		try {
			// Builds EXTERNAL_CONTENT_URI/imgId, so only that one row can match; an unknown id
			// deletes nothing.
			Uri uri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, imgId);
			context.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
	}

	/**
	 * get ImageFile list by album name
	 */
	public static List<ImageFile> getImageFilesByAlbumName(Context context, String name) {
		// Stays null when a step throws or the query gave no cursor; an album with no rows yields
		// an empty list instead.
		List<ImageFile> images = null;

		Cursor cursor = null;
		try {
			cursor = getCursorByAlbumName(context, name);
			images = buildImageFilesByCursor(cursor);
		} catch (Exception e) {
			IxdetroLOG.e(e);
		} finally {
			closeCursor(cursor);
		}
		return images;
	}

	/**
	 * get image list by file path
	 */
	public static List<ImageFile> getImageFilesByAlbumPath(Context context, String path) {

		List<ImageFile> images = null;

		Cursor cursor = null;
		try {
			cursor = getCursorByAlbumPath(context, path);
			images = buildImageFilesByCursor(cursor);

		} catch (Exception e) {
			IxdetroLOG.e(e);

		} finally {
			closeCursor(cursor);
		}
		return images;
	}

	/**
	 * get image list by file
	 */
	public static List<ImageFile> getImageFilesByAlbumFile(Context context, File file) {
		// Unlike getCursorByAlbumFile, the directory must exist on disk, else null is returned
		// without querying.
		if (file != null && file.exists()) {
			return getImageFilesByAlbumPath(context, file.getAbsolutePath());
		}
		return null;
	}

	/**
	 * get Cursor by albumName
	 */
	public static Cursor getCursorByAlbumName(Context context, String name) {
		Cursor cursor = null;
		try {
			String[] projection = new String[] { Media._ID, Media.DATA, Media.ORIENTATION };

			// Matches the bucket name exactly, newest DATE_ADDED first; String.valueOf turns a
			// null name into the text "null", not an SQL NULL.
			String selection = " bucket_display_name = ?";

			cursor = MediaStore.Images.Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, selection,
					new String[] { String.valueOf(name) }, Media.DATE_ADDED + " desc");

		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
		return cursor;
	}

	/**
	 * get cursor by albumPath
	 */
	public static Cursor getCursorByAlbumPath(Context context, String path) {
		Cursor cursor = null;
		try {
			String[] projection = new String[] { Media._ID, Media.DATA, Media.ORIENTATION };

			// LIKE with % on both sides matches any DATA containing path, so "/pics/a" also
			// matches "/pics/ab/x.jpg", and % or _ inside path act as wildcards.
			String selection = Media.DATA + " like ?";

			cursor = MediaStore.Images.Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, selection,
					new String[] { "%" + path + "%" }, "");

		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
		return cursor;
	}

	/**
	 * get cursor by file
	 */
	public static Cursor getCursorByAlbumFile(Context context, File file) {
		// Only null is checked here; a missing directory still runs the query.
		if (file != null) {
			return getCursorByAlbumPath(context, file.getAbsolutePath());
		}
		return null;
	}

	/**
	 * Builds ImageFiles in cursor order, keeping the first row per path and only paths that are
	 * existing regular files; rows A, A, B with B deleted give [A]. A null cursor gives null, an
	 * empty one an empty list. The cursor is moved but not closed here.
	 */
	private static List<ImageFile> buildImageFilesByCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		List<ImageFile> imgList = new ArrayList<ImageFile>();

		// paths already added, to skip duplicate rows
		Map<String, Boolean> imgSingleMap = new HashMap<String, Boolean>();

		cursor.moveToFirst();


		while (!cursor.isAfterLast()) {

			ImageFile imgFile = DataBaseUtils.getImageFileByCursor(cursor);

			if (!imgSingleMap.containsKey(imgFile.getPath())) {
				File selectFile = new File(imgFile.getPath());

				if (selectFile != null && selectFile.exists() && selectFile.isFile()) {
					imgSingleMap.put(imgFile.getPath(), true);
					imgList.add(imgFile);
				}
			}
			cursor.moveToNext();
		}

		return imgList;

	}

	/**
	 * Reads only the current row, so the cursor must already sit on a row and project _ID, DATA
	 * and ORIENTATION, or getColumnIndexOrThrow throws IllegalArgumentException.
	 */
	public static ImageFile getImageFileByCursor(Cursor fcursor) {

		Long _id = fcursor.getLong(fcursor.getColumnIndexOrThrow(Media._ID));

		String flie_path = fcursor.getString(fcursor.getColumnIndexOrThrow(Media.DATA));

		int orientation = fcursor.getInt(fcursor.getColumnIndexOrThrow(Media.ORIENTATION));

		File file = new File(flie_path);

		ImageFile imgFile = new ImageFile(file);
		imgFile.set_id(_id);
		imgFile.setOrientation(orientation);

		return imgFile;

	}

	/**
	 * get the latest image file by album
	 */
	public static ImageFile getLatestAddImageFileByAlbumName(Context context, String name) {
		Cursor cursor = null;
		try {
			// _ID is not projected, so the returned ImageFile has a path and orientation but no
			// id.
			String[] projection = new String[] { Media.DATA, Media.ORIENTATION };

			String selection = " bucket_display_name = ?";

			cursor = MediaStore.Images.Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, selection,
					new String[] { String.valueOf(name) }, Media.DATE_ADDED + " desc");

			// With newest-first order the first row is the latest addition; an empty result leaves
			// the cursor after last and null is returned. A null cursor throws here, is logged,
			// and also gives null.
			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {

				String flie_path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));

				int orientation = cursor.getInt(cursor.getColumnIndexOrThrow(Media.ORIENTATION));

				File file = new File(flie_path);
				ImageFile imageFile = new ImageFile(file);
				imageFile.setOrientation(orientation);
				return imageFile;
			}

		} catch (Exception ex) {
			IxdetroLOG.e(ex);

		} finally {
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * get all file cursor
	 */
	public static Cursor getAllImageFileCursor(Context context) {

		// The caller must close the returned cursor; it covers every external image, most recently
		// modified first, with the bucket name included.
		String[] projection = new String[] { Media._ID, Media.DATA, Media.ORIENTATION, Media.BUCKET_DISPLAY_NAME };

		String selection = null;

		String sortOrder = Media.DATE_MODIFIED + " desc";

		Cursor cursor = null;
		try {
			cursor = MediaStore.Images.Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, selection, sortOrder);


		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return cursor;
	}

	/**
	 * get the file id
	 */
	public static long getImageFileIdByPath(Context context, String pathname) {
		Cursor cursor = null;
		long id = 0;
		try {
			String[] projection = new String[] { Media._ID, Media.DATA };

			String selection = Media.DATA + " = ?";

			cursor = MediaStore.Images.Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, selection,
					new String[] { String.valueOf(pathname) }, null);

			// On an empty result moveToLast fails and isAfterLast is true, so id stays 0; with
			// several rows for one path the last row's id wins.
			cursor.moveToLast();

			if (!cursor.isAfterLast()) {

				id = cursor.getLong(cursor.getColumnIndexOrThrow(Media._ID));

				return id;
			}

		} catch (Exception ex) {
			IxdetroLOG.e(ex);

		} finally {
			closeCursor(cursor);
		}
		return id;
	}

	public static String getImageFilePathByID(Context context, String imgid) {
		int id = 0;
		try {
			// A non-numeric imgid leaves id at 0, so the query then looks for _ID 0.
			id = Integer.parseInt(imgid);
		} catch (Exception ex) {
		}
		Cursor cursor = null;

		try {
			String[] projection = new String[] { Media._ID, Media.DATA };

			// The parsed int is written into the clause as text, e.g. "123" gives _ID = '123'.
			String selection = Media._ID + " = '" + id + "'";

			cursor = MediaStore.Images.Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, selection, null);

			int count = cursor.getCount();

			cursor.moveToLast();
			IxdetroLOG.i(DataBaseUtils.class, "getImgPathByID", count + "   " + "   " + cursor.getPosition());

			if (!cursor.isAfterLast()) {

				return cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
			}

		} catch (Exception ex) {
			IxdetroLOG.e(ex);

		} finally {
			closeCursor(cursor);
		}
		return "";
	}

	/**
	 * get the file cursor by File
	 */
	public static Cursor getCursorByImageFile(Context context, ImageFile imageFile) {
		Cursor cursor = null;
		try {
			// The caller owns and must close the returned cursor; null when the query throws.
			String[] projection = new String[] { Media.DATA, Media.MIME_TYPE, Media.SIZE, Media.DATE_TAKEN };

			String selection = Media.DATA + " = ? ";

			String sortOrder = "";

			cursor = MediaStore.Images.Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, selection,
					new String[] { String.valueOf(imageFile.getPath()) }, sortOrder);


		} catch (Exception ex) {
			IxdetroLOG.e(ex);

		}
		return cursor;
	}

	public static int getOrientateByPath(Context context, String path) {
		// -1 stays when no row matches or the query fails; a row with a null orientation gives 0.
		int result = -1;
		Cursor cursor = null;
		try {
			String[] projection = new String[] { Media.ORIENTATION };

			String selection = Media.DATA + " like ?";

			String sortOrder = null;
			cursor = MediaStore.Images.Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI, projection, selection,
					new String[] { "%" + path + "%" }, sortOrder);

			// the last matching row wins
			while (cursor != null && cursor.moveToNext()) {
				try {
					String orientationVal = cursor.getString(cursor.getColumnIndexOrThrow(Media.ORIENTATION));
					result = 0;
					if (orientationVal != null) {
						result = Integer.parseInt(orientationVal);
					}
				} catch (Exception ex) {
					IxdetroLOG.e(ex);
				}
			}


		} catch (Exception ex) {
			IxdetroLOG.e(ex);

		} finally {
			closeCursor(cursor);

		}
		return result;
	}

	/**
	 * get image file paths by album file
	 */
	public static Set<String> getImageFilePathsByAlbumFile(Context context, File file) {
		Cursor cursor = null;
		try {
			Set<String> dstSet = new HashSet<String>();

			cursor = getCursorByAlbumFile(context, file);

			// A null file gives a null cursor, so an empty set is returned; only a thrown
			// exception leads to null.
			if (cursor != null) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					String flie_path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
					if (!dstSet.contains(flie_path)) {
						dstSet.add(flie_path);
					}
					cursor.moveToNext();

				}
			}
			return dstSet;
		} catch (Exception ex) {
			IxdetroLOG.e(ex);

		} finally {
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Close the Cursor
	 */
	public static void closeCursor(Cursor cursor) {
		try {
			// Accepts null and already-closed cursors, so finally blocks can call it
			// unconditionally.
			if (cursor != null && !cursor.isClosed()) {

				cursor.close();

			}
		} catch (Exception ex) {
			IxdetroLOG.e(ex);
		}
	}
}
