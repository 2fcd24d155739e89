package cn.albevex.pregnancy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.albevex.activity.R;
import cn.albevex.activity.VideoActivity;
import cn.albevex.pregnancy.activity.PregancyInformationActivity;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stub.backend.BackendServer;

/** The pregnancy day view against the backend stand-in (seed: readings for week 1 and week 12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PregnancyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(8765);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void todayShowsItsWeekAndThePreviousDayTheWeekBefore() {
        // Due in 203 days: today is day 78 of 280, the first day of week 12.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 203);
        PrefsUtil.put(app, "bb_birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(due.getTime()));
        Activity day = Robolectric.buildActivity(PregancyInformationActivity.class).setup().get();
        Screens.settle(1500);
        List<String> texts = Screens.texts(day);
        assertTrue(texts.contains("胎宝宝11周+1天"));
        assertTrue(texts.contains("NT检查"));
        assertTrue(texts.contains("距离宝宝出生还有202天"));

        day.findViewById(R.id.tv_video).performClick();
        assertTrue(Screens.next() instanceof VideoActivity);

        day.findViewById(R.id.iv_previous).performClick();
        Screens.settle(1500);
        texts = Screens.texts(day);
        assertTrue(texts.contains("胎宝宝11周+0天"));
        assertTrue(texts.contains("孕早期饮食"));
        assertFalse(texts.contains("NT检查"));
    }
}
