/*
 * Robolectric tests for the two video pickers and the photo search behind them. Each test fills
 * FakeMediaStore, and for the app tab also saves ResourceBean rows with empty mp4 files, then
 * launches the activity with an intent and waits with settle. It then reads rows back through the
 * RecyclerView: row, duration and checked find a laid-out row by adapter position and read one of
 * its views, and list finds a page's RecyclerView through the fragment manager. Outcomes are read
 * from the activity's result code and result intent, or from the latest toast.
 */
package com.prinotia.resshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinotia.resshare.media.InterfaceContract;
import com.prinotia.resshare.media.MediaSearch;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.ui.activity.VideoLocalListActivity;
import com.prinotia.resshare.ui.activity.VideoSelectActivity;
import com.prinotia.resshare.ui.fragment.picker.AppVideosFragment;
import com.prinotia.resshare.ui.fragment.picker.LocalVideosFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPickersTest {

    /** Lets background loads (loaders, Rx io) finish and their results reach the main looper. */
    static void settle() throws InterruptedException {
        // Twenty rounds, each advancing the main looper 50 ms and then sleeping 10 ms, give work
        // on other threads time to post back; a single idle could return before those results are
        // posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The laid-out row of an adapter position. */
    static View row(RecyclerView list, int position) {
        // Only laid-out children are searched, and a child's index need not match its adapter
        // position, so the position is compared per child; a row that is not laid out fails with
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + position);
    }

    /** A wallpaper downloaded by the app: its row and its mp4 file. */
    static String downloaded(String id) throws Exception {
        // The id goes into both _id and the cover link, so each call with a new id gives a
        // distinct row.
        ResourceBean bean = new Gson().fromJson("{\"_id\":\"" + id + "\",\"coverURL\":\"http://www.site.example/files/cover/"
                + id + ".png\"}", ResourceBean.class);
        assertTrue(bean.save());
        File mp4 = bean.getMp4File();
        // createNewFile returns false when the file already exists, so using the same id twice
        // fails here.
        assertTrue(mp4.createNewFile());
        // The absolute path is the form the result extras are compared against.
        return mp4.getAbsolutePath();
    }

    /**
     * An empty string means the row showed no duration.
     */
    static String duration(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_video_duration)).getText().toString();
    }

    @Test
    public void videoSelectListsDeviceVideosAndReturnsAUsableOne() throws Exception {
        // Three videos: one with a null duration, one whose path climbs through '..' to gone.mp4,
        // and one at 65000 ms.
        FakeMediaStore media = FakeMediaStore.install();
        media.addVideo(FakeMediaStore.file("DCIM/no_duration.mp4"), null);
        media.addVideo(new File(FakeMediaStore.file("DCIM/x"), "../gone.mp4").getPath(), 3000L);
        String usable = FakeMediaStore.file("DCIM/usable.mp4");
        media.addVideo(usable, 65000L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSelectActivity.class);
        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class, intent).setup().get();
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // newest first, four to a row, with their durations
        assertEquals("01:05", duration(list, 0));
        // Worked values: 65000 ms shows as 01:05 and 3000 ms as 00:03, and the null duration shows
        // an empty label; the order is the reverse of insertion.
        assertEquals("00:03", duration(list, 1));
        assertEquals("", duration(list, 2));
        // Positions 0 and 2 share a top edge, and position 1 starts a quarter of the width in
        // (within 2 px), which makes a four-column grid.
        assertEquals(row(list, 0).getTop(), row(list, 2).getTop());
        assertEquals(list.getWidth() / 4, row(list, 1).getLeft(), 2);

        // a video added meanwhile shows after a pull to refresh
        media.addVideo(FakeMediaStore.file("DCIM/new.mp4"), 1000L);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        // After the refresh, the 1000 ms video added last takes position 0 (00:01) and every
        // earlier video moves down one place.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("00:01", duration(list, 0));

        // Position 2 is now the '..' path and position 3 the null-duration video; both raise the
        // same toast and leave the activity open.
        row(list, 2).performClick();                     // its file is gone
        assertEquals("当前视频不可用", ShadowToast.getTextOfLatestToast());
        // The reset makes the next assertion read a toast raised by the second click, not one left
        // over from the first.
        ShadowToast.reset();
        row(list, 3).performClick();                     // no duration known
        assertEquals("当前视频不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Position 1 is now the 65000 ms video; picking it finishes with RESULT_OK and puts its
        // path under the 'data' extra.
        row(list, 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(usable, shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void videoLocalListKeepsTheCheckedPathsOfBothTabs() throws Exception {
        // Two device videos and two downloaded ones; the intent preselects one of each (x1 and
        // l2), so the apply label starts at 2.
        FakeMediaStore media = FakeMediaStore.install();
        media.addVideo(FakeMediaStore.file("DCIM/l1.mp4"), 1000L);
        String l2 = FakeMediaStore.file("DCIM/l2.mp4");
        media.addVideo(l2, 2000L);
        String x1 = downloaded("x1");
        String x2 = downloaded("x2");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLocalListActivity.class)
                .putStringArrayListExtra("data", new ArrayList<String>(Arrays.asList(x1, l2)));
        VideoLocalListActivity activity = Robolectric.buildActivity(VideoLocalListActivity.class, intent).setup().get();
        settle();
        // The first child of the tab layout holds the tab views in order, app tab first and device
        // tab second.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mytablayout)).getChildAt(0);
        assertEquals("应用视频", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("本地视频", ((TextView) tabs.getChildAt(1)).getText().toString());
        TextView apply = (TextView) activity.findViewById(R.id.btn_apply);
        assertEquals("确定添加(2)", apply.getText().toString());

        // app tab: newest download first, the preselected one checked
        RecyclerView appList = list(activity, AppVideosFragment.class);
        // x2 was saved last and is listed first, so position 1 is the preselected x1.
        assertEquals(2, appList.getAdapter().getItemCount());
        assertFalse(checked(appList, 0));
        assertTrue(checked(appList, 1));
        // Tapping the image of x2 checks it, so the count goes from 2 to 3.
        row(appList, 0).findViewById(R.id.video_picker_im_photo).performClick();
        assertEquals("确定添加(3)", apply.getText().toString());

        // device tab loads when shown
        tabs.getChildAt(1).performClick();
        // The device list loads asynchronously after its tab is shown, so it is read only after
        // settling.
        settle();
        RecyclerView localList = list(activity, LocalVideosFragment.class);
        assertEquals(2, localList.getAdapter().getItemCount());
        // Newest first again: l2 at position 0 is checked and l1 is not; unchecking l2 brings the
        // count from 3 back to 2.
        assertTrue(checked(localList, 0));
        assertFalse(checked(localList, 1));
        row(localList, 0).findViewById(R.id.video_picker_im_photo).performClick();
        assertFalse(checked(localList, 0));
        assertEquals("确定添加(2)", apply.getText().toString());

        apply.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result holds x1 and x2 from the app tab and no longer holds l2, so the checks from
        // both tabs feed one list.
        assertEquals(Arrays.asList(x1, x2), shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void aLaterPhotoSearchUsesItsOwnSelections() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        String camera = FakeMediaStore.file("DCIM/Camera/c1.jpg");
        // The two images differ in folder and in extension, so a path filter and an extension
        // filter can each match exactly one.
        media.addImage(camera);
        String shot = FakeMediaStore.file("Pictures/Screenshots/s1.png");
        media.addImage(shot);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSelectActivity.class);
        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class, intent).setup().get();
        final List<String> found = new ArrayList<String>();
        MediaSearch search = new MediaSearch(activity).setDataCallback(new InterfaceContract.SearchDataCallBack() {
            @Override
            public void onFinish(List<Map<String, Object>> list) {
                // found is cleared on every onFinish, so after each search it holds only that
                // search's paths.
                found.clear();
                for (Map<String, Object> row : list) {
                    found.add(row.get("_data").toString());
                }
            }
        });

        // The first search filters on the 'Camera' path part and finds only c1.jpg.
        search.setSelection(new String[]{"Camera"}).searchPhotos();
        settle();
        assertEquals(Arrays.asList(camera), found);
        // The same MediaSearch now gets a format filter; finding only the png shows that the
        // earlier 'Camera' selection no longer applies.
        search.setSelectionByFormat(new String[]{".png"}).searchPhotos();
        settle();
        assertEquals(Arrays.asList(shot), found);
    }

    static RecyclerView list(VideoLocalListActivity activity, Class<?> page) {
        // Returns the recyclerView of the first fragment that is an instance of the given class,
        // and throws if no such page was added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page);
    }

    static boolean checked(RecyclerView list, int position) {
        // The main looper is idled first so that rebinds posted after a click have updated the
        // checkbox before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((CheckBox) row(list, position).findViewById(R.id.video_picker_cb_select)).isChecked();
    }
}
