/*
 * Robolectric tests of the Guide activity, each building it through create, start, resume and
 * visible. One checks that the pager and the dot row both hold four entries and that the
 * highlighted dot follows the page shown. The other clicks the login and register texts and reads
 * the started-for-result intents that Robolectric recorded.
 */
package cn.albevex.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.albevex.activity.Guide;
import cn.albevex.activity.Login;
import cn.albevex.activity.PhoneRegister;
import cn.albevex.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The first-run guide: its pages and the way on to an account. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Resource id that the i-th dot's drawable was created from, read from its Robolectric shadow;
     * the child must be an ImageView or the cast throws.
     */
    private static int dotOf(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesTurnWithOneHighlightedDot() {
        Guide guide = Robolectric.setupActivity(Guide.class);
        ViewPager pager = guide.findViewById(R.id.myViewPager);
        LinearLayout dots = guide.findViewById(R.id.guide_layout);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // yindao_bg_03 marks the current page, so page 0 starts highlighted.
        assertEquals(R.drawable.yindao_bg_03, dotOf(dots, 0));

        pager.setCurrentItem(2);
        // Only index 2 keeps yindao_bg_03; for i = 0, 1 and 3 the expected id is yindao_bg_02.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2 ? R.drawable.yindao_bg_03 : R.drawable.yindao_bg_02, dotOf(dots, i));
        }
    }

    @Test
    public void loginAndRegisterOpenTheirScreens() {
        Guide guide = Robolectric.setupActivity(Guide.class);
        guide.findViewById(R.id.tv_login).performClick();
        // Taking the recorded start removes it, so the read after the register click sees only
        // that one.
        ShadowActivity.IntentForResult login = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(500, login.requestCode);

        guide.findViewById(R.id.tv_register).performClick();
        ShadowActivity.IntentForResult register = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(PhoneRegister.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(500, register.requestCode);
    }
}
