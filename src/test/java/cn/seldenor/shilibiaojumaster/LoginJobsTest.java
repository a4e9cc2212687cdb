/*
 * Robolectric tests drive the phone-login screens against the stub backend that Backend.start()
 * brings up before each test. They check which screen each account state leads to, what session
 * values land in SPUtils and what the server records. The helpers chain into one flow:
 * throughLogin types a phone on NewloginAty, taps next, accepts the protocol popup when that shows
 * instead of a started activity, and returns the next screen's intent. codeTyped opens the code
 * screen from such an intent, waits for the code the server sent to that phone and types it.
 * assertSessionOf compares the stored uid, token, login flag and App user with the server's
 * record.
 */
package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.seldenor.apublic.shilibiaojumaster.ui.SelectCountryAty;
import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.ui.activity.AuthenticationAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.NewLogin3Aty;
import cn.seldenor.shilibiaojumaster.ui.activity.NewLogin4Aty;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;
import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.entity.City;
import stubserver.State;
import stubserver.StubServer;

import static cn.seldenor.shilibiaojumaster.Backend.await;
import static cn.seldenor.shilibiaojumaster.Backend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: phone entry, code login/registration, password login, forgotten and new passwords, dial codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Seeded from the clock rather than zero; nextPhone increments before formatting, so no two
     * calls in one run return the same number.
     */
    private static int phone = (int) (System.nanoTime() % 5000);
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Example: phone = 41 → ++phone = 42 → "1371000" + "0042" = "13710000042", eleven digits.
     */
    private static String nextPhone() {
        return "1371000" + String.format("%04d", ++phone);
    }

    /**
     * Idling the main looper after the click runs what the click posted, so toasts and started
     * activities can be asserted straight away.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text only; nothing is idled, so listeners that post work run on the next click or
     * await.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the code into the six boxes, one digit each. */
    private static void typeCode(Activity a, String code) {
        // The code must have at least six characters, or substring throws; each box receives
        // exactly one of the first six.
        int[] boxes = {R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5, R.id.tv_pass6};
        for (int i = 0; i < 6; i++) {
            ((EditText) a.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned, so its
     * views and listeners exist.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The login screen with the phone typed and "next" tapped (agreeing to the protocol when it asks). */
    private Intent throughLogin(String mobile) throws InterruptedException {
        NewloginAty login = Robolectric.buildActivity(NewloginAty.class).setup().get();
        type(login, R.id.userlogin_phone, mobile);
        click(login, R.id.usertlogin_next);
        // A one-element array lets the polling lambda store the intent it found, because
        // getNextStartedActivity removes the intent it returns and a second call would not see it
        // again.
        Intent[] next = new Intent[1];
        // Either outcome ends the wait: a started screen means no protocol prompt, a showing popup
        // means the prompt came first.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null || popupShowing());
        // No intent yet means the popup won; tapping its agree view and then next again is what
        // lets the login proceed.
        if (next[0] == null) {
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_agreed).performClick();
            click(login, R.id.usertlogin_next);
            await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        }
        return next[0];
    }

    private boolean popupShowing() {
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        return w != null && w.isShowing();
    }

    /** The code screen opened: waits for the code the backend sent and types it. */
    private NewLogin3Aty codeTyped(Intent intent, String mobile) throws InterruptedException {
        NewLogin3Aty screen = open(NewLogin3Aty.class, intent);
        await(() -> server.lastCode(mobile) != null);
        typeCode(screen, server.lastCode(mobile));
        return screen;
    }

    /**
     * Reads the server's record for the phone; a missing user makes u null and the first assertion
     * throws.
     */
    private void assertSessionOf(String mobile) {
        State.User u = server.state.userByMobile(mobile);
        assertEquals(u.id, SPUtils.get(app, "uid", 0));
        assertEquals(u.token, SPUtils.get(app, "token", ""));
        assertEquals(true, SPUtils.get(app, "isLogin", false));
        assertEquals(u.id, App.getUser_2().getId());
    }

    @Test
    public void job8_phoneEntryClearsTheSessionAndRoutesByTheAccountCheck() throws Exception {
        // A live session is planted so the next lines can prove that merely opening the login
        // screen wipes it.
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "uid", 7);
        SPUtils.put(app, "token", "old");
        NewloginAty login = Robolectric.buildActivity(NewloginAty.class).setup().get();
        // Each default passed to get differs from the expected value, so a key that was removed
        // rather than reset would fail here.
        assertEquals(false, SPUtils.get(app, "isLogin", true));
        assertEquals(0, SPUtils.get(app, "uid", -1));
        assertEquals("", SPUtils.get(app, "token", "x"));

        // A seven-digit number is refused at once: the toast is checked right after the click,
        // without awaiting.
        type(login, R.id.userlogin_phone, "1380000");
        click(login, R.id.usertlogin_next);
        assertEquals(app.getString(R.string.phone_right), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Eleven digits but a leading 2 is also refused with the same toast, which is awaited
        // here, and no screen is started.
        type(login, R.id.userlogin_phone, "23800001111");
        click(login, R.id.usertlogin_next);
        await(() -> app.getString(R.string.phone_right).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A driver created with a password is sent to the password screen with flag "newlogin" and
        // its phone.
        String withPassword = nextPhone();
        server.createDriver(withPassword, "abc12345", true);
        Intent intent = throughLogin(withPassword);
        assertEquals(NewLogin4Aty.class.getName(), intent.getComponent().getClassName());
        assertEquals("newlogin", intent.getStringExtra("flag"));
        assertEquals(withPassword, intent.getStringExtra("phone"));

        // An empty password sends the same kind of account to the code screen with flag
        // "shezhipsw" instead.
        String codeOnly = nextPhone();
        server.createDriver(codeOnly, "", true);
        intent = throughLogin(codeOnly);
        assertEquals(NewLogin3Aty.class.getName(), intent.getComponent().getClassName());
        assertEquals("shezhipsw", intent.getStringExtra("flag"));

        // A phone the server does not know goes to the code screen with flag "phonelogin".
        intent = throughLogin(nextPhone());
        assertTrue("the protocol popup came first", shadowOf(app).getLatestPopupWindow() != null);
        assertEquals(NewLogin3Aty.class.getName(), intent.getComponent().getClassName());
        assertEquals("phonelogin", intent.getStringExtra("flag"));
    }

    @Test
    public void job9_aNewPhoneRegistersByCode() throws Exception {
        String mobile = nextPhone();
        NewLogin3Aty screen = open(NewLogin3Aty.class, throughLogin(mobile));
        await(() -> server.lastCode(mobile) != null);
        // The countdown shows as soon as the code is sent, and while it runs the resend link stays
        // hidden.
        TextView countDown = screen.findViewById(R.id.tv_count_down);
        await(() -> countDown.getVisibility() == View.VISIBLE);
        assertTrue(countDown.getText().toString().endsWith(app.getString(R.string.send_again)));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_regain_obtin).getVisibility());
        // Advancing the main looper's clock 121 seconds outlasts the countdown; the resend link
        // then shows and tapping it starts a new countdown.
        shadowOf(Looper.getMainLooper()).idleFor(121, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_regain_obtin).getVisibility());
        click(screen, R.id.tv_regain_obtin);
        await(() -> countDown.getVisibility() == View.VISIBLE);

        // The code is read after the resend, so it is the latest one the server sent.
        typeCode(screen, server.lastCode(mobile));
        click(screen, R.id.usertlogin_commit);
        nextStarted(AuthenticationAty.class);
        assertSessionOf(mobile);
        // The device id kept locally must be the one the server stored for the new user, and the
        // log below shows it became the push alias.
        String deviceId = (String) SPUtils.get(app, "DeviceId", "");
        assertEquals(deviceId, server.state.userByMobile(mobile).deviceId);
        Backend.settle(50);
        assertTrue(ShadowLog.getLogsForTag("alibaba").stream()
                .anyMatch(l -> l.msg.equals("Set alias success, alias = " + deviceId)));
    }

    @Test
    public void job9_aWrongCodeIsRefusedAndCleared() throws Exception {
        String mobile = nextPhone();
        NewLogin3Aty screen = codeTyped(throughLogin(mobile), mobile);
        // Picks a code that cannot match: if the real code is "000000", "111111" is typed,
        // otherwise "000000".
        String wrong = server.lastCode(mobile).equals("000000") ? "111111" : "000000";
        typeCode(screen, wrong);
        click(screen, R.id.usertlogin_commit);
        await(() -> app.getString(R.string.validation_failed_please_enter_again).equals(ShadowToast.getTextOfLatestToast()));
        // The refused entry is also emptied from the code view, and no user is created on the
        // server.
        assertEquals("", ((PasswordView) screen.findViewById(R.id.pw_psw)).getStrPassword());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(server.state.userByMobile(mobile));
    }

    @Test
    public void job10_passwordLoginWithTheVisibilityToggle() throws Exception {
        String mobile = nextPhone();
        server.createDriver(mobile, "abc12345", true);
        NewLogin4Aty screen = open(NewLogin4Aty.class, throughLogin(mobile));
        // On this screen the id userlogin_phone belongs to the password field.
        EditText password = screen.findViewById(R.id.userlogin_phone);
        // The first tap reveals the password, the second hides it again.
        click(screen, R.id.passwordvisible);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(screen, R.id.passwordvisible);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A wrong password leaves the user on the screen with the server's message; the right one
        // opens MainActivity and stores the session.
        password.setText("abc99999");
        click(screen, R.id.usertlogin_commit);
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        password.setText("abc12345");
        click(screen, R.id.usertlogin_commit);
        nextStarted(MainActivity.class);
        assertSessionOf(mobile);
    }

    @Test
    public void job10_aDriverInAnotherCertificationStateLogsInToTheAuthentication() throws Exception {
        String mobile = nextPhone();
        // The driver is created with false and certifyErrand set to 2; such an account lands on
        // AuthenticationAty instead of MainActivity.
        server.createDriver(mobile, "abc12345", false).certifyErrand = 2;
        NewLogin4Aty screen = open(NewLogin4Aty.class, throughLogin(mobile));
        type(screen, R.id.userlogin_phone, "abc12345");
        click(screen, R.id.usertlogin_commit);
        nextStarted(AuthenticationAty.class);

        // and so by code
        Intent byCode = new Intent(app, NewLogin3Aty.class).putExtra("phone", mobile).putExtra("flag", "phonelogin");
        click(codeTyped(byCode, mobile), R.id.usertlogin_commit);
        nextStarted(AuthenticationAty.class);
        assertSessionOf(mobile);
    }

    @Test
    public void job11_aForgottenPasswordIsReset() throws Exception {
        String mobile = nextPhone();
        server.createDriver(mobile, "abc12345", true);
        // The forgot link opens the code screen with flag "forget"; a correct code then opens the
        // password screen still flagged "forget".
        NewLogin4Aty login4 = open(NewLogin4Aty.class, throughLogin(mobile));
        click(login4, R.id.userlogin_forget);
        Intent intent = nextStarted(NewLogin3Aty.class);
        assertEquals("forget", intent.getStringExtra("flag"));
        NewLogin3Aty code = codeTyped(intent, mobile);
        click(code, R.id.usertlogin_commit);
        intent = nextStarted(NewLogin4Aty.class);
        assertEquals("forget", intent.getStringExtra("flag"));
        // the back arrow returns to the code screen of this phone
        click(open(NewLogin4Aty.class, intent), R.id.iv_back);
        Intent back = nextStarted(NewLogin3Aty.class);
        assertEquals(mobile, back.getStringExtra("phone"));
        assertEquals("forget", back.getStringExtra("flag"));

        // Two passwords are refused, each with its own toast and without a server call; only the
        // third reaches the server and is stored.
        NewLogin4Aty reset = open(NewLogin4Aty.class, intent);
        type(reset, R.id.userlogin_phone, "abc12");
        click(reset, R.id.usertlogin_commit);
        assertEquals(app.getString(R.string.psw_right), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.userlogin_phone, "12345678");
        click(reset, R.id.usertlogin_commit);
        assertEquals(app.getString(R.string.psw_right2), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.userlogin_phone, "newpass99");
        click(reset, R.id.usertlogin_commit);
        nextStarted(MainActivity.class);
        assertEquals("newpass99", server.state.userByMobile(mobile).password);
        assertSessionOf(mobile);
    }

    @Test
    public void job11_aStaleCodeSendsTheUserBackForANewOne() throws Exception {
        String mobile = nextPhone();
        server.createDriver(mobile, "abc12345", true);
        // "999999" is not a code the server sent to this phone, so the reset is refused, the user
        // goes back to the code screen and the stored password stays.
        Intent intent = new Intent(app, NewLogin4Aty.class).putExtra("phone", mobile).putExtra("flag", "forget")
                .putExtra("code", "999999");
        NewLogin4Aty reset = open(NewLogin4Aty.class, intent);
        type(reset, R.id.userlogin_phone, "newpass99");
        click(reset, R.id.usertlogin_commit);
        intent = nextStarted(NewLogin3Aty.class);
        assertEquals("forget", intent.getStringExtra("flag"));
        assertEquals("abc12345", server.state.userByMobile(mobile).password);
    }

    @Test
    public void job12_aCodeRegisteredAccountSetsAPasswordAndThenLogsInByIt() throws Exception {
        String mobile = nextPhone();
        // Registering by code alone leaves the server's password empty.
        click(codeTyped(throughLogin(mobile), mobile), R.id.usertlogin_commit);
        nextStarted(AuthenticationAty.class);
        assertEquals("", server.state.userByMobile(mobile).password);

        // back on the login screen (session cleared) the code-only account is asked to set a password
        Intent intent = throughLogin(mobile);
        assertEquals("shezhipsw", intent.getStringExtra("flag"));
        assertEquals(0, SPUtils.get(app, "uid", -1));
        NewLogin3Aty code = codeTyped(intent, mobile);
        click(code, R.id.usertlogin_commit);
        // After the code, the password screen comes next; the password typed there is stored on
        // the server and the session is kept.
        NewLogin4Aty set = open(NewLogin4Aty.class, nextStarted(NewLogin4Aty.class));
        type(set, R.id.userlogin_phone, "first123");
        click(set, R.id.usertlogin_commit);
        nextStarted(AuthenticationAty.class);
        assertEquals("first123", server.state.userByMobile(mobile).password);
        assertSessionOf(mobile);

        // and from then on logs in by password
        NewLogin4Aty login4 = open(NewLogin4Aty.class, throughLogin(mobile));
        type(login4, R.id.userlogin_phone, "first123");
        click(login4, R.id.usertlogin_commit);
        nextStarted(AuthenticationAty.class);
        assertSessionOf(mobile);
    }

    @Test
    public void job13_theDialCodeIsChosenFromTheSearchableCountryList() throws Exception {
        NewloginAty login = Robolectric.buildActivity(NewloginAty.class).setup().get();
        click(login, R.id.tv_quhao);
        // The dial-code tap starts the picker for a result; the test captures that request and
        // later feeds the picker's result back by hand.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SelectCountryAty.class.getName(), request.intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<SelectCountryAty> picker =
                Robolectric.buildActivity(SelectCountryAty.class, request.intent).setup();
        SelectCountryAty select = picker.get();
        ListView all = select.findViewById(R.id.lv_city);
        // The full list has one entry per item of country_code_list_ch.
        assertEquals(app.getResources().getStringArray(R.array.country_code_list_ch).length, all.getAdapter().getCount());

        // the letter index jumps to the countries of that letter
        View letters = select.findViewById(R.id.lv_letter);
        long t = SystemClock.uptimeMillis();
        // The touch lands at 12.5/26 of the letter bar's height, the middle of the 13th of 26
        // equal bands, which is M; the selection must be the first "m" entry, since the entry
        // before it starts with "l".
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 12.5f / 26, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int m = all.getSelectedItemPosition();
        assertTrue(((City) all.getAdapter().getItem(m)).getPinyi().startsWith("m"));
        assertTrue(((City) all.getAdapter().getItem(m - 1)).getPinyi().startsWith("l"));

        // search by pinyin, then by name
        type(select, R.id.et_search_input, "xianggang");
        ListView result = select.findViewById(R.id.lv_search_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(1, result.getAdapter().getCount());
        assertEquals("中国香港", ((City) result.getAdapter().getItem(0)).getName());
        type(select, R.id.et_search_input, "无此国家");
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_noresult).getVisibility());
        type(select, R.id.et_search_input, "香港");
        // Tapping the single "香港" result finishes the picker with RESULT_SELECTED and "852".
        result.performItemClick(null, 0, 0);

        assertTrue(select.isFinishing());
        assertEquals(SelectCountryAty.RESULT_SELECTED, shadowOf(select).getResultCode());
        Intent data = shadowOf(select).getResultIntent();
        assertEquals("852", data.getStringExtra(SelectCountryAty.PARAM_SELECTED_CITY));
        // Passing the result on by hand shows "852" on the login screen, which stays open with its
        // views in place.
        shadowOf(login).receiveResult(request.intent, shadowOf(select).getResultCode(), data);
        assertEquals("852", ((TextView) login.findViewById(R.id.tv_quhao)).getText().toString());
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.userlogin_phone));

        // the picker, once gone, takes its letter overlay (a window of its own) with it
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(select.getWindowManager());
        assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof TextView));
        picker.pause().stop().destroy();
        assertFalse(windows.getViews().stream().anyMatch(v -> v instanceof TextView));
    }
}
