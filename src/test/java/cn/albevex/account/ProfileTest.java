/*
 * Covers completing a new member's profile, the home screen's Mine tab and the editing screens,
 * against a backend server started before each test and stopped after it. Test members are added
 * straight to the server's store, and the tests read the server's changes back from those records.
 * Screens are driven by taps, and each started screen is built with Accounts.open, its result
 * handed back with returnTo or receiveResult, and the test waits on the looper until the backend's
 * answer shows. Pictures are real bitmaps written to files, which the native graphics mode lets
 * the screens decode. The static MMApplication.currentTab is reset after each test because
 * openMine changes it.
 */
package cn.albevex.account;

import static cn.albevex.account.Accounts.logIn;
import static cn.albevex.account.Accounts.open;
import static cn.albevex.account.Accounts.pickCity;
import static cn.albevex.account.Accounts.returnTo;
import static cn.albevex.account.Accounts.toast;
import static cn.albevex.account.Accounts.type;
import static cn.albevex.account.Accounts.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.EditUserinfo;
import cn.albevex.activity.HeadImage;
import cn.albevex.activity.ImageRotate;
import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.ModifyUserName;
import cn.albevex.activity.PerfectInfo;
import cn.albevex.activity.R;
import cn.albevex.activity.Setting;
import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.start.Screens;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.view.WheelView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stub.backend.BackendServer;

