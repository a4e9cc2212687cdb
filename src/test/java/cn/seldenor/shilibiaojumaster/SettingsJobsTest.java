/*
 * Robolectric tests that drive the driver app's settings-related screens against the StubServer
 * started by Backend, checking both what each screen shows or starts and what the server state
 * holds afterwards. setUp starts the server and logs in a fresh driver before every test, so tests
 * seed and read server.state and the driver record directly. Screens are built with open, and
 * launched screens are taken off the application's queue with next and nextOf. Touches are
 * synthesised with touch and tap, and asynchronous replies are waited for with Backend.await and
 * Backend.settle. Web screens are checked by the URL their WebView was given, then by fetching
 * that URL from the server.
 */
package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.ui.SelectCityActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.widget.FontSizeView;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.SelectAddressPresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.AboutAty;
import cn.seldenor.shilibiaojumaster.ui.activity.AboutUsActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.CustomerWebViewActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.FeedBackActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.FontSizeActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.MessageDetailedAty;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyLoginPasswordActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;
import cn.seldenor.shilibiaojumaster.ui.activity.OrderModeSettingActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.PopupOrderGuideActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.RecommendActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.SelectAddressActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.SelectcityAty;
import cn.seldenor.shilibiaojumaster.ui.activity.SettingActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.SystemMessageAty;
import stubserver.State;
import stubserver.StubServer;

