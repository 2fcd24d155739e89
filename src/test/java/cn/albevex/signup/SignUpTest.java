/*
 * Covers signing up for an activity and the sponsor's sign-up management under Robolectric. The
 * logged-in user is uid 1001. openDetail builds ActivityDetail for an activity_id and waits for it
 * to load. Clicks lead to the sign-up form, the management screen or the comments, each taken with
 * Screens.next(). The tests check the toasts, the result intents, the rows in the tagged pager
 * tabs, and the stored act_signups rows. The backend is started in setUp and stopped in tearDown.
 * Some tests change stored rows behind an open screen to check that a reload picks up the change.
 */
package cn.albevex.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.activity.ActivityDetail;
import cn.albevex.activityparts.activity.MyActivity;
import cn.albevex.activityparts.activity.PartSignUpActivity;
import cn.albevex.activityparts.activity.SignUpMgrActivity;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/**
 * Signing up for an activity and managing the sign-ups, against the backend stand-in (seed: 1001
 * sponsors 201, where 1002 waits for review; 203 has no sign-ups).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SignUpTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}", LoginUserInfoBean.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ActivityDetail openDetail(String id) {
        Intent intent = new Intent(app, ActivityDetail.class).putExtra("activity_id", id);
        // setup() runs create, start and resume, and the wait lets the detail's request return.
        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
        Screens.settle(1500);
        return detail;
    }

    @Test
    public void theFilledFormSignsTheUserUp() {
        ActivityDetail detail = openDetail("203");
        assertTrue(Screens.texts(detail).contains("新手爸妈沙龙"));
        // Activity 203 has no sign-ups, so the button opens PartSignUpActivity with the user's
        // phone prefilled.
        detail.findViewById(R.id.bt_sign_up).performClick();
        Activity form = Screens.next();
        Screens.settle(1500);
        assertTrue(form instanceof PartSignUpActivity);
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.old_phone_et)).getText().toString());

        // Rows are reached by child position, so the list has to be laid out. Row 1 takes typed
        // text, while row 2 opens a dialog whose sure_img confirms the choice.
        ListView fields = (ListView) form.findViewById(R.id.sign_up_listView);
        ((EditText) fields.getChildAt(1).findViewById(R.id.et_value)).setText("小米妈妈");
        fields.performItemClick(fields.getChildAt(2), 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_img).performClick();
        ((CheckBox) form.findViewById(R.id.xieyi_cb)).setChecked(true);
        form.findViewById(R.id.bt_submit).performClick();
        Screens.settle(1500);

        assertEquals("报名成功，请等待审核.", ShadowToast.getTextOfLatestToast());
        // The form returns result code 110 with isSuccess set. The stored sign-up records the
        // dialog's choice as 宝宝性别：1.
        assertEquals(110, shadowOf(form).getResultCode());
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("isSuccess", false));
        assertTrue(backend.store().list("act_signups").toString().contains("宝宝性别：1"));

        // The joined tab (position 1) of a freshly built My activities screen now lists the
        // activity.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        Screens.settle(1500);
        View joined = my.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ac_pager + ":1").getView();
        assertTrue(Screens.texts(joined).contains("新手爸妈沙龙"));
    }

    @Test
    public void theSponsorPassesASignUpWhichMovesToThePassedTab() {
        // 1001 sponsors 201, so the detail's button reads 报名管理 and opens the management screen
        // instead of the form.
        ActivityDetail detail = openDetail("201");
        TextView manage = (TextView) detail.findViewById(R.id.bt_sign_up);
        assertEquals("报名管理", manage.getText().toString());
        manage.performClick();
        FragmentActivity mgr = (FragmentActivity) Screens.next();
        Screens.settle(1500);
        assertTrue(mgr instanceof SignUpMgrActivity);
        View pending = tab(mgr, 0);
        assertTrue(Screens.texts(pending).contains("豆豆爸爸"));

        // Passing moves the row from the pending tab (0) to the passed tab (1).
        pending.findViewById(R.id.tv_pass).performClick();
        Screens.settle(1500);
        assertFalse(Screens.texts(tab(mgr, 0)).contains("豆豆爸爸"));
        assertTrue(Screens.texts(tab(mgr, 1)).contains("豆豆爸爸"));

        // Refused, the sign-up no longer counts on the activity's page.
        assertTrue(Screens.texts(detail).contains("(已经报名1人，剩余名额2人)"));
        // Before the refusal the page reads 1 signed up with 2 places left. After refusing from
        // the passed tab, a newly opened detail reads 0 signed up with 2 places still left.
        tab(mgr, 1).findViewById(R.id.tv_refuse).performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(openDetail("201")).contains("(已经报名0人，剩余名额2人)"));
    }

    @Test
    public void pullingThePendingTabDropsASignUpHandledElsewhere() {
        openDetail("201").findViewById(R.id.bt_sign_up).performClick();
        FragmentActivity mgr = (FragmentActivity) Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.texts(tab(mgr, 0)).contains("豆豆爸爸"));

        // The stored sign-up's check is changed while the screen is open, so only a reload can
        // drop the row.
        backend.store().find("act_signups", "aid", "201", "uid", "1002").addProperty("check", "N");
        View list = tab(mgr, 0).findViewById(R.id.listview);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. Down at y
        // 10, a move to y 1000 and up make a long downward drag that pulls the list to refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 1000, 0));
        Screens.settle(1500);
        assertFalse(Screens.texts(tab(mgr, 0)).contains("豆豆爸爸"));
    }

    @Test
    public void theCommentsOfAnActivityAreListedWithTheirCount() {
        ActivityDetail detail = openDetail("201");
        // The detail shows one comment in its count, and the comment screen shows the same total
        // and the text.
        assertTrue(Screens.texts(detail).contains("评论（1）"));
        detail.findViewById(R.id.tv_comment).performClick();
        Activity comments = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.texts(comments).contains("共1条评论"));
        assertTrue(Screens.texts(comments).contains("请问可以带宝宝来吗？"));
        comments.onBackPressed();
        // Back sets a result whose number extra carries the comment count as a string.
        assertEquals("1", shadowOf(comments).getResultIntent().getStringExtra("number"));
    }

    /** The view of tab i of the sign-up management. */
    private static View tab(FragmentActivity mgr, int i) {
        // Same android:switcher:<pager id>:<position> tag scheme, here for the viewpager of
        // SignUpMgrActivity.
        return mgr.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    @Test
    public void theSignUpFormOpenedWithoutItsActivityCloses() {
        org.robolectric.android.controller.ActivityController<PartSignUpActivity> form =
                Robolectric.buildActivity(PartSignUpActivity.class).setup();
        // Built with no intent extras, the form finishes already during setup. destroy() completes
        // its lifecycle.
        assertTrue(form.get().isFinishing());
        form.destroy();
    }
}
