/*
 * Covers the same-city page opened from the home tab's city label: picking a city, listing its
 * posts tab by tab, writing a post there and searching the city. openCity builds MMHomeActivity
 * and stores its controller in home, which tearDown shuts down, so every test must set home before
 * it ends. pick builds the city picker from the last intent the page started and hands the
 * picker's result back to the page. write drives PostsActivity from the page's for-result intent.
 * pageView finds a tab's fragment by its "position" argument. Posts come from the backend's seeded
 * store plus rows added by addPost.
 */
package cn.albevex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.albevex.activity.MMHomeActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.SameCityActivity;
import cn.albevex.activity.UniversalSearch;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.view.ContentLayout;
import cn.albevex.start.Screens;
import cn.albevex.util.MMApplication;
import cn.albevex.util.choosecity.ChooseCityYeahActivity;
import cn.albevex.view.widget.PagerSlidingTabStrip;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.BackendServer;

/** The same-city page, from the home tab: the posts written in the user's city, tab by tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SameCityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    /**
     * Kept so tearDown can pause, stop and destroy the home activity; each test assigns it,
     * directly or through openCity.
     */
    private ActivityController<MMHomeActivity> home;

    @Before
    public void setUp() {
        backend = BackendServer.start(Uri.parse(app.getString(R.string.api_host)).getPort());
        // Screens.logIn saves the account from its JSON; this account has no cityname, so the page
        // asks for a city.
        Screens.logIn("{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\"}");
        // Static state shared across tests, reset so home opens on its first tab.
        MMApplication.currentTab = 0;
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        backend.stop();
    }

    /** Opens the same-city page from the home tab; with no city yet, the user picks city there. */
    private SameCityActivity openCity(String city) {
        home = Robolectric.buildActivity(MMHomeActivity.class).setup();
        Screens.settle(1500);
        home.get().findViewById(R.id.tv_home_city).performClick();
        SameCityActivity screen = (SameCityActivity) Screens.next();
        // With no city saved, opening the page starts the picker at once, so pick can read that
        // start straight away.
        pick(screen, city);
        return screen;
    }

    /** Picks city in the picker the page opened last, and gives the page its answer. */
    private void pick(SameCityActivity screen, String city) {
        // Reading the next started activity consumes it, so each pick must follow exactly one
        // picker start.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ChooseCityYeahActivity.class, pick).setup().get();
        ListView cities = picker.findViewById(R.id.city_list);
        // The row position is the city's index in the city_names array, so the name must appear
        // there exactly as written; an absent name gives index -1.
        cities.performItemClick(null, Arrays.asList(app.getResources().getStringArray(R.array.city_names)).indexOf(city), 0);
        // The picker's result code and intent are delivered to the page as the answer to the pick
        // intent, just as a real return from the picker would deliver them.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A longer settle, since a new city reloads the page's tabs and lists.
        Screens.settle(2000);
    }

    /** Writes a post on the page, in the second board of the editor's dialog; returns the editor. */
    private PostsActivity write(SameCityActivity screen, String title) {
        // The write button starts the editor for a result; the editor is built from that intent,
        // so it carries the page's city.
        screen.findViewById(R.id.city_write).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        PostsActivity editor = Robolectric.buildActivity(PostsActivity.class, request.intent).setup().get();
        // Tapping the title row opens a dialog of boards; item 1 is the second board, the one that
        // tab 2 lists later.
        editor.findViewById(R.id.ll_title).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        ((EditText) editor.findViewById(R.id.et_title)).setText(title);
        ((ContentLayout) editor.findViewById(R.id.et_content)).getFocusEditText().setText("哪家医院建档方便？");
        // After publishing, the caller checks isFinishing on the returned editor to see that the
        // post went through.
        editor.findViewById(R.id.tv_publish).performClick();
        Screens.settle(1500);
        return editor;
    }

    /** The page of tab position. */
    private static View pageView(SameCityActivity screen, int position) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // Pages without arguments are skipped, and when no page matches, the test fails with
            // an AssertionError.
            if (page.getArguments() != null && page.getArguments().getInt("position") == position) {
                return page.getView();
            }
        }
        throw new AssertionError("no page for tab " + position);
    }

    /** The shown texts of the page of tab position. */
    private static List<String> pageTexts(SameCityActivity screen, int position) {
        return Screens.texts(pageView(screen, position));
    }

    @Test
    public void sameCityPageListsThePostsOfTheChosenCityAndOpensOneAndAPostWrittenThereShows() {
        SameCityActivity screen = openCity("北京");
        assertTrue(Screens.texts(screen).contains("北京"));
        assertTrue(Screens.texts(screen).contains("孕期生活"));
        assertTrue(Screens.texts(screen).contains("备孕三个月的心得"));
        // A seeded post from outside 北京 must not be listed.
        assertFalse(Screens.texts(screen).contains("孕检时间表"));

        ListView list = screen.findViewById(R.id.listview);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(Screens.next() instanceof DetailActivity);

        // A post written on the page is stored with the city's site and shows in its list.
        assertTrue(write(screen, "北京的产检医院").isFinishing());
        // The stored post carries the site bj, taken from the chosen city.
        assertEquals("bj", backend.store().find("posts", "title", "北京的产检医院").get("site").getAsString());
        // Opened again, the page remembers the city and lists the post.
        home.get().findViewById(R.id.tv_home_city).performClick();
        Activity again = Screens.next();
        Screens.settle(2000);
        assertTrue(Screens.texts(again).contains("北京的产检医院"));
    }

    @Test
    public void aCircleTabOfACityWithoutASiteListsOnlyThatCirclesPosts() {
        // Both posts are in 南京, in circles 1 and 2, so only tab 1's circle separates them.
        addPost(1, "南京备孕打卡");
        addPost(2, "南京孕期瑜伽");
        SameCityActivity screen = openCity("南京");
        ((PagerSlidingTabStrip) screen.findViewById(R.id.tabs)).tabsContainer.getChildAt(1).performClick();
        Screens.settle(1500);
        assertTrue(pageTexts(screen, 1).contains("南京备孕打卡"));
        assertFalse(pageTexts(screen, 1).contains("南京孕期瑜伽"));

        // The city's search (its board, city id + 1000) finds the posts written in the city only.
        screen.findViewById(R.id.search_img).performClick();
        Activity search = Screens.next();
        ((EditText) search.findViewById(R.id.search_edit)).setText("备孕");
        search.findViewById(R.id.search_btn).performClick();
        Screens.settle(1500);
        List<String> found = Screens.texts(search.findViewById(R.id.listview));
        assertTrue(found.contains("南京备孕打卡"));
        // The seeded post outside 南京 also contains the word, so its absence shows that the search
        // is limited to the city.
        assertFalse(found.contains("备孕三个月的心得"));
    }

    @Test
    public void aCityPickedOnThePageListsItsPostsAndAPostWrittenInABoardShowsUnderItsTab() {
        addPost(1, "南京备孕打卡");
        SameCityActivity screen = openCity("北京");
        // Each pass picks a city through the page's own city name; 广州 has no added posts, while 南京
        // has the one added above.
        for (String city : new String[] {"南京", "广州"}) {
            screen.findViewById(R.id.city_name).performClick();
            pick(screen, city);
            List<String> all = pageTexts(screen, 0);
            assertFalse(all.contains("备孕三个月的心得"));
            // The 南京 post must show only when the picked city is 南京.
            assertEquals("南京".equals(city), all.contains("南京备孕打卡"));

            write(screen, city + "的产检医院");
            ((PagerSlidingTabStrip) screen.findViewById(R.id.tabs)).tabsContainer.getChildAt(2).performClick();
            Screens.settle(1500);
            assertTrue(pageTexts(screen, 2).contains(city + "的产检医院"));
            if ("南京".equals(city)) {
                // Opened, the post is in the circle its board stands for; 来自 leads back to that board.
                ListView list = pageView(screen, 2).findViewById(R.id.listview);
                list.performItemClick(null, list.getHeaderViewsCount(), 0);
                Activity detail = Screens.next();
                Screens.settle(1500);
                // The detail names the circle of the board the post was written in.
                assertTrue(Screens.texts(detail).contains("来自孕期生活"));
                detail.findViewById(R.id.tv_circle).performClick();
                // Tapping 来自 finishes the detail instead of starting a new page, returning to the
                // tab it came from.
                assertTrue(detail.isFinishing());
            }
        }
    }

    @Test
    public void theSearchOpensForTheCityOfTheAccountWithoutAPickedCity() {
        // This account carries a cityname, so the page opens without the picker and pick is not
        // called.
        Screens.logIn("{\"uid\":\"1001\",\"username\":\"小米妈妈\",\"hash\":\"h1001\",\"is_rand\":\"0\",\"cityname\":\"南京\"}");
        home = Robolectric.buildActivity(MMHomeActivity.class).setup();
        Screens.settle(1500);
        home.get().findViewById(R.id.tv_home_city).performClick();
        SameCityActivity screen = (SameCityActivity) Screens.next();
        // Settle before the search so the city's data has loaded.
        Screens.settle(2000);
        screen.findViewById(R.id.search_img).performClick();
        assertTrue(Screens.next() instanceof UniversalSearch);
    }

    private void addPost(int circle, String title) {
        JsonObject p = new JsonObject();
        // The id is 600 plus the circle, which keeps the two added posts apart, since they are in
        // different circles.
        p.addProperty("id", 600 + circle);
        p.addProperty("circle_id", circle);
        p.addProperty("uid", "1002");
        p.addProperty("title", title);
        // Every added post is in 南京, whichever circle it is in.
        p.addProperty("cityname", "南京");
        backend.store().list("posts").add(p);
    }

    @Test
    public void aPictureAddedInsideAFullBodyKeepsTheTextAfterTheCursor() throws IOException {
        SameCityActivity screen = openCity("北京");
        screen.findViewById(R.id.city_write).performClick();
        PostsActivity editor = Robolectric.buildActivity(PostsActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ContentLayout content = editor.findViewById(R.id.et_content);
        // The body is 400 甲 followed by 400 乙, 800 characters, and the cursor at 400 sits between
        // the two halves.
        String body = new String(new char[400]).replace('\0', '甲') + new String(new char[400]).replace('\0', '乙');
        EditText piece = content.getFocusEditText();
        piece.setText(body);
        piece.requestFocus();
        piece.setSelection(400);
        editor.findViewById(R.id.iv_pic).performClick();
        // The picture button starts a picker for a result; that intent is what the result below
        // answers.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "body.png");
        // A real 40×30 PNG in the cache dir, so the path returned to the editor points to an
        // existing image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // The picker's answer carries the path list under RESULT_LIST, the extra the editor reads.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("RESULT_LIST", new ArrayList<>(Arrays.asList(photo.getPath()))));
        assertEquals(1, content.getImageListSize());
        // One picture is added and the text apart from it stays all 800 characters, so the 乙 half
        // after the cursor is kept.
        assertEquals(body, content.getTextWithoutImage());
    }
}
