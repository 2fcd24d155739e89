package cn.albevex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.RedirectActivity;
import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.fragment.FindFragment;
import cn.albevex.util.MMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push arrives at RedirectActivity, which opens what the push points at. */
@RunWith(RobolectricTestRunner.class)
public class RedirectTest {

    @Test
    public void webPushOpensThePage() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), RedirectActivity.class)
                .putExtra("push_type", "5").putExtra("url", "http://127.0.0.1:8765/page/baike").putExtra("title", "孕期百科");
        RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, push).setup().get();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewDetail.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/page/baike", page.getStringExtra("urlpath"));
        assertEquals("孕期百科", page.getStringExtra("title"));
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void tabPushOpensTheHomeScreenOnThatTab() {
        MMApplication.currentTab = 0;
        Intent push = new Intent(RuntimeEnvironment.getApplication(), RedirectActivity.class).putExtra("push_type", "17");
        Robolectric.buildActivity(RedirectActivity.class, push).setup();

        MMHomeActivity home = (MMHomeActivity) Screens.next();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.body_frame) instanceof FindFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.tbFind)).isChecked());
    }
}