/** The profile: completing it after login, the Mine tab, and editing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * The application the screens use, so PrefsUtil values read here are the ones the screens
     * wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startBackend() {
        // Each test gets its own server, so records added or edited here are gone before the next
        // test.
        server = Accounts.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
        // openMine switches the home screen to the Mine tab; without this reset the static would
        // make the next test's home screen open there.
        MMApplication.currentTab = 0;
    }

    /** A new member (uid 1003, "新妈妈", password 111111) with no baby status and a made-up name. */
    private JsonObject addNewMember() {
        // The lenient JSON, with unquoted keys and single quotes, is accepted by JsonParser; an
        // empty bb_type sends this member to PerfectInfo after login, and is_rand '1' makes Mine
        // show the placeholder name.
        JsonObject u = JsonParser.parseString("{uid:'1003',username:'新妈妈',password:'111111',hash:'h1003',"
                + "bb_type:'',is_rand:'1',bind:0,credits:0,is_avatar:'0',is_midnightnotice:'1',cityname:''}").getAsJsonObject();
        // The tests then read the backend's edits to this member straight from the returned
        // object.
        server.store().list("users").add(u);
        return u;
    }

    /** The Mine tab of the home screen, with the user's card loaded. */
    private MMHomeActivity openMine() {
        MMHomeActivity home = org.robolectric.Robolectric.buildActivity(MMHomeActivity.class).setup().get();
        home.findViewById(R.id.tbMy).performClick();
        // leveltitle can be missing until the Mine tab's view exists and stays empty until the
        // user's card has come back from the backend, hence both checks.
        until(() -> home.findViewById(R.id.leveltitle) != null
                && ((TextView) home.findViewById(R.id.leveltitle)).length() > 0);
        return home;
    }

    /** Taps the Mine list at position: 0 is the user's card, 1-7 the rows. */
    private static Intent tap(Activity home, int position) {
        ListView list = home.findViewById(R.id.listview);
        // getNextStartedActivity also takes the intent off the queue, so each tap sees only the
        // screen it started itself.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void profileIsCompletedAfterLogin() {
        JsonObject member = addNewMember();
        // A member with no baby status is sent from the login straight to PerfectInfo.
        PerfectInfo perfect = open(logIn("新妈妈", "111111"), PerfectInfo.class);
        perfect.findViewById(R.id.ll_havebaby).performClick();
        // Confirming the dialog as it opens keeps its default choice, which the checks below
        // expect to be bb_type "3" with today's date as the birthday.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_img).performClick();
        perfect.findViewById(R.id.city_lay).performClick();
        // City row 1 must come back as "上海".
        pickCity(perfect, 1);
        perfect.findViewById(R.id.bt_done).performClick();
        until(perfect::isFinishing);

        assertEquals("完善信息成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(perfect).getResultCode());
        assertEquals("3", member.get("bb_type").getAsString());
        // Locale.US keeps the digits ASCII, matching the date format stored on the server.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), member.get("bb_birthday").getAsString());
        assertEquals("上海", member.get("cityname").getAsString());
    }

    @Test
    public void mineTabShowsTheCardAndOpensItsRows() {
        logIn("小米妈妈", "123456");
        MMHomeActivity home = openMine();
        assertEquals("小米妈妈", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        assertEquals("进阶妈妈", ((TextView) home.findViewById(R.id.leveltitle)).getText().toString());
        assertTrue(Screens.texts(home).contains("怀孕中"));

        assertEquals(EditUserinfo.class.getName(), tap(home, 0).getComponent().getClassName());
        // Row 1 opens the status setting with set_user_status_key true, and row 7 opens Setting.
        assertTrue(tap(home, 1).getBooleanExtra("set_user_status_key", false));
        assertEquals(Setting.class.getName(), tap(home, 7).getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedCutAndUploaded() throws IOException {
        logIn("小米妈妈", "123456");
        MMHomeActivity home = openMine();
        home.findViewById(R.id.my_item_user_head).performClick();
        // Item 1 of the avatar dialog picks from the album, while item 0 (used in the last test)
        // takes a photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "photo.png");
        // A 400x300 PNG in the cache directory is handed back as if the album had picked it.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The album pick leads to HeadImage; once its result is back, the upload is done when the
        // "pic" preference holds an /upload/ path and the server marks is_avatar "1".
        HeadImage crop = open(home, HeadImage.class);
        crop.findViewById(R.id.ok_btn).performClick();
        returnTo(home, crop);
        until(() -> PrefsUtil.getString(app, "pic").contains("/upload/"));
        assertEquals("1", server.store().find("users", "uid", "1001").get("is_avatar").getAsString());
    }

    @Test
    public void madeUpNameIsReplacedFromTheMineTab() {
        addNewMember();
        logIn("新妈妈", "111111");
        MMHomeActivity home = openMine();
        TextView name = home.findViewById(R.id.user_name);
        // The placeholder text is what Mine shows for a member whose name was made up (is_rand
        // "1").
        assertEquals("还没有设置用户名哦", name.getText().toString());
        name.performClick();
        ModifyUserName modify = open(home, ModifyUserName.class);
        type(modify, R.id.input_name, "糖糖妈");
        modify.findViewById(R.id.bt_save).performClick();
        until(modify::isFinishing);
        // The saved name reaches the home screen only with this result; afterwards the name text
        // is updated and the stored is_rand becomes "0".
        returnTo(home, modify);
        assertEquals("糖糖妈", name.getText().toString());
        assertEquals("0", PrefsUtil.getString(app, "is_rand"));
    }

    @Test
    public void profileEditsReachTheBackend() {
        // The server's own record of uid 1002, read after each edit to see what the backend
        // received.
        JsonObject user = server.store().find("users", "uid", "1002");
        logIn("豆豆爸爸", "654321");
        EditUserinfo edit = org.robolectric.Robolectric.buildActivity(EditUserinfo.class).setup().get();
        // Edits start only after the screen has loaded the profile, which shows as "未绑定" while the
        // record's bind is 0.
        until(() -> "未绑定".contentEquals(((TextView) edit.findViewById(R.id.tv_phone)).getText()));

        edit.findViewById(R.id.women_status_lay).performClick();
        Dialog statusDialog = ShadowDialog.getLatestDialog();
        ((WheelView) statusDialog.findViewById(R.id.posts_circle)).setCurrentItem(0);
        statusDialog.findViewById(R.id.sure_img).performClick();
        until(() -> "提交成功".equals(toast()));
        assertEquals("1", user.get("bb_type").getAsString());
        assertEquals("备孕中", ((TextView) edit.findViewById(R.id.status_tv)).getText().toString());

        edit.findViewById(R.id.city_lay).performClick();
        // City row 4 must reach both the screen and the server record as "杭州".
        pickCity(edit, 4);
        until(() -> "杭州".contentEquals(((TextView) edit.findViewById(R.id.city_tv)).getText()));
        assertEquals("杭州", user.get("cityname").getAsString());

        edit.findViewById(R.id.ll_phone).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(WebViewDetail.class.getName(), bind.intent.getComponent().getClassName());
        assertTrue(bind.intent.getStringExtra("urlpath").contains("bind_phone_url"));
        // The binding is marked done in the store before the web screen returns, so the profile
        // reloaded after the result shows "已绑定".
        user.addProperty("bind", 1);
        shadowOf(edit).receiveResult(bind.intent, Activity.RESULT_OK, null);
        until(() -> "已绑定".contentEquals(((TextView) edit.findViewById(R.id.tv_phone)).getText()));
    }

    /** A photo taken now is turned upright in ImageRotate, cut square in HeadImage and uploaded. */
    @Test
    public void photoTakenForTheAvatarIsTurnedCutAndUploaded() throws IOException {
        logIn("小米妈妈", "123456");
        EditUserinfo edit = org.robolectric.Robolectric.buildActivity(EditUserinfo.class).setup().get();
        edit.findViewById(R.id.ll_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        // The camera writes to the Uri the screen passed as EXTRA_OUTPUT, so the test writes a
        // 300x400 JPEG there and returns RESULT_OK without data.
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(output.getPath()));
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ImageRotate rotate = open(edit, ImageRotate.class);
        // One turn and then OK; handing that result back makes the screen start HeadImage with the
        // turned picture.
        rotate.findViewById(R.id.rotate_btn).performClick();
        rotate.findViewById(R.id.ok_btn).performClick();
        returnTo(edit, rotate);
        HeadImage crop = open(edit, HeadImage.class);
        crop.findViewById(R.id.ok_btn).performClick();
        returnTo(edit, crop);
        // As with the album path, the upload has finished once the "pic" preference holds an
        // /upload/ path.
        until(() -> PrefsUtil.getString(app, "pic").contains("/upload/"));
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals("1", server.store().find("users", "uid", "1001").get("is_avatar").getAsString());
    }
}
