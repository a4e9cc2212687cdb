/*
 * Tests the start-up flow in Robolectric against the stub backend. setUp starts the server and
 * takes the application. Each test then seeds SPUtils preferences or server settings, builds
 * SplashActivity, LeadActivity or a service, and checks which screen, dialog or popup follows and
 * what is written back to SPUtils. Server settings a test changes are put back in finally blocks,
 * so a failed assertion does not leave them set. Driver accounts take phone numbers from a static
 * counter, so each call in a run gets a number not used earlier in it.
 */
package cn.seldenor.shilibiaojumaster;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okio.Buffer;

import cn.seldenor.apublic.shilibiaojumaster.jiami.RequestJsonUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.FileUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.service.ConfigService;
import cn.seldenor.shilibiaojumaster.service.GDLocationService;
import cn.seldenor.shilibiaojumaster.ui.activity.AboutAty;
import cn.seldenor.shilibiaojumaster.ui.activity.AuthenticationAty;
import cn.seldenor.shilibiaojumaster.ui.activity.LeadActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;
import cn.seldenor.shilibiaojumaster.ui.activity.SplashActivity;
import stubserver.StubServer;

import static cn.seldenor.shilibiaojumaster.Backend.await;
import static cn.seldenor.shilibiaojumaster.Backend.nextStarted;
import static cn.seldenor.shilibiaojumaster.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the start-up jobs, from the launcher SplashActivity against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    /**
     * Seeded from System.nanoTime() modulo 5000 so that separate runs start from different
     * numbers. nextPhone increments it before each use.
     */
    private static int phone = (int) (System.nanoTime() % 5000);
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Gives the StubServer whose set(...) keys and base URL the tests below use.
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the seven-digit prefix plus the counter padded to four digits. For example, a counter
     * at 41 is first raised to 42 and gives "13720000042".
     */
    private static String nextPhone() {
        return "1372000" + String.format("%04d", ++phone);
    }

    /** The next started activity with this action, skipping others (e.g. the permission requests). */
    private String nextAction(String action) {
        // Each getNextStartedActivity call removes that intent from the queue. Intents with other
        // actions are therefore used up, not left for a later check.
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return action;
            }
        }
        // Reached only when the queue has run out without an intent carrying this action.
        return null;
    }

    private View popup() {
        // Fails with an exception if no popup has been shown at all, and by assertion if the
        // latest one is already dismissed.
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** A returning user: consent given and lead pages seen, so the splash goes straight to the checks. */
    private SplashActivity splashOfReturningUser() {
        // Both keys are written before the activity is built, so the splash sees them from its
        // first lifecycle step.
        SPUtils.put(app, "isChoose", true);
        SPUtils.put(app, "isFirstRunLead", false);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void job1_consentPopupShowsTheProtocolAndAgreeingGoesOn() throws Exception {
        // No preferences are stored, so the consent popup is the first thing the splash shows.
        Robolectric.buildActivity(SplashActivity.class).setup();
        View pop = popup();

        pop.findViewById(R.id.tv_protorol).performClick();
        Intent about = nextStarted(AboutAty.class);
        // The "type" extra 4 matches the id=4 in the page URL checked below.
        assertEquals(4, about.getIntExtra("type", 0));
        AboutAty aboutAty = Robolectric.buildActivity(AboutAty.class, about).setup().get();
        String url = shadowOf((WebView) aboutAty.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "api/content/app/page?id=4"));
        // Fetches the loaded URL from the stub server itself, to show it actually serves an HTML
        // page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }

        pop.findViewById(R.id.tv_agreed).performClick();
        // Agreeing both dismisses the popup and stores the consent flag.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(true, SPUtils.get(app, "isChoose", false));
        // no newer version on the backend (status 53): on to the first-run lead pages
        nextStarted(LeadActivity.class);
    }

    @Test
    public void job1_disagreeingClosesTheApp() {
        // A first run with no consent stored, as in the test above.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        popup().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(false, SPUtils.get(app, "isChoose", true));
        // Nothing is started after a refusal: no lead page and no login.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void job2_systemSettingsAreStoredWhereTheCodeReadsThem() throws Exception {
        // Turns on request encoding and sets the service phone number the backend reports. Both
        // are restored in finally.
        server.set("encrypt_state", "1");
        server.set("phone", "4001234567");
        try {
            splashOfReturningUser();
            // The "config" flag turning true marks the end of the settings request, before the
            // stored values are read.
            await(() -> (boolean) SPUtils.get(app, "config", false));
            nextStarted(NewloginAty.class);
            assertEquals(false, SPUtils.get(app, "faceconfig", true));
            assertEquals("open", SPUtils.get(app, "withdrawClose", ""));
            assertEquals("4001234567", SPUtils.get(app, "Service_phone", ""));
            assertTrue(((String) SPUtils.get(app, "customer_service_site", "")).startsWith(server.getBaseUrl()));
            assertEquals("开始接单", SPUtils.get(app, "driver_out", ""));

            // the requests are now sent in the privDecrypts encoding, and the backend still understands them
            Buffer body = new Buffer();
            // Serialises an empty parameter map to show which encoding the request bodies now use.
            RequestJsonUtil.getRequestBody(new ArrayMap<>()).writeTo(body);
            assertTrue(body.readUtf8().startsWith("{\"privDecrypts\":"));
            // A signed-in driver then checks that the backend still answers encoded requests: the
            // stored session leads to MainActivity.
            Backend.loggedInDriver(nextPhone(), true);
            splashOfReturningUser();
            nextStarted(MainActivity.class);
        } finally {
            server.set("encrypt_state", "0");
            server.set("phone", "4000000000");
        }
    }

    @Test
    public void job3_requiredUpdateDownloadsTheApkAndOffersTheInstall() throws Exception {
        // A version code of 9999 is above the app's own, and is_required marks the update as
        // mandatory. Both are reset in finally before the dialog checks.
        server.set("update.version_code", "9999");
        server.set("update.is_required", "1");
        try {
            splashOfReturningUser();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.set("update.version_code", "0");
            server.set("update.is_required", "0");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("9999"));
        // A required update hides the put-off button, so only the download button can be pressed.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // After the download button, the latest alert dialog is the progress dialog, not the
        // update prompt.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        View install = progress.findViewById(R.id.tv_download_install);
        await(() -> install.getVisibility() == View.VISIBLE);
        // The download is saved as master.apk in FileUtil's default cache directory.
        File apk = new File(FileUtil.getDefaultCacheDir(), "master.apk");
        assertTrue(apk.length() > 0);
        assertEquals("100%", ((android.widget.TextView) progress.findViewById(R.id.tv_download_per)).getText().toString());

        install.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The install intent is the only activity started; the splash does not go on to another
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void job3_optionalUpdateCanBePutOff() throws Exception {
        // Only the version is raised, so is_required stays at its default and the negative button
        // is shown.
        server.set("update.version_code", "9999");
        try {
            splashOfReturningUser();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.set("update.version_code", "0");
        }
        // Putting the update off lets the splash continue; without a session that leads to the
        // login.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        nextStarted(NewloginAty.class);
    }

    @Test
    public void job4_permissionsAreAskedAndARefusalLeadsToTheSettings() throws Exception {
        // Denying every permission makes the splash ask for them before it shows the consent
        // popup.
        shadowOf(app).denyPermissions(Backend.PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)));
        // The consent popup is held back while the permissions are outstanding.
        assertNull(shadowOf(app).getLatestPopupWindow());

        // refused: the prompt leads to the app's settings page
        int[] denied = new int[request.requestedPermissions.length];
        // Every requested permission is answered as refused, which brings up the settings prompt.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
        assertNull(shadowOf(app).getLatestPopupWindow());

        // granted on a later start: superPermission runs and the consent popup appears
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The second splash makes its own request, so its request code is used rather than the
        // first one.
        request = shadowOf(again).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Backend.PERMISSIONS);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported granted.
        int[] granted = new int[request.requestedPermissions.length];
        again.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertNotNull(popup().findViewById(R.id.tv_agreed));
    }

    @Test
    public void job4_checkGpsShowsItsDialogWhenLocationIsOff() {
        // Builds a splash before the service is created and checkGPS is called.
        Robolectric.buildActivity(SplashActivity.class).setup();
        GDLocationService locating = Robolectric.buildService(GDLocationService.class).create().get();
        // With location mode off, checkGPS returns false and shows a dialog whose positive button
        // opens the location settings.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        assertFalse(locating.checkGPS());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Any mode other than off, high accuracy here, makes checkGPS return true.
        assertTrue(locating.checkGPS());
        // The service is built with create() only, so it is destroyed by hand.
        locating.onDestroy();
    }

    @Test
    public void job5_leadPagesAdvanceEveryFiveSecondsThenOpenTheLogin() throws Exception {
        // Three pages, each advanced by 5 s of main-looper time: 0 to 1, then 1 to 2. A third
        // period on the last page opens the login.
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = lead.findViewById(R.id.lead_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        // Still on page 2, nothing has been started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        nextStarted(NewloginAty.class);
        // Leaving the lead pages stores isFirstRunLead as false, so later starts skip them.
        assertEquals(false, SPUtils.get(app, "isFirstRunLead", true));
        assertTrue(lead.isFinishing());
    }

    @Test
    public void job5_aLeftSwipeOnTheLastPageOpensTheLogin() throws Exception {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = lead.findViewById(R.id.lead_viewPager);
        pager.setCurrentItem(2, false);
        // Both gestures start at x 400. A 20 px move to 380 is too short to count. A 390 px move
        // to 10 is a left swipe on the last page and opens the login.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 380, 500, 0));
        assertNull("a short swipe stays", shadowOf(app).getNextStartedActivity());
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 400, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 500, 0));
        nextStarted(NewloginAty.class);
        assertEquals(false, SPUtils.get(app, "isFirstRunLead", true));
    }

    @Test
    public void job6_aStoredSessionOpensTheMainScreen() throws Exception {
        // The second argument is true here and false in the next test, where the driver goes to
        // the authentication screen.
        Backend.loggedInDriver(nextPhone(), true);
        splashOfReturningUser();
        nextStarted(MainActivity.class);
        // The splash starts ConfigService first and GDLocationService second; the two reads check
        // that order.
        assertEquals(ConfigService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GDLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(App.getUser_2());
    }

    @Test
    public void job6_anUncertifiedDriverGoesToTheAuthentication() throws Exception {
        Backend.loggedInDriver(nextPhone(), false);
        splashOfReturningUser();
        nextStarted(AuthenticationAty.class);
    }

    @Test
    public void job6_aDriverInAnotherCertificationStateGoesToTheAuthentication() throws Exception {
        // certifyErrand 2 is a certification value other than the one the stored-session test
        // accepts, and it also leads to authentication.
        Backend.loggedInDriver(nextPhone(), false).certifyErrand = 2;
        splashOfReturningUser();
        nextStarted(AuthenticationAty.class);
    }

    @Test
    public void job6_withoutASessionTheLoginOpensAndTheSessionIsCleared() throws Exception {
        // A stale uid and token are stored. Without a server session the splash resets them to 0
        // and the empty string.
        SPUtils.put(app, "uid", 42);
        SPUtils.put(app, "token", "old");
        splashOfReturningUser();
        nextStarted(NewloginAty.class);
        assertEquals(0, SPUtils.get(app, "uid", -1));
        assertEquals("", SPUtils.get(app, "token", "x"));
        // The push alias removed is the stored DeviceId. Success is seen only through the
        // "alibaba" log tag, so the test waits for that log line.
        String alias = (String) SPUtils.get(app, "DeviceId", "");
        await(() -> ShadowLog.getLogsForTag("alibaba").stream()
                .anyMatch(l -> l.msg.equals("remove alias success, alias = " + alias)));
    }

    @Test
    public void job7_configServiceStoresTheRedisAndSocketSettings() throws Exception {
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
        // when starting the service.
        Robolectric.buildService(ConfigService.class).create().startCommand(0, 1);
        await(() -> !"".equals(SPUtils.get(app, "redis_host", "")));
        assertEquals("127.0.0.1", SPUtils.get(app, "redis_host", ""));
        assertEquals("6379", SPUtils.get(app, "redis_port", ""));
        assertEquals("REDIS_PASSWORD_PLACEHOLDER", SPUtils.get(app, "redis_password", ""));
        assertEquals("ws://127.0.0.1", SPUtils.get(app, "wokerman_host", ""));
        // The socket ports are the ones the stub server listens on, so they differ from run to
        // run.
        assertEquals(String.valueOf(server.getSocket1Port()), SPUtils.get(app, "wokerman_port", ""));
        assertEquals(String.valueOf(server.getSocket2Port()), SPUtils.get(app, "socket_send_orders_port", ""));
    }
}
