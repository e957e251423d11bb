/*
 * Robolectric tests of PlayerActivity opened directly with a position extra, covering play and
 * pause, next and previous with wrapping, the interstitial counters, repeat, shuffle, seeking,
 * track completion, the back-press review flow, ads and the time label. Before each test
 * ShadowMediaPlayer is told that every track lasts 125000 ms, and after each action the activity's
 * static mMediaPlayer is read to check the current track and its state. Because that player is
 * static, it is cleared after every test. Every click is followed by idling the main looper, so
 * posted work such as interstitial reloads has run before the asserts.
 */
package com.example.newap;

import static com.example.newap.MainActivityTest.idleUntil;
import static com.example.newap.MainActivityTest.interstitial;
import static com.example.newap.PlayerActivity.mMediaPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * 125000 ms is 2 min 5 s, which the activity shows as "2:05".
     */
    private static final int DURATION = 125000;

    @Before
    public void tracksLastTwoMinutesFiveSeconds() {
        // Any data source, including a raw resource, reports this duration with no preparation
        // delay; it has to be set before the activity creates its player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    @After
    public void endPollingThreads() {
        // mMediaPlayer is static and outlives each activity; nulling it keeps one test's player
        // out of the next and lets the activity's polling threads stop.
        PlayerActivity.mMediaPlayer = null;
    }

    private static PlayerActivity open(Intent intent) {
        // setup() brings the activity to the resumed state; idling then runs what creation posted,
        // such as the interstitial load.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Only position is set; the titles and tracks the tests expect come from the activity itself,
     * since no name or raw lists are passed.
     */
    private static PlayerActivity open(int position) {
        return open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("position", position));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // Robolectric records the resource each drawable was created from, so a button's image can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int track() {
        // The raw resource id that the current static player's data source was set from.
        return shadowOf(mMediaPlayer).getSourceResId();
    }

    @Test
    public void songThirteenPlaysItsOwnTrackAndShowsItsLength() {
        PlayerActivity activity = open(12);

        assertEquals("13- Ey Yor", text(activity, R.id.songTitle));
        assertEquals(R.raw.sarki13, track());
        // Both the total label and the seek bar's max come from the 125000 ms duration.
        assertEquals("2:05", text(activity, R.id.songTotalDurationLabel));
        assertEquals(DURATION, ((SeekBar) activity.findViewById(R.id.songProgressBar)).getMax());
        assertEquals(R.drawable.btn_pause, icon(activity, R.id.btnPlay));
        assertTrue(mMediaPlayer.isPlaying());
    }

    @Test
    public void playButtonPausesAndResumes() {
        PlayerActivity activity = open(0);

        click(activity, R.id.btnPlay);
        assertFalse(mMediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_play, icon(activity, R.id.btnPlay));
        click(activity, R.id.btnPlay);
        assertTrue(mMediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_pause, icon(activity, R.id.btnPlay));
    }

    @Test
    public void nextGoesForwardAndWrapsFromTheLastToTheFirst() throws Exception {
        // 66 is the second-to-last of indexes 0 to 67, so one next reaches 67 and the second wraps
        // to 0.
        PlayerActivity activity = open(66);
        MediaPlayer first = mMediaPlayer;

        // The first player is kept to check later that this replacement releases it;
        // ShadowMediaPlayer reports State.END after release().
        click(activity, R.id.btnNext);
        assertEquals("68- Sanamey", text(activity, R.id.songTitle));
        // The replaced player's polling thread ends and releases it.
        idleUntil(() -> shadowOf(first).getState() == ShadowMediaPlayer.State.END);
        click(activity, R.id.btnNext);
        assertEquals("1- Bu Sevgi  ", text(activity, R.id.songTitle));
        assertEquals(R.raw.sarki1, track());
    }

    @Test
    public void previousGoesBackAndWrapsFromTheFirstToTheLast() {
        PlayerActivity activity = open(0);

        // From 0, previous wraps to 67, "68- Sanamey", and then steps down to 66, "67- Muborak ".
        click(activity, R.id.btnPrevious);
        assertEquals("68- Sanamey", text(activity, R.id.songTitle));
        assertEquals(R.raw.sarki68, track());
        click(activity, R.id.btnPrevious);
        assertEquals("67- Muborak ", text(activity, R.id.songTitle));
    }

    @Test
    public void interstitialShowsAfterThreeCountedStepsAndWrapsAreNotCounted() {
        // From 64, three next clicks go to 65, 66 and 67 and each one counts, leaving nextCount at
        // 3; the fourth click finds the count at 3, shows the ad, resets the count and wraps to 0
        // without counting.
        PlayerActivity activity = open(64);

        for (int i = 0; i < 3; i++) {
            click(activity, R.id.btnNext);
        }
        assertEquals(3, activity.nextCount);
        click(activity, R.id.btnNext); // shows the ad, then wraps to 0 without counting
        assertEquals(0, activity.nextCount);
        assertEquals(0, activity.position);

        click(activity, R.id.btnPrevious); // wraps to 67 without counting
        assertEquals(0, activity.previousCount);
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.btnPrevious);
        }
        assertEquals(3, activity.previousCount);
        // Previous from 0 wraps to 67 without counting, and three more reach 64 with previousCount
        // 3; this fourth click resets after the ad and then counts itself, giving previousCount 1
        // and position 63.
        click(activity, R.id.btnPrevious); // shows the ad, then counts this step
        assertEquals(1, activity.previousCount);
        assertEquals(63, activity.position);
    }

    @Test
    public void repeatTogglesLoopingAndItsIcon() {
        PlayerActivity activity = open(0);

        click(activity, R.id.btnRepeat);
        assertTrue(mMediaPlayer.isLooping());
        assertEquals(R.drawable.img_btn_repeat_pressed, icon(activity, R.id.btnRepeat));
        click(activity, R.id.btnRepeat);
        assertFalse(mMediaPlayer.isLooping());
        assertEquals(R.drawable.btn_repeat, icon(activity, R.id.btnRepeat));
    }

    @Test
    public void shuffleTogglesAndPicksAPositionBelowTheLast() {
        PlayerActivity activity = open(67);

        click(activity, R.id.btnShuffle);
        assertTrue(activity.shuffling);
        // Starting from the last index, 67, any pick from 0 to 66 passes, so a pick range that
        // could return 67 would make this test fail only sometimes.
        assertTrue(activity.position >= 0 && activity.position <= 66);
        assertEquals(R.drawable.btn_shuffle_focused, icon(activity, R.id.btnShuffle));
        click(activity, R.id.btnShuffle);
        assertFalse(activity.shuffling);
        assertEquals(R.drawable.btn_shuffle, icon(activity, R.id.btnShuffle));
    }

    @Test
    public void draggingSeeksAndTheBarAndLabelFollowPlayback() throws Exception {
        PlayerActivity activity = open(0);
        SeekBar bar = activity.findViewById(R.id.songProgressBar);

        // Calls the listener directly with fromUser true, as a drag would; 65000 ms is 1:05.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 65000, true);
        idle();
        assertEquals(65000, mMediaPlayer.getCurrentPosition());
        // The polling thread reports the position about once a second.
        idleUntil(() -> "1:05".equals(text(activity, R.id.songCurrentDurationLabel)));
        // The bar's progress is expected to match the seek once the thread's update has landed.
        assertEquals(65000, bar.getProgress());
    }

    @Test
    public void aCompletedTrackStartsTheNextAndTheLastWrapsToTheFirst() {
        PlayerActivity activity = open(67);

        // Advancing the looper clock past the 125 s duration lets ShadowMediaPlayer complete
        // playback and fire the completion listener; from 67 the next song wraps to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 1000));
        assertEquals("1- Bu Sevgi  ", text(activity, R.id.songTitle));
        assertEquals(R.raw.sarki1, track());
        assertTrue(mMediaPlayer.isPlaying());
        // Moving from 0 to 1 shows that completion also updated the activity's position, not only
        // the player.
        click(activity, R.id.btnNext);
        assertEquals("2- Nazar", text(activity, R.id.songTitle));
    }

    @Test
    public void backPausesLaunchesTheReviewFlowAndCloses() {
        PlayerActivity activity = open(0);
        ReviewInfo[] launched = new ReviewInfo[1];
        // The fake replaces the manager after creation; launched[0] captures the info that the
        // back press passes to launchReviewFlow.
        activity.reviewManager = new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return null;
            }

            @Override
            public Task<Void> launchReviewFlow(Activity from, ReviewInfo reviewInfo) {
                launched[0] = reviewInfo;
                // Already completed with no result, like the ReviewManagerFactory stub, so any
                // listener the activity adds runs at once.
                return new Task<>(null);
            }
        };

        activity.onBackPressed();
        assertFalse(mMediaPlayer.isPlaying());
        assertNotNull(launched[0]);
        // Identity shows the back press passes the activity's own stored reviewInfo, and
        // assertNotNull has shown it is non-null.
        assertSame(activity.reviewInfo, launched[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerShowsABannerAndReloadsTheInterstitialAfterItIsDismissed() throws Exception {
        PlayerActivity activity = open(0);
        ViewGroup banner = activity.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(interstitial(activity));

        // Setting nextCount to the threshold of 3 makes this click show the interstitial; the
        // InterstitialAd under stubs dismisses it inside show(), so the field is null right after
        // and idling runs the posted reload.
        activity.nextCount = 3;
        activity.findViewById(R.id.btnNext).performClick();
        assertNull(interstitial(activity));
        idle();
        assertNotNull(interstitial(activity));
    }

    @Test
    public void extrasWithoutPositionOpenTheFirstSong() {
        // An unrelated extra makes the extras non-null while position is missing, and the activity
        // still starts at index 0.
        PlayerActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("isim", "unused"));

        assertEquals("1- Bu Sevgi  ", text(activity, R.id.songTitle));
        assertEquals(R.raw.sarki1, track());
    }

    @Test
    public void timeLabelPadsSecondsAndCountsMinutesPastAnHour() {
        PlayerActivity activity = open(0);

        // 5000 ms gives 0 min 5 s with the seconds padded; 3725000 ms is 3725 s, which is 62 min 5
        // s, so minutes are never folded into hours.
        assertEquals("0:05", activity.createTimeLabel(5000));
        assertEquals("62:05", activity.createTimeLabel(3725000));
    }
}