import static cn.seldenor.shilibiaojumaster.Backend.await;
import static cn.seldenor.shilibiaojumaster.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: settings hub, font size and language, web pages, feedback, share, messages, order mode, addresses, guide, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Counter for the phone-number suffix, seeded from the clock so that separate runs tend to use
     * different numbers, and advanced in setUp so that no two tests in one run share a number. For
     * example, a seed of 41 gives 13710000042 to the first test and 13710000043 to the next.
     */
    private static int phone = (int) (System.nanoTime() % 5000);
    /**
     * Server from Backend.start; tests seed and read its state and build page addresses from
     * getBaseUrl.
     */
    private StubServer server;
    private Application app;
    /**
     * Server record of the driver logged in by setUp; tests compare its fields after screens save
     * settings.
     */
    private State.User driver;

    /**
     * The order matters as written: the server is started before the driver is logged in.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The pre-increment means the clock seed itself is never used as a suffix.
        driver = Backend.loggedInDriver("1371000" + String.format("%04d", ++phone), true);
    }

    /**
     * Builds the activity and runs it through setup (create, start, resume, visible). A null
     * intent lets Robolectric supply a default one.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Removes and returns the next started intent from the application's queue, or null when none
     * remain. Each call consumes one intent, so a test that checks several launches must read them
     * in the order they happened.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Consumes the next intent and fails unless its component's class name is that of type.
     */
    private Intent nextOf(Class<?> type) {
        Intent i = next();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Plain blocking GET that fails the test on any status other than 200. It reads the body in
     * 4096-byte chunks until read reports no more bytes, then decodes the body as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The URL the WebView was told to load, checked to point at the replacement and fetched from it. */
    private String loadedPage(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        assertNotNull(url);
        // The prefix check ensures only addresses on the stub server are fetched. A Robolectric
        // WebView renders nothing, so fetching the URL is how the page text gets checked.
        assertTrue(url, url.startsWith(server.getBaseUrl()));
        return fetch(url);
    }

    /**
     * Sends one touch event at (x, y) in v's own coordinates, stamped with the current uptime as
     * both down time and event time. The event is recycled after dispatch because obtain takes it
     * from a pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap at the centre of a child of a laid-out list. */
    private static void tap(ViewGroup list, View child) {
        // A child's left and top are relative to its parent, which is the space the list
        // dispatches in. For example, a 480-wide row at top 40 with height 40 is tapped at (240,
        // 60).
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Runs what the touch handling posted to the main looper, such as a click performed after
        // the up event, so the outcome is in place when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- 50 ----------------------------------------------------------------------------------------

    @Test
    public void settingsHubShowsTheVersionAndOpensEachItem() throws Exception {
        SettingActivity setting = open(SettingActivity.class, null);
        // The version row must show 1.0.
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.tv_version_name)).getText().toString());

        // Each row click is followed by nextOf, so that click's intent is consumed before the next
        // click; otherwise nextOf would read an older launch.
        click(setting.findViewById(R.id.setting_group_reset_password));
        nextOf(ModifyLoginPasswordActivity.class);
        click(setting.findViewById(R.id.setting_group_textsize));
        nextOf(FontSizeActivity.class);
        click(setting.findViewById(R.id.setting_group_connection));
        nextOf(FeedBackActivity.class);
        click(setting.findViewById(R.id.setting_group_about));
        nextOf(AboutUsActivity.class);
        click(setting.findViewById(R.id.setting_order_popup));
        nextOf(PopupOrderGuideActivity.class);
        // Pairs of row id and the "type" extra the web page screen must receive. Types 40, 16 and
        // 4 are the page ids whose titles (帮我送, 平台规则, 用户协议与隐私政策) are checked in
        // webPagesOfEachTypeComeFromTheReplacement.
        int[][] pages = {{R.id.setting_group_send, 40}, {R.id.setting_group_regulations, 16}, {R.id.setting_group_user, 4}};
        for (int[] page : pages) {
            click(setting.findViewById(page[0]));
            assertEquals(page[1], nextOf(AboutAty.class).getIntExtra("type", 0));
        }
        // check for updates: the replacement has no newer version (status 53)
        click(setting.findViewById(R.id.setting_group_agreement));
        // The expected toast is entry 53 of the app's status string array; await polls until the
        // update check's reply has produced it.
        String upToDate = app.getResources().getStringArray(R.array.status)[53];
        await(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- 51 ----------------------------------------------------------------------------------------

    @Test
    public void savedFontSizeRestartsTheMainScreenWithLargerText() throws Exception {
        Backend.signedInDriver(driver);
        FontSizeActivity font = open(FontSizeActivity.class, null);
        FontSizeView slider = font.findViewById(R.id.fsv_font_size);
        TextView preview = font.findViewById(R.id.tv_font_size1);
        float previewBefore = preview.getTextSize();
        // Pressing and releasing at the slider's last pixel column picks its rightmost step, and
        // the preview must grow from its starting size.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - 1, slider.getHeight() / 2f);
        assertTrue(preview.getTextSize() > previewBefore);

        click(font.findViewById(R.id.tv_right));
        // Saving stores the chosen scale as a Float under the font-size key; the 0f default makes
        // a missing entry fail. Per this assertion, the rightmost step gives 1.25.
        assertEquals(1.25f, (Float) SPUtils.get(app, "\u5b57\u4f53\u5927\u5c0f\u8c03\u6574", 0f), 0.001f);
        assertTrue(font.isFinishing());
        // The saved scale takes effect through a restart: the font screen finishes and starts
        // MainActivity. A MainActivity built from that same intent carries the scale in its
        // configuration.
        MainActivity main = open(MainActivity.class, nextOf(MainActivity.class));
        assertEquals(1.25f, main.getResources().getConfiguration().fontScale, 0.001f);
        // tv_rename is 15sp
        assertEquals(15 * 1.25f * app.getResources().getDisplayMetrics().density, ((TextView) main.findViewById(R.id.tv_rename)).getTextSize(), 0.5f);
    }

    @Test
    public void savedFontSizeIsAppliedWhenTheAppStarts() throws Exception {
        SPUtils.put(app, "\u5b57\u4f53\u5927\u5c0f\u8c03\u6574", 1.25f);
        // A new App is not attached by the framework, so the protected attachBaseContext is called
        // through reflection. Its base is a configuration context built from a copy of the current
        // configuration, which leaves the shared application's own configuration untouched.
        App started = new App();
        java.lang.reflect.Method attach = App.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(started, app.createConfigurationContext(new android.content.res.Configuration(app.getResources().getConfiguration())));
        // Only attachBaseContext has run on this App, so the scale seen here comes from how it
        // wraps the base context, not from onCreate.
        assertEquals(1.25f, started.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void storedLanguageWrapsEachScreen() {
        // Language and country are stored as two preferences; the screen's first locale must be
        // their combination, en_US.
        SPUtils.put(app, Constant.SP_LANGUAGE, "en");
        SPUtils.put(app, Constant.SP_COUNTRY, "US");
        SettingActivity setting = open(SettingActivity.class, null);
        assertEquals(Locale.US, setting.getResources().getConfiguration().getLocales().get(0));
    }

    // ---- 52 ----------------------------------------------------------------------------------------

    private AboutAty about(int type, String url) {
        // The url extra is added only when one is given, so for the numbered pages the type alone
        // selects the address.
        Intent intent = new Intent(app, AboutAty.class).putExtra("type", type);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return open(AboutAty.class, intent);
    }

    @Test
    public void webPagesOfEachTypeComeFromTheReplacement() throws Exception {
        // Each page type is paired with a title that the server's page for that id must contain.
        String[][] pages = {{"1", "关于我们"}, {"2", "司机招募"}, {"4", "用户协议与隐私政策"}, {"16", "平台规则"},
                {"21", "联系我们"}, {"40", "帮我送"}};
        for (String[] page : pages) {
            AboutAty about = about(Integer.parseInt(page[0]), null);
            WebView webView = about.findViewById(R.id.webview);
            // Numbered types load api/content/app/page on the server's base URL, with the type as
            // the id.
            assertEquals(server.getBaseUrl() + "api/content/app/page?id=" + page[0], shadowOf(webView).getLastLoadedUrl());
            assertTrue(loadedPage(webView).contains(page[1]));
        }
        // Type 200 loads the address passed in the url extra; this driver's invitation page must
        // show the driver's code.
        String invite = server.getBaseUrl() + "web/share-invitation/" + driver.id;
        assertTrue(loadedPage(about(200, invite).findViewById(R.id.webview)).contains("邀请码 " + driver.id));
        // type 200 loads only network addresses
        assertNull(shadowOf((WebView) about(200, "file:///etc/passwd").findViewById(R.id.webview)).getLastLoadedUrl());
        // an https page may not pull in http content
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) about(1, null).findViewById(R.id.webview)).getSettings().getMixedContentMode());

        // The two about-us rows lead to pages 1 and 21.
        AboutUsActivity aboutUs = open(AboutUsActivity.class, null);
        click(aboutUs.findViewById(R.id.tv_platform_description));
        assertEquals(1, nextOf(AboutAty.class).getIntExtra("type", 0));
        click(aboutUs.findViewById(R.id.tv_contract_us));
        assertEquals(21, nextOf(AboutAty.class).getIntExtra("type", 0));
    }

    @Test
    public void aKeyOtherThanBackLeavesTheWebPageOpen() {
        AboutAty about = about(1, null);
        // onKeyDown is called directly rather than through key dispatch. A key other than back
        // must leave the screen running, and back must finish it.
        about.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(about.isFinishing());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
    }

    // ---- 53 ----------------------------------------------------------------------------------------

    @Test
    public void feedbackReachesTheReplacementAndEmptyTextIsRefused() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        click(feedback.findViewById(R.id.tv_commit_advice));
        assertEquals(app.getString(R.string.please_input_your_advice), ShadowToast.getTextOfLatestToast());
        // Waiting briefly means any request sent despite the refusal would have reached the server
        // before the check for feedback from this driver.
        Backend.settle(200);
        assertTrue(server.state.feedbacks.stream().noneMatch(f -> f.uid == driver.id));

        ((EditText) feedback.findViewById(R.id.et_advice)).setText("派单太远");
        click(feedback.findViewById(R.id.tv_commit_advice));
        // The screen finishes only once the submission has gone through, so waiting on isFinishing
        // also waits for the server's answer.
        await(feedback::isFinishing);
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.feedbacks.stream().anyMatch(f -> f.uid == driver.id && f.content.equals("派单太远")));

        // The screen is finishing but its views still take clicks, so the customer-service row is
        // checked on the same instance.
        click(feedback.findViewById(R.id.ll_feedback_kefu));
        nextOf(CustomerWebViewActivity.class);
    }

    @Test
    public void customerServiceLoadsTheStoredSite() throws Exception {
        // stored at start (SplashActivity) from the replacement's system settings
        String site = ApiModel.getInstance().config().toBlocking().first().getData().getCustomer_service_site();
        SPUtils.put(app, "customer_service_site", site);
        CustomerWebViewActivity customer = open(CustomerWebViewActivity.class, null);
        WebView webView = customer.findViewById(R.id.webview);
        // The site is loaded exactly as stored, with no page id appended.
        assertEquals(site, shadowOf(webView).getLastLoadedUrl());
        assertTrue(loadedPage(webView).contains("客服中心"));
    }

    // ---- 54 ----------------------------------------------------------------------------------------

    @Test
    public void recommendSharesTheInvitationLinkOfThisDriver() throws Exception {
        RecommendActivity recommend = open(RecommendActivity.class, null);
        click(recommend.findViewById(R.id.tv_commit));
        // The share is started asynchronously, so the test waits with peek, which leaves the
        // intent queued, and then takes it with next.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT. Its text is a fixed two-line
        // invitation followed by this driver's invitation link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = server.getBaseUrl() + "web/share-invitation/" + driver.id;
        assertEquals("邀请好友\n注册成为跑腿骑手\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        // Fetching the same link confirms that the server serves a page naming this driver's code.
        assertTrue(fetch(link).contains("邀请码 " + driver.id));
    }

    // ---- 55 ----------------------------------------------------------------------------------------

    private View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 480 × 2000 px so RecyclerView binds the rows
        // that fit. A position beyond those rows has no holder, so the lookup returns null and
        // reading itemView throws. Calling row again re-lays the list out after adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void systemMessagesAreListedReadAndDeleted() throws Exception {
        // The driver gets three messages, two of type 1 and one of type 4. The awaited count of 2
        // shows the type-4 message is not listed.
        State.Message plain = server.state.addMessage(driver.id, 1, "提现已到账", "");
        State.Message linked = server.state.addMessage(driver.id, 1, "新活动", server.getBaseUrl() + "web/share-invitation/1");
        server.state.addMessage(driver.id, 4, "订单推送", "");
        // The controller is kept so the screen can be paused and resumed later to trigger a
        // reload.
        org.robolectric.android.controller.ActivityController<SystemMessageAty> screen =
                Robolectric.buildActivity(SystemMessageAty.class).setup();
        SystemMessageAty messages = screen.get();
        RecyclerView list = messages.findViewById(R.id.rv_expressbus);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // newest first: the linked one, then the plain one; both unread
        View plainRow = row(list, 1);
        assertEquals("提现已到账", ((TextView) plainRow.findViewById(R.id.tv_home_message_message)).getText().toString());
        assertEquals(View.VISIBLE, plainRow.findViewById(R.id.tv_unread).getVisibility());
        // Opening the detail marks the message read on the server and starts the detail screen
        // with the message text as "content"; both results are awaited together.
        click(plainRow.findViewById(R.id.tv_detail));
        await(() -> plain.isReaded == 1 && shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = nextOf(MessageDetailedAty.class);
        assertEquals("提现已到账", detail.getStringExtra("content"));
        MessageDetailedAty detailed = open(MessageDetailedAty.class, detail);
        assertEquals("提现已到账", ((TextView) detailed.findViewById(R.id.tv_home_message_message)).getText().toString());

        // back on the list it is reloaded: until the answer no row of the emptied list is left to tap, then the badge is gone
        synchronized (server.state) {
            // Pausing and resuming makes the screen reload. The check runs inside the block
            // synchronized on server.state, together with the pause and resume, so it can see the
            // list in its emptied state, where row 1 has no holder.
            screen.pause().resume();
            assertNull(list.findViewHolderForAdapterPosition(1));
        }
        // After the reload the same two rows are back, and the unread badge of the plain message
        // is gone.
        await(() -> list.getAdapter().getItemCount() == 2 && row(list, 1).findViewById(R.id.tv_unread).getVisibility() == View.GONE);

        // Row 0 is the linked message. Opening it marks it read and starts the web page screen
        // with type 200 and the message's url, instead of the detail screen.
        click(row(list, 0).findViewById(R.id.tv_detail));
        await(() -> linked.isReaded == 1 && shadowOf(app).peekNextStartedActivity() != null);
        Intent page = nextOf(AboutAty.class);
        assertEquals(200, page.getIntExtra("type", 0));
        assertEquals(linked.url, page.getStringExtra("url"));

        // Deleting row 1, the plain message, removes it from the list and from the server's
        // messages.
        click(row(list, 1).findViewById(R.id.iv_delete));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(server.state.messages.contains(plain));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfMessages() throws Exception {
        // Twelve messages exceed the first page of ten (the awaited count), so the pull must fetch
        // the remaining two.
        for (int i = 0; i < 12; i++) {
            server.state.addMessage(driver.id, 1, "消息" + i, "");
        }
        SystemMessageAty messages = open(SystemMessageAty.class, null);
        RecyclerView list = messages.findViewById(R.id.rv_expressbus);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        View refresh = messages.findViewById(R.id.mrl_refresh);
        // drag up until the list is at its end and the pull reaches the layout
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() == 10; i++) {
            float x = refresh.getWidth() / 2f;
            touch(refresh, MotionEvent.ACTION_DOWN, x, refresh.getHeight() - 10);
            for (float y = refresh.getHeight() - 10; y > 10; y -= 40) {
                touch(refresh, MotionEvent.ACTION_MOVE, x, y);
            }
            touch(refresh, MotionEvent.ACTION_UP, x, 10);
            Backend.settle(300);
        }
        assertEquals(12, list.getAdapter().getItemCount());
    }

    // ---- 56 ----------------------------------------------------------------------------------------

    @Test
    public void orderModeAndDispatchLocationsAreSavedOnTheReplacement() throws Exception {
        // With mode 1, a stored city and no dispatch locations, the add entry must be visible once
        // the first load has settled.
        SPUtils.put(app, "send_orders_type", 1);
        SPUtils.put(app, "city", "深圳");
        OrderModeSettingActivity mode = open(OrderModeSettingActivity.class, null);
        RecyclerView list = mode.findViewById(R.id.rv_mode);
        TextView add = mode.findViewById(R.id.tv_input_limit);
        Backend.settle(300);
        assertEquals(View.VISIBLE, add.getVisibility());

        click(add);
        Intent pick = nextOf(SelectAddressActivity.class);
        // The picker is opened in mode 5 with the stored city.
        assertEquals(5, pick.getIntExtra("mode", 0));
        assertEquals("深圳", pick.getStringExtra("city"));
        Intent picked = new Intent().putExtra("address", "深圳湾公园").putExtra("lat", 22.5).putExtra("lng", 113.9);
        // The picker's reply is delivered with receiveResult instead of running the picker. The
        // screen must save the place on the server and list it.
        shadowOf(mode).receiveResult(pick, SelectAddressActivity.RESULT_SELECTED, picked);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        State.Location saved = driver.sendLocations.get(0);
        assertEquals("深圳湾公园", saved.address);
        // The lat and lng extras end up as the saved location's lat and lon.
        assertEquals(22.5, saved.lat, 1e-9);
        assertEquals(113.9, saved.lon, 1e-9);
        assertEquals("深圳湾公园", ((TextView) row(list, 0).findViewById(R.id.tv_limit)).getText().toString());

        // Tapping the row deletes that location both on the server and from the list.
        click(row(list, 0));
        await(() -> driver.sendLocations.isEmpty() && list.getAdapter().getItemCount() == 0);

        // Choosing subscribe hides the current-time block. The start field opens a dialog, which
        // is confirmed by finding its OK button by text, since the test references no ids inside
        // the dialog.
        click(mode.findViewById(R.id.tv_mode_subscribe));
        assertEquals(View.GONE, mode.findViewById(R.id.ll_current_time).getVisibility());
        click(mode.findViewById(R.id.tv_subscribe_start));
        Dialog picker = ShadowDialog.getLatestDialog();
        click(findText((ViewGroup) picker.getWindow().getDecorView(), app.getString(android.R.string.ok)));
        assertFalse(picker.isShowing());
        // The start field's text after confirming is what the server's start time must format back
        // to.
        String start = ((TextView) mode.findViewById(R.id.tv_subscribe_start)).getText().toString();

        // Commit finishes the screen after saving. The server must then hold order type 1,
        // dispatch mode 2, a start time that formats to the shown text, and an end time after it.
        click(mode.findViewById(R.id.tv_commit));
        await(mode::isFinishing);
        assertEquals(1, driver.orderType);
        assertEquals(2, driver.sendOrdersType);
        assertEquals(start, cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil.formatDate2(driver.startTime));
        assertTrue(driver.endTime > driver.startTime);
    }

    @Test
    public void storedModeAndThreeLocationsShapeTheScreen() throws Exception {
        // Stored mode 2, plus three locations seeded straight into the driver record with ids 9000
        // to 9002. The list must show all three, the add entry must be hidden, and the subscribe
        // block must be shown instead of the current-time block.
        SPUtils.put(app, "send_orders_type", 2);
        for (int i = 0; i < 3; i++) {
            State.Location l = new State.Location();
            l.id = 9000 + i;
            l.address = "地点" + i;
            driver.sendLocations.add(l);
        }
        OrderModeSettingActivity mode = open(OrderModeSettingActivity.class, null);
        RecyclerView list = mode.findViewById(R.id.rv_mode);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, mode.findViewById(R.id.tv_input_limit).getVisibility());
        assertEquals(View.GONE, mode.findViewById(R.id.ll_current_time).getVisibility());
        assertEquals(View.VISIBLE, mode.findViewById(R.id.ll_subscribe).getVisibility());
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals text;
     * contentEquals compares the characters of any CharSequence, styled text included. Returns
     * null when nothing in the tree matches.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- 57 ----------------------------------------------------------------------------------------

    @Test
    public void addressSearchRunsInTheChosenCityAndReturnsThePickedPlace() throws Exception {
        // The user record is parsed from the server's user-entry JSON and stored under the "user"
        // preference before the screen opens.
        UserEntry.DataBean entry = new Gson().fromJson(server.state.userEntry(driver), UserEntry.DataBean.class);
        SPUtils.putBean(app, "user", entry.getUser());
        Intent intent = new Intent(app, SelectAddressActivity.class).putExtra("mode", 1).putExtra("city", "深圳");
        SelectAddressActivity select = open(SelectAddressActivity.class, intent);
        // AMap's cloud answers 1804 here: the loading indicator goes and the list stays empty
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The list has no adapter yet.
        assertNull(((RecyclerView) select.findViewById(R.id.rv_search)).getAdapter());

        click(select.findViewById(R.id.tv_city));
        Intent cityIntent = nextOf(SelectCityActivity.class);
        // The city picker is built from the intent the address screen started.
        SelectCityActivity city = open(SelectCityActivity.class, cityIntent);
        ((EditText) city.findViewById(R.id.et_search_input)).setText("火星");
        // An unmatched name shows the no-result view. "shanghai" then fills the result list, whose
        // first entry is 上海.
        assertEquals(View.VISIBLE, city.findViewById(R.id.tv_noresult).getVisibility());
        ((EditText) city.findViewById(R.id.et_search_input)).setText("shanghai");
        ListView result = city.findViewById(R.id.lv_search_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        result.performItemClick(null, 0, 0);
        assertTrue(city.isFinishing());
        assertEquals(SelectCityActivity.RESULT_SELECTED, shadowOf(city).getResultCode());
        Intent chosen = shadowOf(city).getResultIntent();
        assertEquals("上海", chosen.getStringExtra(SelectCityActivity.PARAM_SELECTED_CITY));
        // The chosen city is handed back with receiveResult, and the address screen shows it.
        shadowOf(select).receiveResult(cityIntent, SelectCityActivity.RESULT_SELECTED, chosen);
        assertEquals("上海", ((TextView) select.findViewById(R.id.tv_city)).getText().toString());

        // a result for the current query (a city-limited search for the new city), as AMap's search hands it back
        SelectAddressPresenter presenter = presenter(select);
        // The presenter's current query is read through reflection so the result can be built for
        // that very query. It must search for the city name, limited to that city.
        Field current = SelectAddressPresenter.class.getDeclaredField("mQuery");
        current.setAccessible(true);
        PoiSearch.Query query = (PoiSearch.Query) current.get(presenter);
        assertEquals("上海", query.getQueryString());
        assertEquals("上海", query.getCity());
        assertTrue(query.getCityLimit());
        PoiItem bund = new PoiItem("B001", new LatLonPoint(31.24, 121.49), "外滩", "中山东一路");
        bund.setCityName("上海市");
        bund.setCityCode("021");
        bund.setAdName("黄浦区");
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(bund);
        // onPoiSearched is called directly, as the search callback would be, with a one-item page
        // and result code 1000.
        presenter.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 1, 1, pois), 1000);
        RecyclerView list = select.findViewById(R.id.rv_search);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("外滩", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the row finishes the screen with the place's name as "address", its city code
        // and its longitude as "lng".
        tap(list, row);
        assertTrue(select.isFinishing());
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(select).getResultCode());
        Intent place = shadowOf(select).getResultIntent();
        assertEquals("外滩", place.getStringExtra("address"));
        assertEquals("021", place.getStringExtra("cityCode"));
        assertEquals(121.49, place.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void homeIsSavedOnceFromTheShortcutAndTheShortcutsAreHiddenForOtherScreens() throws Exception {
        UserEntry.DataBean entry = new Gson().fromJson(server.state.userEntry(driver), UserEntry.DataBean.class);
        SPUtils.putBean(app, "user", entry.getUser());
        Intent intent = new Intent(app, SelectAddressActivity.class).putExtra("mode", 5).putExtra("city", "深圳");
        // In mode 5 the home and company shortcut block is hidden.
        assertEquals(View.GONE, open(SelectAddressActivity.class, intent).findViewById(R.id.ll_home_company_address).getVisibility());

        SelectAddressActivity select = open(SelectAddressActivity.class, new Intent(intent).putExtra("mode", 1));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the home shortcut is tapped, the next picked place becomes the home address
        // instead of being returned.
        click(select.findViewById(R.id.tv_home));
        Field current = SelectAddressPresenter.class.getDeclaredField("mQuery");
        current.setAccessible(true);
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (String name : new String[]{"家园", "海岸城"}) {
            PoiItem poi = new PoiItem("P" + pois.size(), new LatLonPoint(22.5, 113.9), name, "");
            poi.setCityName("深圳市");
            poi.setCityCode("0755");
            poi.setAdName("南山区");
            pois.add(poi);
        }
        // Two places are delivered for the current query. The first tap saves 家园 as home; it then
        // ends the home shortcut's text, and the block stays visible.
        presenter(select).onPoiSearched(PoiResult.createPagedResult((PoiSearch.Query) current.get(presenter(select)),
                null, null, null, 1, 1, pois), 1000);
        RecyclerView list = select.findViewById(R.id.rv_search);
        tap(list, row(list, 0));
        TextView home = select.findViewById(R.id.tv_home);
        await(() -> home.getText().toString().endsWith("家园"));
        assertEquals(View.VISIBLE, select.findViewById(R.id.ll_home_company_address).getVisibility());

        // the next pick goes back to the caller, and the home stays
        tap(list, row(list, 1));
        assertTrue(select.isFinishing());
        assertEquals("海岸城", shadowOf(select).getResultIntent().getStringExtra("address"));
        // The server holds exactly one common address, the home, so the second pick added nothing.
        assertEquals(1, driver.commonAddress.size());
        assertEquals("家园", driver.commonAddress.get(0).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void cityListIgnoresItsHeaderRows() {
        Intent intent = new Intent(app, SelectCityActivity.class).putExtra("location_city", "深圳");
        SelectCityActivity city = open(SelectCityActivity.class, intent);
        ListView cities = city.findViewById(R.id.lv_city);
        // Positions 0 to 2 are header rows, so a click at 1 is ignored, while a click at 3 picks
        // the first city.
        cities.performItemClick(null, 1, 1);
        assertFalse(city.isFinishing());
        cities.performItemClick(null, 3, 3);
        assertTrue(city.isFinishing());
        // the cities follow the three header rows, sorted by the first letter of their pinyin
        assertEquals("鞍山", shadowOf(city).getResultIntent().getStringExtra(SelectCityActivity.PARAM_SELECTED_CITY));
    }

    @Test
    public void workCityDistrictSearchWithoutAnAnswerOffersNothing() throws Exception {
        SelectcityAty work = open(SelectcityAty.class, null);
        TextView district = work.findViewById(R.id.nitial_accreditation_districtItems);
        String before = district.getText().toString();
        click(district);
        // AMap's district search answers here with an empty list (no network), about half a second later
        long end = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(work.isFinishing());
        assertEquals(before, district.getText().toString());
    }

    private static SelectAddressPresenter presenter(SelectAddressActivity activity) throws Exception {
        // mPresenter is declared in BaseActivity, so the field is looked up there. The cast fails
        // if the activity holds another presenter type.
        Field f = BaseActivity.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        return (SelectAddressPresenter) f.get(activity);
    }

    // ---- 58 ----------------------------------------------------------------------------------------

    @Test
    public void orderPopupGuideShowsPage41AndOpensThePermissionPage() throws Exception {
        PopupOrderGuideActivity guide = open(PopupOrderGuideActivity.class, null);
        // The guide's WebView is found by position, as the third child of ll_activity; it loads
        // page 41.
        WebView webView = (WebView) ((LinearLayout) guide.findViewById(R.id.ll_activity)).getChildAt(2);
        assertEquals(server.getBaseUrl() + "api/content/app/page?id=41", shadowOf(webView).getLastLoadedUrl());
        assertTrue(loadedPage(webView).contains("接单指南"));

        // The settings button opens the system details page for this app, addressed by a package:
        // URI.
        click(guide.findViewById(R.id.tv_to_set));
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    // ---- 59 ----------------------------------------------------------------------------------------

    @Test
    public void signOutEndsOnTheLoginScreenAndTheOldTokenIsRefused() throws Exception {
        // The token is kept to check afterwards that the server refuses it.
        String token = driver.token;
        // A screen opened below settings must also finish on sign-out.
        AboutUsActivity below = open(AboutUsActivity.class, null);
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting.findViewById(R.id.setting_group_exit));
        await(setting::isFinishing);
        assertTrue(below.isFinishing());
        assertEquals(app.getString(R.string.exit_the_success), ShadowToast.getTextOfLatestToast());
        // The uid preference is reset to 0, which differs from the -1 default returned for a
        // missing entry.
        assertEquals(0, SPUtils.get(app, "uid", -1));
        nextOf(NewloginAty.class);
        // The server no longer accepts the old token for this driver.
        assertNull(server.state.auth(driver.id, token));
        // After a short settle, an alias-removal success message must have been logged under the
        // tag read here.
        Backend.settle(100);
        assertTrue(ShadowLog.getLogsForTag("alibaba").stream().anyMatch(l -> l.msg.startsWith("remove alias success")));
    }
}
