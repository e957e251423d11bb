/*
 * Robolectric tests that start the app through its manifest launcher intent and check the song
 * list, search filtering, row taps that open PlayerActivity, the interstitial shown before the
 * player, and the store-page buttons. Each test launches a fresh activity, drives its views
 * directly and reads started intents from the activity's shadow. Work posted to the main looper,
 * such as filter results and the interstitial load from the InterstitialAd under stubs, runs only
 * when a test idles the looper, which search and idleUntil do. idleUntil and interstitial are
 * package-level so that PlayerActivityTest can reuse them.
 */
package com.example.newap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class from the intent, not naming MainActivity, checks that the manifest
        // declares it as the launcher; the cast below fails if some other activity is declared.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the list and banner exist
        // and are laid out before any assertion.
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * Each of up to 300 rounds sleeps 10 ms and then runs queued main-looper tasks, giving
     * background threads about 3 s to post results; the final assert fails the test if the
     * condition never held.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the query and waits until the list shows the expected number of songs. */
    private static void search(MainActivity activity, String query, int expected)
            throws InterruptedException {
        // With submit false, only the text-change listener fires, so this checks filtering as the
        // user types, not on submit.
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
        ListView list = activity.findViewById(R.id.listView);
        // Also waiting for !isLayoutRequested makes sure the ListView has laid out its new rows,
        // so getChildAt in rowName sees the filtered rows.
        idleUntil(() -> list.getCount() == expected && !list.isLayoutRequested());
    }

    /** The activity's private interstitial: null while none is loaded. */
    static Object interstitial(Activity activity) throws Exception {
        // getDeclaredField searches only the runtime class, so this works only where the activity
        // class itself declares mInterstitialAd.
        Field field = activity.getClass().getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * Reads a laid-out child view, so child is an index among visible rows, not an adapter
     * position.
     */
    private static String rowName(ListView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.name)).getText().toString();
    }

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case; the first
     * match is clicked, and the returned intent is null if nothing was started.
     */
    private static Intent clickButton(MainActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensOnTheSongListWithABanner() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.listView);

        // Positions 0, 12 and 67 pin the first, thirteenth and last of the 68 songs; the trailing
        // spaces in names are part of the expected text.
        assertEquals(68, list.getCount());
        assertEquals("1- Bu Sevgi  ", ((ItemsModel) list.getItemAtPosition(0)).getName());
        assertEquals("13- Ey Yor", ((ItemsModel) list.getItemAtPosition(12)).getName());
        assertEquals("68- Sanamey", ((ItemsModel) list.getItemAtPosition(67)).getName());
        assertEquals("1- Bu Sevgi  ", rowName(list, 0));
        ViewGroup banner = activity.findViewById(R.id.ad_view_container);
        // Checks only that an AdView is the container's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void searchFiltersOnEveryKeystrokeAndEmptyQueryBringsAllBack() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.listView);

        // The mixed-case "GuL" matches "Gulim" and "Gul Gula", so matching ignores case, and rows
        // keep their full-list order.
        search(activity, "GuL", 2);
        assertEquals("9- Gulim", rowName(list, 0));
        assertEquals("58- Gul Gula ", rowName(list, 1));
        search(activity, "no such song", 0);
        // An empty query has to bring back all 68 rows, not keep the previous empty result.
        search(activity, "", 68);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.searchView)));
    }

    @Test
    public void tappingAFilteredRowOpensThePlayerAtItsIndexInTheFullList() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.listView);
        // After filtering, row 1 is "58- Gul Gula ", which is index 57 in the full list.
        search(activity, "gul", 2);
        // The load posted during launch has already run, because search idled the looper.
        assertNotNull(interstitial(activity));

        // The loaded interstitial is shown first; the player opens when it is dismissed.
        list.getChildAt(1).performClick();
        // The InterstitialAd under stubs reports shown and then dismissed inside show(), so the
        // player intent is already started when performClick returns.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The position extra is the full-list index 57, not filtered row 1, and isim and raw
        // always carry all 68 songs, with the thirteenth mapped to R.raw.sarki13.
        assertEquals(57, player.getIntExtra("position", -1));
        assertEquals(68, player.getStringArrayListExtra("isim").size());
        assertEquals(R.raw.sarki13, player.getIntegerArrayListExtra("raw").get(12).intValue());
        // Null right after dismissal: the shown ad is dropped and its reload has only been posted.
        assertNull(interstitial(activity));

        // No interstitial has loaded since: the player opens at once.
        list.getChildAt(0).performClick();
        // Row 0 is "9- Gulim", index 8 in the full list; idling afterwards runs the posted load,
        // so an interstitial is ready again.
        assertEquals(8, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(interstitial(activity));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() throws Exception {
        Intent intent = clickButton(launch(), "More apps");

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=sampledeveloper",
                intent.getDataString());
    }

    @Test
    public void rateOpensTheStorePageOfTheApplicationId() throws Exception {
        Intent intent = clickButton(launch(), "Rate");

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected id, com.example.songbook, differs from the Java package com.example.newap,
        // so the link must be built from the application id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.songbook",
                intent.getDataString());
    }
}
