// Stand-in for the native helper Jni.TrackUtils: only the members this app calls, in plain Java over MediaExtractor.
package Jni;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackUtils {

    /** Index of the first track whose MIME type starts with "video/", or -1 when there is none. */
    public static int selectVideoTrack(MediaExtractor extractor) {
        int count = extractor.getTrackCount();
        for (int i = 0; i < count; i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }
}
