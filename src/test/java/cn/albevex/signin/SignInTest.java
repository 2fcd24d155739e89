package cn.albevex.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.SignInActivity;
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
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The daily sign-in against the backend stand-in (seed: 1001 has 120 points). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SignInTest {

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

    @Test
    public void signingInEarnsPointsOnceADay() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Screens.settle(1500);
        TextView button = (TextView) signIn.findViewById(R.id.daka);
        assertEquals("打卡", button.getText().toString());
        assertTrue(Screens.texts(signIn).contains("我的积分120"));

        signIn.findViewById(R.id.iv_sign_in).performClick();
        Screens.settle(1500);
        assertEquals("已打卡", button.getText().toString());
        assertTrue(Screens.texts(signIn).contains("我的积分125"));
        PopupWindow reward = shadowOf(app).getLatestPopupWindow();
        assertTrue(Screens.texts(reward.getContentView()).contains("+5个积分"));

        reward.getContentView().performClick();
        assertFalse(reward.isShowing());
        signIn.findViewById(R.id.iv_sign_in).performClick();
        Screens.settle(1500);
        assertTrue(Screens.texts(signIn).contains("我的积分125"));
        assertEquals(125, backend.store().find("users", "uid", "1001").get("credits").getAsInt());
    }
}
