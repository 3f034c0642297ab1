/*
 * Drives sign-in and the user pages through MainActivity the way a user would, against a
 * StubServer started once for the class. When a step starts another activity, the test takes the
 * recorded intent, builds that activity itself and, where needed, hands the result back with
 * receiveResult. Asynchronous work is awaited by polling helpers that alternate 50 ms of
 * main-looper time with a short real sleep, for up to 200 rounds, before they assert. The
 * MainActivity controller is kept in main, so tearDown can finish it and clear Glide's memory
 * cache after each test.
 */
package com.prinotia.resshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.res.model.UserModel;
import com.prinotia.resshare.rxbus.RxBus;
import com.prinotia.resshare.ui.activity.DetailActivity;
import com.prinotia.resshare.ui.activity.EditActivity;
import com.prinotia.resshare.ui.activity.MainActivity;
import com.prinotia.resshare.ui.activity.UserLoginActivity;
import com.prinotia.resshare.ui.adapter.MainAdapter;
import com.prinotia.resshare.ui.fragment.BaseFragment;
import com.prinotia.resshare.ui.fragment.OtherContributeFragment;
import com.prinotia.resshare.ui.fragment.OtherFavoriteFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in (phone, QQ, WeChat), the favourites and uploads pages, and other users' lists.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Set by startMain; it stays null in tests that never open the main screen, such as
     * anotherUsersFavouritesAndUploads.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.get().finish();
            main.destroy();
        }
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
    }

    @Test
    public void phoneSignInWithCodeAndNicknameEdit() throws Exception {
        MainActivity a = startMain();
        UserLoginActivity login = openLogin(a);
        EditText phone = (EditText) login.findViewById(R.id.et_input_phone);
        TextView getCode = (TextView) login.findViewById(R.id.btn_get_code);
        // The code button is pressed three times: with an empty number, with a seven-digit number,
        // and then with an eleven-digit number that the server accepts.
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1390000");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000077");
        getCode.performClick();
        awaitToast("发送成功");
        // While the countdown runs, the button shows the seconds left and is disabled; 61 s of
        // looper time runs the countdown out and restores the label and the enabled state.
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // This is the code the server recorded for the number; the wrong attempt uses a different
        // six-digit value, so it can never match by chance.
        String code = StubServer.start().lastSmsCode("13900000077");
        EditText codeView = (EditText) login.findViewById(R.id.et_input_code);
        codeView.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("验证码错误");
        codeView.setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // A new phone user has no nickname: the profile edit opens and saves it to the server.
        ShadowActivity.IntentForResult edit = awaitStartedForResult(login);
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The login screen only records the start; the edit screen is built from that intent so
        // its result can be checked.
        EditActivity editActivity = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
        editActivity.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) editActivity.findViewById(R.id.et_nickname)).setText("新朋友");
        editActivity.findViewById(R.id.btn_save).performClick();
        awaitFinishing(editActivity);
        assertEquals(Activity.RESULT_OK, shadowOf(editActivity).getResultCode());
        Intent result = shadowOf(editActivity).getResultIntent();
        assertEquals("新朋友", ((UserModel) result.getSerializableExtra("userModel")).getNickname());

        // Hands back the result by hand, since the edit screen's finish does not reach the login
        // screen on its own here; login finishes on receiving it.
        shadowOf(login).receiveResult(edit.intent, Activity.RESULT_OK, result);
        assertTrue(login.isFinishing());
        // Both pages reload as the signed-in user (who has nothing yet).
        awaitText(openTab(a, "收藏").getView(), R.string.user_favor_nothing_login);
        openTab(a, "投稿");
        awaitText(page(a, "投稿").getView(), R.string.user_upload_nothing_login);
    }

    @Test
    public void socialSignIn() throws Exception {
        MainActivity a = startMain();
        UserLoginActivity login = openLogin(a);
        login.findViewById(R.id.btn_login_qq).performClick();
        // No QQ client is installed, so the first button answers at once; the second button's
        // toast is awaited instead.
        assertEquals("请先安装手机QQ客户端", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_login_wx).performClick();
        awaitToast("您还未安装微信客户端");
        boolean recorded = false;
        // The analytics event is checked through the log lines tagged MobclickAgent; any one
        // matching message sets recorded.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            recorded |= item.msg.equals("onEvent wx_not_install_error");
        }
        assertTrue(recorded);

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering the package with the shadow package manager makes the next press take the
        // sign-in path.
        shadowOf(a.getPackageManager()).installPackage(wx);
        login.findViewById(R.id.btn_login_wx).performClick();
        // The plain sign-in carries no nickname, so the profile edit opens; leaving it still signs in.
        ShadowActivity.IntentForResult edit = awaitStartedForResult(login);
        UserModel user = (UserModel) edit.intent.getSerializableExtra("userModel");
        assertTrue(user.getId().startsWith("u"));
        // The request log confirms that the social sign-in was posted to the server.
        assertTrue(StubServer.start().requests().toString().contains("POST www.site.example/user/social/login"));
        EditActivity editActivity = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
        editActivity.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editActivity).getResultCode());
        // A cancelled edit still leaves the user signed in: login finishes, and the favourites
        // page shows its signed-in empty text.
        shadowOf(login).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
        awaitText(openTab(a, "收藏").getView(), R.string.user_favor_nothing_login);
    }

    @Test
    public void favouritesPagedAndToggledInDetail() throws Exception {
        MainActivity a = startMain();
        BaseFragment favorites = openTab(a, "收藏");
        // While signed out, the favourites page shows its signed-out text.
        awaitText(favorites.getView(), R.string.user_favor_nothing_logout);
        signIn(a, "13800000001");
        RecyclerView list = (RecyclerView) favorites.getView().findViewById(R.id.favorite_recycler);
        // The first page holds 30 items, and scrolling to the end loads the rest, 35 in all for
        // this user.
        awaitRows(list, 30);
        scrollToEnd(list);
        awaitRows(list, 35);

        list.scrollTo(0, 0);
        ResourceBean first = (ResourceBean) adapter(list).getData().get(0);
        Intent detail = clickRow(list, 0);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Rows opened from the favourites list carry KEY_FAVOR as true, so the detail screen
        // starts in the favoured state.
        assertTrue(detail.getBooleanExtra(DetailActivity.KEY_FAVOR, false));
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        TextView favor = (TextView) d.findViewById(R.id.btn_favor);
        assertEquals("已收藏", favor.getText().toString());
        favor.performClick();
        awaitToast("已取消收藏");
        assertEquals("收藏", favor.getText().toString());
        // After un-favouring, the reload gives a first page of 30 whose head has changed, and 34
        // in all after scrolling.
        favorites.reloadData();
        awaitRows(list, 30);
        assertNotEquals(first.get_id(), ((ResourceBean) adapter(list).getData().get(0)).get_id());
        scrollToEnd(list);
        awaitRows(list, 34);

        favor.performClick();
        awaitToast("已收藏");
        // Favouring again puts the same resource back at the top of the first page.
        favorites.reloadData();
        awaitRows(list, 30);
        assertEquals(first.get_id(), ((ResourceBean) adapter(list).getData().get(0)).get_id());
    }

    @Test
    public void uploadsWithStatesAndPullFromFirstPage() throws Exception {
        MainActivity a = startMain();
        signIn(a, "13800000001");
        BaseFragment uploads = openTab(a, "投稿");
        RecyclerView list = (RecyclerView) uploads.getView().findViewById(R.id.contribute_recycler);
        awaitRows(list, 30);
        // The first three uploads show the three review states in this order.
        String[] states = {"已通过", "审核中", "未通过"};
        for (int i = 0; i < 3; i++) {
            assertEquals(states[i], ((TextView) row(list, i).findViewById(R.id.state_tv)).getText().toString());
        }
        ResourceBean first = (ResourceBean) adapter(list).getData().get(0);
        scrollToEnd(list);
        // Load more brings the total to 40; reloadData returns to a first page of 30 that starts
        // with the same item.
        awaitRows(list, 40);
        uploads.reloadData();
        awaitRows(list, 30);
        assertEquals(first.get_id(), ((ResourceBean) adapter(list).getData().get(0)).get_id());

        // The detail screen receives the clicked row's bean under KEY_BEAN.
        Intent detail = clickRow(list, 1);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((ResourceBean) adapter(list).getData().get(1)).get_id(),
                ((ResourceBean) detail.getSerializableExtra(DetailActivity.KEY_BEAN)).get_id());
    }

    @Test
    public void failedLoadMoreOffersRetryOverTheListedItems() throws Exception {
        MainActivity a = startMain();
        signIn(a, "13800000001");
        BaseFragment favorites = page(a, "收藏");
        RecyclerView favorList = (RecyclerView) favorites.getView().findViewById(R.id.favorite_recycler);
        awaitRows(favorList, 30);
        // Another sign-in while 收藏 is made but not shown, and its tab tapped before the answers run.
        RxBus.getInstance().send(1003, new UserModel());
        openTab(a, "收藏");
        // The row count must still settle at 30 after the extra sign-in event and the tab tap.
        awaitRows(favorList, 30);
        BaseFragment uploads = openTab(a, "投稿");
        RecyclerView uploadList = (RecyclerView) uploads.getView().findViewById(R.id.contribute_recycler);
        awaitRows(uploadList, 30);
        // With the server stopped, load-more requests fail; the finally block restarts it so the
        // later tests in the class still have a server.
        StubServer.stopAll();
        try {
            scrollToEnd(uploadList);
            awaitLoadMoreFailed(uploadList);
            // The failure shows only in the load-more row: the empty-page text stays hidden over
            // the 30 listed items.
            assertFalse(uploads.getView().findViewById(R.id.nothing_tv).isShown());
            openTab(a, "收藏");
            scrollToEnd(favorList);
            awaitLoadMoreFailed(favorList);
            assertFalse(favorites.getView().findViewById(R.id.nothing_tv).isShown());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void anotherUsersFavouritesAndUploads() throws Exception {
        // Only the id is set; the server has 5 favourites and 4 uploads for u10002 and has no user
        // u99999.
        UserModel other = new Gson().fromJson("{\"id\":\"u10002\"}", UserModel.class);
        RecyclerView favorites = (RecyclerView) host(OtherFavoriteFragment.newInstance(other)).findViewById(R.id.favorite_recycler);
        awaitRows(favorites, 5);
        // Signed out, the favourite toggle asks to sign in.
        Intent detail = clickRow(favorites, 0);
        assertTrue(detail.getBooleanExtra(DetailActivity.KEY_FAVOR, false));
        Robolectric.buildActivity(DetailActivity.class, detail).setup().get().findViewById(R.id.btn_favor).performClick();
        awaitToast("请先登录");
        RecyclerView uploads = (RecyclerView) host(OtherContributeFragment.newInstance(other)).findViewById(R.id.contribute_recycler);
        awaitRows(uploads, 4);
        // An unknown id makes the uploads page show the server's error as a toast.
        host(OtherContributeFragment.newInstance(new Gson().fromJson("{\"id\":\"u99999\"}", UserModel.class)));
        awaitToast("用户不存在");
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prinotia.resshare");
        // Stored in main so tearDown can finish and destroy it.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return main.get();
    }

    private static UserLoginActivity openLogin(MainActivity a) {
        // The user button on the main screen starts the login screen; its intent is taken from the
        // shadow and built into a live activity.
        a.findViewById(R.id.btn_user).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    }

    /** Phone sign-in of a user who has a nickname, as the user does it. */
    private static void signIn(MainActivity a, String phone) throws InterruptedException {
        // awaitFinishing fails if login has not finished within its polling rounds, as happens for
        // a number whose user has no nickname.
        UserLoginActivity login = openLogin(a);
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(phone);
        login.findViewById(R.id.btn_get_code).performClick();
        awaitToast("发送成功");
        ((EditText) login.findViewById(R.id.et_input_code)).setText(StubServer.start().lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        awaitFinishing(login);
    }

    private static BaseFragment openTab(MainActivity a, String title) throws InterruptedException {
        // The tab strip's first child holds one view per tab; each one is cast to TextView and
        // matched by its text, and every match is clicked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.mytablayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                tabs.getChildAt(i).performClick();
            }
        }
        idle();
        // The page is looked up by its title, not by its tab position.
        return page(a, title);
    }

    private static BaseFragment page(MainActivity a, String title) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are matched by the title stored in their arguments under
            // MainAdapter.KEY_TITLE; fragments without arguments are skipped, and a title with no
            // matching page fails the test.
            if (f.getArguments() != null && title.equals(f.getArguments().getString(MainAdapter.KEY_TITLE))) {
                return (BaseFragment) f;
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static View host(Fragment fragment) throws InterruptedException {
        // A bare FragmentActivity hosts the fragment away from the main screen; idle lets the
        // committed transaction run, so that getView returns the fragment's view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "page").commit();
        idle();
        return fragment.getView();
    }

    private static BaseQuickAdapter adapter(RecyclerView list) {
        return (BaseQuickAdapter) list.getAdapter();
    }

    private static View row(RecyclerView list, int position) {
        // Only attached children are searched, so the row must be on screen; each child's adapter
        // position is compared, not its child index.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("row " + position + " not shown");
    }

    private static Intent clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        // The started intent is read from the application's shadow rather than from any one
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        // At most 20 steps of 2000 px, stopping once the list can no longer scroll down; idling
        // after each step lets load-more requests start.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 2000);
            idle();
        }
    }

    /**
     * 50 ms of virtual main-looper time runs posted callbacks and timers, and the 20 ms real sleep
     * gives background threads time to post their results.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Up to 200 rounds, about 10 s of looper time and at least 4 s of real time, before the
        // final assertion reports whatever toast came last.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void awaitText(View page, int textId) throws InterruptedException {
        TextView nothing = (TextView) page.findViewById(R.id.nothing_tv);
        String text = page.getContext().getString(textId);
        // Waits until nothing_tv is visible and holds the expected string.
        for (int i = 0; i < 200 && !(nothing.isShown() && text.equals(nothing.getText().toString())); i++) {
            idle();
        }
        assertTrue(nothing.isShown());
        assertEquals(text, nothing.getText().toString());
    }

    private static void awaitRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && adapter(list).getData().size() != rows; i++) {
            idle();
        }
        assertEquals(rows, adapter(list).getData().size());
        // One more idle after the count matches lets the new rows be laid out before callers read
        // or click them.
        idle();
    }

    /** The load-more row below the items offers a retry. */
    private static void awaitLoadMoreFailed(RecyclerView list) throws InterruptedException {
        String failed = "加载失败，请点我重试";
        // The load-more row sits at the adapter position just past the data, so with 30 items it
        // is position 30, and it must already be on screen.
        TextView more = (TextView) row(list, adapter(list).getData().size());
        for (int i = 0; i < 200 && !failed.equals(more.getText().toString()); i++) {
            idle();
        }
        assertEquals(failed, more.getText().toString());
    }

    private static void awaitFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle();
        }
        assertTrue(activity.isFinishing());
    }

    private static ShadowActivity.IntentForResult awaitStartedForResult(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        // Entries with a negative request code are skipped and polling continues, so only a start
        // that asked for a result is returned.
        for (int i = 0; i < 200 && (started == null || started.requestCode < 0); i++) {
            idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertTrue(started != null);
        return started;
    }
}
