/*
 * Tests the pregnancy screens against the backend that Screens.backend() returns, whose seed has
 * readings for weeks 1 and 12 and the tools of app 1. The day page works from the bb_birthday pref
 * as the due date, counting 280 days back from it and stepping back a day with iv_previous. The
 * tools test walks tools grid → period settings dialogs → calendar, then marks days on this
 * month's grid and on whichever month's grid holds the next period's end. The calendar results are
 * read from the dy_date and dy_days prefs and from each cell's BigYiMaDayBean state. The last test
 * covers a video opened with an empty address.
 */
package cn.albevex.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import cn.albevex.activity.BigYiMaInfo;
import cn.albevex.activity.R;
import cn.albevex.activity.RelationTools;
import cn.albevex.activity.VideoActivity;
import cn.albevex.bean.BigYiMaDayBean;
import cn.albevex.pregnancy.activity.PregancyInformationActivity;
import cn.albevex.start.Screens;
import cn.albevex.util.PrefsUtil;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stub.backend.BackendServer;

/** The pregnancy tools against the backend stand-in (seed: readings for week 1 and week 12, the tools of app 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PregnancyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() {
        // This test takes its server from Screens.backend() instead of starting one itself;
        // tearDown still stops it.
        backend = cn.albevex.start.Screens.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void todayShowsItsWeekAndThePreviousDayTheWeekBefore() throws IOException {
        // Due in 203 days: today is day 78 of 280, the first day of week 12.
        Calendar due = Calendar.getInstance();
        // 280 − 203 = 77 days gone, so today is day 78, shown as 11 weeks + 1 day, and the page's
        // countdown reads 202.
        due.add(Calendar.DAY_OF_MONTH, 203);
        // The pref holds the due date as yyyy-MM-dd; the page computes the day from it.
        PrefsUtil.put(app, "bb_birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(due.getTime()));
        Activity day = Robolectric.buildActivity(PregancyInformationActivity.class).setup().get();
        Screens.settle(1500);
        List<String> texts = Screens.texts(day);
        assertTrue(texts.contains("胎宝宝11周+1天"));
        // NT检查 comes from the reading for this day; one day back it must disappear.
        assertTrue(texts.contains("NT检查"));
        assertTrue(texts.contains("距离宝宝出生还有202天"));

        day.findViewById(R.id.tv_video).performClick();
        Activity video = Screens.next();
        assertTrue(video instanceof VideoActivity);
        // Screens.page fetches the video URL; "ftyp" is the box that opens an MP4 file, so a real
        // video is served.
        assertTrue(Screens.page(video.getIntent().getStringExtra("url")).contains("ftyp"));

        day.findViewById(R.id.iv_previous).performClick();
        Screens.settle(1500);
        texts = Screens.texts(day);
        // One day back is 11 weeks + 0 days, and it shows a reading with different text.
        assertTrue(texts.contains("胎宝宝11周+0天"));
        assertTrue(texts.contains("孕早期饮食"));
        assertFalse(texts.contains("NT检查"));
    }

    @Test
    public void theLoadingViewGoesWhenADayHasNoReading() {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 203);
        PrefsUtil.put(app, "bb_birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(due.getTime()));
        Activity day = Robolectric.buildActivity(PregancyInformationActivity.class).setup().get();
        Screens.settle(1500);
        // Emptied in place after the first load, so only the previous day's request finds no
        // reading.
        JsonArray weeks = backend.store().list("pregnancy_weeks");
        while (weeks.size() > 0) {
            weeks.remove(0);
        }
        day.findViewById(R.id.iv_previous).performClick();
        Screens.settle(1500);
        // With no reading, the loading view must still be hidden instead of staying up.
        assertEquals(View.GONE, day.findViewById(R.id.dialogbody).getVisibility());
    }

    @Test
    public void theToolsLeadToThePeriodSettingsAndTheCalendarMarksADay() {
        Intent intent = new Intent(app, RelationTools.class).putExtra("app_tid", "1").putExtra("title", "工具");
        Activity tools = Robolectric.buildActivity(RelationTools.class, intent).setup().get();
        Screens.settle(1500);
        // The tools of app_tid 1 include 孕期每日 but not 孕期营养.
        assertTrue(Screens.texts(tools).contains("孕期每日"));
        assertFalse(Screens.texts(tools).contains("孕期营养"));
        GridView grid = (GridView) tools.findViewById(R.id.grid);
        // Grid position 1 opens the period settings.
        grid.performItemClick(null, 1, 0);
        Activity settings = Screens.next();
        assertTrue(settings instanceof BigYiMaInfo);
        // Each of the three rows opens a dialog, and sure_img accepts its value; the page then
        // shows a 28天 cycle.
        for (int row : new int[]{R.id.ll_yima_end, R.id.ll_yima_days, R.id.ll_yima_week}) {
            settings.findViewById(row).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_img).performClick();
        }
        assertTrue(Screens.texts(settings).contains("28天"));
        settings.findViewById(R.id.tv_submit).performClick();

        FragmentActivity calendar = (FragmentActivity) Screens.next();
        Screens.settle(1500);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String thisMonth = new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(Calendar.getInstance().getTime());
        GridView month = null;
        // Each month is a fragment; the one whose texts include this month's yyyy年M月 title gives
        // the grid.
        for (Fragment page : calendar.getSupportFragmentManager().getFragments()) {
            if (Screens.texts(page.getView()).contains(thisMonth)) {
                month = (GridView) page.getView().findViewById(R.id.grid);
            }
        }
        // The grid ends on the month's last day, so leading cells = count − days in month; e.g. 35
        // cells, 30 days, today the 10th gives cell 35 − 30 + 10 − 1 = 14.
        int cell = month.getCount() - Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) + today - 1;
        month.performItemClick(null, cell, 0);
        // tv_tongfang marks the selected day, which then shows as its number followed by ♥.
        calendar.findViewById(R.id.tv_tongfang).performClick();
        Screens.settle(500);
        assertTrue(Screens.texts(month).contains(today + "♥"));

        // The period began on the 1st and ended on the 3rd: its first day stays, its length is 3.
        int first = month.getCount() - Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        month.performItemClick(null, first, 0);
        calendar.findViewById(R.id.tv_period_start).performClick();
        Screens.settle(500);
        month.performItemClick(null, first + 2, 0);
        calendar.findViewById(R.id.tv_period_end).performClick();
        Screens.settle(500);
        // Start on the 1st and end on the 3rd save dy_date as this month's 1st and dy_days as 3.
        assertEquals(new SimpleDateFormat("yyyy-MM-01", Locale.CHINA).format(Calendar.getInstance().getTime()),
                PrefsUtil.getString(app, "dy_date"));
        assertEquals("3", PrefsUtil.getString(app, "dy_days"));

        // The next one (28 days on) ended on its 2nd day, on whichever month's page that falls.
        Calendar end = Calendar.getInstance();
        // The next period starts 28 days after the 1st, i.e. the 1st + 28, so its second day is
        // the 1st + 29: the 30th of a 31-day month, or the 2nd of the next month after a 28-day
        // February.
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, 29);
        String endMonth = new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(end.getTime());
        // Kept to check the first period's cell after month is reassigned.
        GridView firstMonth = month;
        ((ViewPager) calendar.findViewById(R.id.viewpager)).setCurrentItem(endMonth.equals(thisMonth) ? 12 : 13);
        for (Fragment page : calendar.getSupportFragmentManager().getFragments()) {
            if (Screens.texts(page.getView()).contains(endMonth)) {
                month = (GridView) page.getView().findViewById(R.id.grid);
            }
        }
        // The same cell formula, using the end date's month length and day.
        int endCell = month.getCount() - end.getActualMaximum(Calendar.DAY_OF_MONTH) + end.get(Calendar.DAY_OF_MONTH) - 1;
        month.performItemClick(null, endCell, 0);
        calendar.findViewById(R.id.tv_period_end).performClick();
        Screens.settle(500);
        // Ending the second period on its second day sets dy_days to 2.
        assertEquals("2", PrefsUtil.getString(app, "dy_days"));
        // It shows as a period (not a predicted one), and the first one keeps its 3 days.
        assertEquals(BigYiMaDayBean.STATE_PERIOD, ((BigYiMaDayBean) month.getAdapter().getItem(endCell)).getState());
        // The 3rd keeps the period state, so the new length does not shorten the first period.
        assertEquals(BigYiMaDayBean.STATE_PERIOD, ((BigYiMaDayBean) firstMonth.getAdapter().getItem(first + 2)).getState());
    }

    @Test
    public void aVideoWithoutItsAddressSaysSoAndClosesOnOk() {
        // An empty url makes the page show a dialog at once, read back as the latest alert.
        Intent intent = new Intent(app, VideoActivity.class).putExtra("url", "").putExtra("title", "孕12周的胎宝宝");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("视频不存在", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish runs after the click, so pending work runs before isFinishing is checked.
        Screens.run(100);
        assertTrue(video.isFinishing());
    }
}
