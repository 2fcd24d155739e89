/*
 * Drives a circle's ranking screen end to end under Robolectric. A circle screen is built for fid
 * 1, and a tap on its header icons opens the red-people screen. The test reads the ranked rows and
 * the user's own rank line before and after a sign-in, then checks the masters page and the rules
 * banner. setUp starts a fresh backend and logs in uid 1001, and tearDown stops the backend.
 * Screens.next() takes the activity the last click started, and Screens.settle waits for replies
 * before texts are read.
 */
package cn.albevex.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;

import cn.albevex.activity.MasterTangRule;
import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.RedPeopleActivity;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.backend.BackendServer;

/**
 * A circle's ranking, opened from the circle's red people (seed fid 1: 1002 has 52 points, 1001
 * has 50, 1002 is its red person).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class RankTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Screens.backend();
        // The log-in must happen before any screen is built, so that the own-rank line is computed
        // for uid 1001.
        Screens.logIn("{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signingInOnTheRankingMovesTheUserUp() {
        PostsListEntry entry = new PostsListEntry(0);
        entry.setFid("1");
        entry.setFidName("备孕交流");
        entry.setSite("mmq");
        PostsListActivity circle = Robolectric.buildActivity(PostsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostsListActivity.class).putExtra("entry", entry)).setup().get();
        // Waits for the circle's data so the header's icon row is filled before it is counted and
        // tapped.
        Screens.settle(1000);
        // The circle's header shows its red people; a tap opens the ranking.
        ViewGroup icons = (ViewGroup) circle.topHeader.iconLayout.getChildAt(0);
        assertEquals(2, icons.getChildCount());
        icons.performClick();
        RedPeopleActivity screen = (RedPeopleActivity) Screens.next();
        Screens.settle(1500);
        List<String> texts = Screens.texts(screen);
        // Order is checked by position among the collected texts: 52 points ranks above 50 before
        // the sign-in.
        assertTrue(texts.toString(), texts.indexOf("1. 豆豆爸爸") < texts.indexOf("2. 小米妈妈"));
        assertTrue(texts.contains("我的排名：第2名，活跃度50"));

        Button signIn = (Button) screen.findViewById(R.id.btn_sign_in);
        signIn.performClick();
        Screens.settle(1500);
        texts = Screens.texts(screen);
        // The sign-in adds 5, taking 50 to 55, which passes the other user's 52. The two rows swap
        // and the own line becomes first place with 55.
        assertEquals("签到成功，活跃度+5", ShadowToast.getTextOfLatestToast());
        assertTrue(texts.toString(), texts.indexOf("1. 小米妈妈") < texts.indexOf("2. 豆豆爸爸"));
        assertTrue(texts.contains("我的排名：第1名，活跃度55"));
        // After one sign-in the button is relabelled and disabled for the rest of the day.
        assertEquals("今日已签到", signIn.getText().toString());
        assertFalse(signIn.isEnabled());

        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        Screens.settle(500);
        assertTrue(Screens.texts(screen).contains("备孕达人"));

        // With no rules page of its own, the banner opens the masters' rules.
        screen.findViewById(R.id.tv_howplay).performClick();
        // Screens.next() has to be taken before settling, so the rules screen it returns is the
        // one the banner tap started.
        Activity rules = Screens.next();
        Screens.settle(1000);
        assertTrue(rules instanceof MasterTangRule);
        assertTrue(Screens.texts(rules).contains("怎样成为达人"));
    }
}
