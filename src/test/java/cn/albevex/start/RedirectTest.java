/*
 * Robolectric tests that build RedirectActivity from the extras a tapped push carries and check
 * the screen it starts. push_type "5" opens a web page, "17" the home screen on the find tab, "2"
 * a thread at a reply, and "6" the talks page of the messages. The last two tests start a local
 * BackendServer themselves, log a user in, and stop the server once the page has settled.
 */
package cn.albevex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.RadioButton;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.MyMessageList;
import cn.albevex.activity.R;
import cn.albevex.activity.RedirectActivity;
import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.fragment.FindFragment;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.util.MMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonParser;

import stub.backend.BackendServer;

/** A tapped push arrives at RedirectActivity, which opens what the push points at. */
@RunWith(RobolectricTestRunner.class)
public class RedirectTest {

    @Test
    public void webPushOpensThePage() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), RedirectActivity.class)
                .putExtra("push_type", "5").putExtra("url", "http://127.0.0.1:8765/page/baike").putExtra("title", "孕期百科");
        // setup() runs create through visible, so RedirectActivity has acted before the started
        // intent is read.
        RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, push).setup().get();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewDetail.class.getName(), page.getComponent().getClassName());
        // The push's url and title reach WebViewDetail as the urlpath and title extras.
        assertEquals("http://127.0.0.1:8765/page/baike", page.getStringExtra("urlpath"));
        assertEquals("孕期百科", page.getStringExtra("title"));
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void tabPushOpensTheHomeScreenOnThatTab() {
        // currentTab is static, so it is reset to keep an earlier test's tab from deciding which
        // fragment shows.
        MMApplication.currentTab = 0;
        Intent push = new Intent(RuntimeEnvironment.getApplication(), RedirectActivity.class).putExtra("push_type", "17");
        Robolectric.buildActivity(RedirectActivity.class, push).setup();

        // Building the started home screen is what creates its fragments.
        MMHomeActivity home = (MMHomeActivity) Screens.next();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.body_frame) instanceof FindFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.tbFind)).isChecked());
    }

    @Test
    public void replyPushOpensTheThreadAtTheReply() {
        BackendServer backend = Screens.backend();
        Screens.logIn("{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}");
        // Adds a reply by 1002 in thread 1; the push below names it by pid 9001.
        backend.store().list("post_replies").add(JsonParser.parseString(
                "{pid:'9001',tid:'1',uid:'1002',author:'豆豆爸爸',message:'我也在备孕',position:'2',dateline:'1735776000'}"));
        Intent push = new Intent(RuntimeEnvironment.getApplication(), RedirectActivity.class).putExtra("push_type", "2")
                .putExtra("tid", "1").putExtra("pid", "9001").putExtra("fid", "1").putExtra("site", "mmq");
        Robolectric.buildActivity(RedirectActivity.class, push).setup();

        DetailActivity thread = (DetailActivity) Screens.next();
        Screens.settle(1500);
        // The server is stopped after the settle, once the thread's requests have come back.
        backend.stop();
        // The reply box is aimed at the author of the reply that the push named.
        assertEquals("回复豆豆爸爸 :", ((TextView) thread.findViewById(R.id.reply_tx)).getText().toString());
    }

    @Test
    public void talkPushOpensTheTalksOfTheMessages() {
        BackendServer backend = Screens.backend();
        Screens.logIn("{\"uid\":\"1002\",\"username\":\"豆豆爸爸\",\"hash\":\"h1002\",\"is_rand\":\"0\"}");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), RedirectActivity.class).putExtra("push_type", "6");
        Robolectric.buildActivity(RedirectActivity.class, push).setup();

        // Screens.next builds MyMessageList from the recorded intent; the talks page, index 2, is
        // already selected before anything loads.
        MyMessageList messages = (MyMessageList) Screens.next();
        ViewPager pager = messages.findViewById(R.id.message_view_pager);
        assertEquals(2, pager.getCurrentItem());
        Screens.settle(1500);
        backend.stop();
        // 1002's seeded talk shows once the backend has answered.
        assertTrue(Screens.texts(messages).contains("今天带豆豆去打了疫苗，没哭！"));
    }
}
