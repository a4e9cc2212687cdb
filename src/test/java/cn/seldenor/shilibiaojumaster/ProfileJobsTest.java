/*
 * Robolectric tests, run with native graphics, drive the driver's profile screens against a stub
 * backend started for each test. They check both what the screens show and what the stub's user
 * record holds afterwards. Each test signs in a driver under a fresh phone number, opens a screen,
 * and acts through clicks, fed activity results and synthetic touches, idling the main looper so
 * posted work runs. Multi-step screens keep their steps in fragments that reuse view ids, so
 * lookups go through the shown fragment's view. Generated gradient images are fed in as camera,
 * album and face pictures, and a face check rejects their inverted copy.
 */
package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.ui.PrePictureActivity;
import cn.seldenor.apublic.shilibiaojumaster.ui.TackPictureActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.PasswordView;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.facelicense.OfflineFaceLivenessActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.AuthenticationAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyLoginPasswordActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.ModifyPhoneActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.MyRqcode;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;
import cn.seldenor.shilibiaojumaster.ui.activity.PersonalInfoActivity;
import cn.seldenor.thirdlibrary.shilibiaojumaster.ocr_ui.ui.camera.CameraActivity;
import stubserver.State;
import stubserver.StubServer;

import static cn.seldenor.shilibiaojumaster.Backend.await;
import static cn.seldenor.shilibiaojumaster.Backend.nextStarted;
import static cn.seldenor.shilibiaojumaster.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: profile and avatar, QR code, identity authentication, phone and password change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    /**
     * Seeded from the nano clock modulo 5000, so the starting number differs between runs;
     * nextPhone raises it before use and pads it to four digits while it stays below 10000.
     */
    private static int phone = (int) (System.nanoTime() % 5000);
    private StubServer server;
    private Application app;

    /**
     * Each test gets a stub backend from Backend.start and the Robolectric application, through
     * which the shadow lookups for popups, started activities and broadcasts go.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static String nextPhone() {
        // Pre-increments, so with phone at 41 the result is 13700000042; %04d pads short values,
        // so 7 becomes 0007.
        return "1370000" + String.format("%04d", ++phone);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown fragment's view (steps share view ids). */
    private static View shown(android.support.v4.app.FragmentActivity aty) {
        // Returns the view of the first fragment that is added and not hidden, so later lookups
        // stay within the current step; an AssertionError is thrown when no fragment qualifies.
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f.getView();
            }
        }
        throw new AssertionError("no fragment shown");
    }

    /** A picture with a pattern of its own: a gradient, inverted when asked. */
    private static BufferedImage picture(boolean inverted) {
        // Each pixel is an equal-channel grey: x spreads 0..254 across the width and every 20-row
        // band adds 40, wrapping at 256. For x=80, y=45 that is 127 + 80 = 207, or 48 when
        // inverted. Since g and 255 - g are never equal, every pixel of the inverted copy differs.
        // The image is wider than tall, which the rotation test relies on.
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 160; x++) {
                int g = (x * 255 / 160 + (y / 20) * 40) % 256;
                g = inverted ? 255 - g : g;
                img.setRGB(x, y, g << 16 | g << 8 | g);
            }
        }
        return img;
    }

    private static File jpeg(BufferedImage img, String name) throws Exception {
        // Written into the app's cache directory under the given name, replacing any earlier file
        // of that name; JPEG is lossy, so the file only approximates the gradient.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    private static Bitmap bitmap(BufferedImage img) {
        // Reads the pixels as packed ARGB ints, opaque for this RGB image type, and builds an
        // Android bitmap of the same size from them.
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return Bitmap.createBitmap(px, img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static UserEntry login(String mobile, String password) {
        // Calls the app's own login API and blocks for the first emitted result; only mobile and
        // password vary, the remaining arguments are fixed values, and callers read getStatus from
        // the entry.
        return ApiModel.getInstance().Login(mobile, password, "0", "0", "d", "h", "", "", "", "")
                .toBlocking().first();
    }

    private static void tap(View v) {
        // Sends a down and, 50 ms later, an up at the view's centre, in the parent's coordinates
        // since left and top are relative to it. Dispatching to the parent list lets the list's
        // own touch handling pick the item, and the parent must be a RecyclerView or the cast
        // fails. Idling the main looper afterwards runs what the click posted.
        long t = SystemClock.uptimeMillis();
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        RecyclerView parent = (RecyclerView) v.getParent();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * First checks that the camera option asks TackPictureActivity for the file avator.jpg. Then
     * the album option's ACTION_PICK is answered with a generated JPEG, and the test waits for the
     * stub user's avatar and the app's cached user to agree.
     */
    @Test
    public void avatarFromTheAlbumIsScaledUploadedAndAnnounced() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        PersonalInfoActivity aty = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals(d.mobile, ((TextView) aty.findViewById(R.id.personal_info_tv_tel)).getText().toString());
        click(aty.findViewById(R.id.personal_info_iv_head_img));
        // The same popup object is clicked again after the second head tap, so the test relies on
        // the screen reusing it.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.tv_take_photo));
        Intent camera = nextStarted(TackPictureActivity.class);
        assertEquals("avator.jpg", camera.getStringExtra(TackPictureActivity.EXTRA_FILE_NAME));

        click(aty.findViewById(R.id.personal_info_iv_head_img));
        click(pop.getContentView().findViewById(R.id.tv_select_album));
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File chosen = jpeg(picture(false), "album.jpg");
        // Feeds the pick result straight back to the activity as though the gallery had returned
        // the file URI.
        shadowOf(aty).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        await(() -> !d.avatar.isEmpty());
        await(() -> d.avatar.equals(App.getUser_2().getAvatar()));
        // The app announces the change with a broadcast whose action is spelled undateinfo.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "undateinfo".equals(i.getAction())));
        // The stub serves the upload at the stored URL; a width from 80 to 160 shows it was
        // neither enlarged past the 160-pixel source nor shrunk below half of it.
        BufferedImage uploaded = ImageIO.read(new java.net.URL(d.avatar));
        assertNotNull(uploaded);
        assertTrue(uploaded.getWidth() <= 160 && uploaded.getWidth() >= 80);
    }

    /**
     * The shot is 160 by 100; after setup and one recreate the file must read 100 by 160, so it
     * was turned a quarter once, whereas a second turn on recreation would restore 160 by 100.
     */
    @Test
    public void cameraPreviewTurnsThePictureOnceThoughTheScreenIsRecreated() throws Exception {
        File shot = jpeg(picture(false), "shot.jpg");
        Intent intent = new Intent(app, PrePictureActivity.class).putExtra("path", shot.getPath());
        Robolectric.buildActivity(PrePictureActivity.class, intent).setup().recreate();
        BufferedImage turned = ImageIO.read(shot);
        assertEquals(100, turned.getWidth());
        assertEquals(160, turned.getHeight());
    }

    /** The picture Glide put into the view (at the end of its cross-fade), null while it shows none. */
    private static Bitmap loaded(android.widget.ImageView v) {
        android.graphics.drawable.Drawable d = v.getDrawable();
        // Glide's cross-fade wraps the image in a TransitionDrawable whose layer 1 is the incoming
        // picture; getCurrent unwraps any state wrapper. Any other drawable, or none, yields null,
        // so callers can poll.
        if (d instanceof android.graphics.drawable.TransitionDrawable) {
            d = ((android.graphics.drawable.TransitionDrawable) d).getDrawable(1).getCurrent();
        }
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    /** The latest dialog, an AlertDialog of the support library. */
    private static android.support.v7.app.AlertDialog alert() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a support AlertDialog still showing, so polling on it
        // waits for one to appear.
        return d instanceof android.support.v7.app.AlertDialog && d.isShowing() ? (android.support.v7.app.AlertDialog) d : null;
    }

    private static String message(android.support.v7.app.AlertDialog d) {
        // The support AlertDialog puts its message in the platform's android.R.id.message text
        // view.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Opens MyRqcode from the intent the QR row started, then checks the phone, the grade label
     * and what the decoded image says.
     */
    @Test
    public void myQrCodeShowsTheCodeImagePhoneAndGrade() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(info.findViewById(R.id.personal_info_group_qrcode));
        MyRqcode aty = Robolectric.buildActivity(MyRqcode.class, nextStarted(MyRqcode.class)).setup().get();
        assertEquals(d.mobile, ((TextView) aty.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("普通骑手", ((TextView) aty.findViewById(R.id.tv_rename)).getText().toString());
        android.widget.ImageView qr = aty.findViewById(R.id.iv_qrcode);
        await(() -> loaded(qr) != null);
        Bitmap code = loaded(qr);
        // Copies the Glide bitmap's pixels row by row into an int array for ZXing's luminance
        // source and hybrid binarizer.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // the multi reader tries every triple of finder patterns, so a lookalike in the data does not hide the code
        assertEquals(server.getBaseUrl() + "web/share-invitation/" + d.id,
                new QRCodeMultiReader().decodeMultiple(scanned)[0].getText());
    }

    /**
     * Runs all three authentication steps with the face step on: ID card photo and details, face
     * liveness failing then passing, then vehicle choice and the agreement box, ending on
     * MainActivity.
     */
    @Test
    public void newDriverPassesTheThreeAuthenticationStepsAndReachesTheMainScreen() throws Exception {
        // Turns the face step on for this test; the test's last line sets it back to false.
        SPUtils.put(app, "faceconfig", true);
        State.User d = Backend.signedInDriver(nextPhone(), false);
        AuthenticationAty aty = Robolectric.buildActivity(AuthenticationAty.class).setup().get();
        View one = shown(aty);
        click(one.findViewById(R.id.authentication_identity_card_zm));
        Intent photo = nextStarted(CameraActivity.class);
        // CameraActivity is built from the intent the card button started; it in turn starts the
        // system capture intent, whose thumbnail is returned in the data extra.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, photo).setup().get();
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(picture(false))));
        assertEquals(CameraActivity.RESULT_CODE_PICTURE, shadowOf(camera).getResultCode());
        // The camera's own result code and intent are passed on to the authentication screen, as
        // the system would deliver them.
        shadowOf(aty).receiveResult(photo, CameraActivity.RESULT_CODE_PICTURE, shadowOf(camera).getResultIntent());
        await(() -> one.findViewById(R.id.rl_identity_information).getVisibility() == View.VISIBLE);

        ((EditText) one.findViewById(R.id.driver_auth_relaname)).setText("Zhang San");
        ((EditText) one.findViewById(R.id.driver_auth_idcard)).setText("11010519491231002X");
        click(one.findViewById(R.id.authentication_commit));
        // A Latin-script name is refused with the ralename_no_chinase message.
        assertEquals(aty.getString(R.string.ralename_no_chinase), toast());
        ((EditText) one.findViewById(R.id.driver_auth_relaname)).setText("张三");
        ((EditText) one.findViewById(R.id.driver_auth_idcard)).setText("110105194912310021");
        click(one.findViewById(R.id.authentication_commit));
        // This 18-character number ending in 1 is refused, while the same digits ending in X pass
        // at the next commit.
        assertEquals(aty.getString(R.string.idcard_no_error), toast());
        ((EditText) one.findViewById(R.id.driver_auth_idcard)).setText("11010519491231002X");
        click(one.findViewById(R.id.authentication_commit));
        // Success moves to another fragment, and the stub user then holds the name and a card
        // image.
        await(() -> shown(aty) != one);
        assertEquals("张三", d.realName);
        assertFalse(d.identityCardImg.isEmpty());

        View two = shown(aty);
        click(two.findViewById(R.id.authentication_commit));
        // The second step's commit starts the liveness screen, whose RESULT_FACE result carries
        // the best image's path.
        Intent faceIntent = nextStarted(OfflineFaceLivenessActivity.class);
        // The inverted picture is given first and fails, unlike the plain picture the card was
        // taken with.
        shadowOf(aty).receiveResult(faceIntent, OfflineFaceLivenessActivity.RESULT_FACE,
                new Intent().putExtra("bestimage_path", jpeg(picture(true), "face1.jpg").getPath()));
        await(() -> alert() != null);
        android.support.v7.app.AlertDialog failed = alert();
        assertEquals(aty.getString(R.string.nuclear_body_is_fail), message(failed));
        click(failed.getButton(DialogInterface.BUTTON_POSITIVE));
        // Gives time for any step change before checking that the failure leaves step two shown
        // and faceRecognition at 0.
        Backend.settle(300);
        assertEquals(two, shown(aty));
        assertEquals(0, d.faceRecognition);

        shadowOf(aty).receiveResult(faceIntent, OfflineFaceLivenessActivity.RESULT_FACE,
                new Intent().putExtra("bestimage_path", jpeg(picture(false), "face2.jpg").getPath()));
        // Waits for a new dialog, because the failed one can still be the latest.
        await(() -> alert() != null && alert() != failed);
        android.support.v7.app.AlertDialog passed = alert();
        assertEquals(aty.getString(R.string.nuclear_body_is_successful), message(passed));
        click(passed.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> shown(aty) != two);
        assertEquals(1, d.faceRecognition);

        View three = shown(aty);
        RecyclerView vehicles = three.findViewById(R.id.rv_instrument);
        // Measuring and laying out at 900 by 600 creates the rows as children; child 1 is the
        // second vehicle, which is why vehicle_two is expected.
        vehicles.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        vehicles.layout(0, 0, 900, 600);
        tap(vehicles.getChildAt(1));
        click(three.findViewById(R.id.authentication_commit));
        // Without the agreement box ticked, the commit only shows
        // please_check_the_user_agreement_box.
        assertEquals(aty.getString(R.string.please_check_the_user_agreement_box), toast());
        ((android.widget.CheckBox) three.findViewById(R.id.checkbox)).setChecked(true);
        click(three.findViewById(R.id.authentication_commit));
        nextStarted(MainActivity.class);
        assertEquals(1, d.certifyErrand);
        assertEquals(aty.getString(R.string.vehicle_two), d.vehicle);
        // No experience row was tapped, so experience_in_distribution_one is what gets stored.
        assertEquals(aty.getString(R.string.experience_in_distribution_one), d.workExperience);
        SPUtils.put(app, "faceconfig", false);
    }

    /**
     * A driver whose real name is already set is signed in again with that record, so the screen
     * opens on its last step; back must lead straight to the step with the card button.
     */
    @Test
    public void withoutTheFaceStepBackGoesFromTheLastStepToTheFirstAndARecreatedScreenShowsOneStep() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), false);
        d.realName = "张三";
        Backend.signedInDriver(d);
        org.robolectric.android.controller.ActivityController<AuthenticationAty> c =
                Robolectric.buildActivity(AuthenticationAty.class).setup();
        View three = shown(c.get());
        click(c.get().findViewById(R.id.iv_back));
        assertTrue(shown(c.get()) != three);
        assertNotNull(shown(c.get()).findViewById(R.id.authentication_identity_card_zm));

        Backend.recreatedShowsOne(c, 2);
    }

    /**
     * Changes the phone number through three steps: the new number, a slider captcha, then the SMS
     * code the stub records. The app must log out to the login screen, and the new number must log
     * in.
     */
    @Test
    public void changedPhoneNumberLogsOutAndLogsIn() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        String newPhone = nextPhone();
        ModifyPhoneActivity aty = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        View one = shown(aty);
        ((EditText) one.findViewById(R.id.modefication_phone_newphone)).setText(newPhone.substring(1));
        click(one.findViewById(R.id.modefication_phone_next));
        assertEquals(aty.getString(R.string.phone_right), toast());
        ((EditText) one.findViewById(R.id.modefication_phone_newphone)).setText(newPhone);
        click(one.findViewById(R.id.modefication_phone_next));

        View two = shown(aty);
        assertTrue(two != one);
        com.mcxtzhang.captchalib.SwipeCaptchaView captcha = two.findViewById(R.id.swipeCaptchaView);
        SeekBar bar = two.findViewById(R.id.dragBar);
        // The captcha and seek bar need a laid-out width before the gap position and drag distance
        // mean anything.
        await(() -> captcha.getWidth() > 0 && bar.getWidth() > 0);
        // mCaptchaX is the captcha's private gap position, read by reflection so the second drag
        // can land on it after a drag to 0 has failed.
        java.lang.reflect.Field gap = captcha.getClass().getDeclaredField("mCaptchaX");
        gap.setAccessible(true);
        drag(bar, 0);
        assertEquals(aty.getString(R.string.authentication_failed), toast());
        drag(bar, gap.getInt(captcha));
        assertEquals(aty.getString(R.string.congratulations_on_successful_verification), toast());

        await(() -> server.lastCode(newPhone) != null);
        View three = shown(aty);
        ((PasswordView) three.findViewById(R.id.pw_psw)).setPassword(server.lastCode(newPhone));
        click(three.findViewById(R.id.modefication_next));
        nextStarted(NewloginAty.class);
        // Passing true as the default means a false result must have been stored.
        assertEquals(false, SPUtils.get(app, "isLogin", true));
        assertEquals(newPhone, d.mobile);
        // 123456 is the password drivers from signedInDriver log in with, as the password test
        // also shows.
        assertEquals(200, login(newPhone, "123456").getStatus());
    }

    @Test
    public void aRecreatedPhoneChangeScreenShowsOneStep() throws Exception {
        Backend.signedInDriver(nextPhone(), true);
        Backend.recreatedShowsOne(Robolectric.buildActivity(ModifyPhoneActivity.class).setup(), 3);
    }

    /** Drags the seek bar's thumb from its start to the given progress (as set against max) and lets go. */
    private static void drag(SeekBar bar, int progress) {
        // Touches down at the track's left padding, moves to the point for the progress, releases,
        // then idles the main looper. The track is the width less both paddings, so with width
        // 600, paddings 20, max 100 and progress 25, x = 20 + 560 × 25 / 100 = 160. It assumes the
        // thumb starts at progress 0.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x0 = bar.getPaddingLeft();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * (float) progress / bar.getMax();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen sends a code when it opens, so the test waits for the stub to hold one. An empty
     * code gets please_input_verification_code. The new password 654321 then replaces 123456, and
     * logging in with 123456 returns status 1.
     */
    @Test
    public void changedLoginPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        ModifyLoginPasswordActivity aty = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
        await(() -> server.lastCode(d.mobile) != null);
        View one = shown(aty);
        click(one.findViewById(R.id.modefication_next));
        assertEquals(aty.getString(R.string.please_input_verification_code), toast());
        ((PasswordView) one.findViewById(R.id.pw_psw)).setPassword(server.lastCode(d.mobile));
        click(one.findViewById(R.id.modefication_next));
        View two = shown(aty);
        assertTrue(two != one);
        ((EditText) two.findViewById(R.id.modefication_pas)).setText("654321");
        click(two.findViewById(R.id.usertlogin_next));
        // The screen finishes itself once the new password is accepted.
        await(aty::isFinishing);
        assertEquals(200, login(d.mobile, "654321").getStatus());
        assertEquals(1, login(d.mobile, "123456").getStatus());
    }

    @Test
    public void aRecreatedPasswordChangeScreenShowsOneStep() throws Exception {
        Backend.signedInDriver(nextPhone(), true);
        Backend.recreatedShowsOne(Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup(), 2);
    }
}
