/*
 * Plays bundled audio tracks one at a time from a fixed list and starts at the index passed in the
 * launching Intent's extras. The user can pause, step forward or back with wraparound, loop, and
 * toggle shuffle. The MediaPlayer sits in a static field shared across instances. Each
 * initializeMusicPlayer call creates a new player and starts a background thread tied to it, which
 * sends the playback position through handler once a second so the seek bar and elapsed-time label
 * change on the main thread. A finished track moves playback to the next index. The activity also
 * shows banner and interstitial ads, and offers an in-app review when the user goes back.
 */
package com.example.newap;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.Random;

public class PlayerActivity extends AppCompatActivity {


    /**
     * Static, so a player left by an earlier instance of this activity is still reachable from
     * here. The polling thread compares this field with its own player to know when to stop.
     */
    static MediaPlayer mMediaPlayer;
    ImageView prev;
    ImageView play;
    ImageView next;
    ImageView repeat;
    ImageView shuffle;
    TextView currentDurationLabel;
    TextView totalDurationLabel;
    SeekBar mSeekBarTime;
    TextView songName;
    /**
     * musicList is filled by addthesong, then songNames and songRawIds are copied from it in the
     * same order by setthesong. Index i in both lists therefore refers to the same track, and
     * position indexes both.
     */
    ArrayList<music> musicList;
    ArrayList<String>songNames;
    ArrayList<Integer>songRawIds;
    /**
     * Passed to setLooping on each new player, so loop mode carries over when the track changes.
     */
    Boolean repeating = false;
    Boolean shuffling = false;
    ImageView imgdon;
    /**
     * Index into songNames and songRawIds, from 0 to size-1. It is changed by the next, previous
     * and shuffle buttons and by track completion.
     */
    int position;
    /**
     * Forward and backward steps are counted separately. Each counter resets only when its own
     * button shows an interstitial.
     */
    int nextCount = 0;
    int previousCount =0;
    Animation animation;
    ReviewManager reviewManager;
    /**
     * Stays null until the asynchronous request in getReviewInfo succeeds, and startReviewFlow
     * does nothing while it is null.
     */
    ReviewInfo reviewInfo = null;
    /**
     * Set in onCreate only after the lists are filled, so it equals songNames.size(), which is 68
     * with the list as written.
     */
    int songCount;
    private InterstitialAd mInterstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AdView adView;
    private FrameLayout adContainerView;
    Bundle extras;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch views. msg.what carries the position in
     * milliseconds sent by the polling thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentPosition = msg.what;
            // Update positionBar.
            mSeekBarTime.setProgress(currentPosition);
            // Update Label.
            String elapsedTime = createTimeLabel(currentPosition);
            currentDurationLabel.setText(elapsedTime);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);
            // Started early because the review request is asynchronous and must have finished
            // before back is pressed for the review to appear.
            getReviewInfo();



        imgdon = findViewById(R.id.imagedon);

        musicList = new ArrayList<>();
        songNames = new ArrayList<>();
        songRawIds = new ArrayList<>();

        prev = findViewById(R.id.btnPrevious) ;
        play = findViewById(R.id.btnPlay) ;
        next = findViewById(R.id.btnNext) ;
        mSeekBarTime = findViewById(R.id.songProgressBar) ;
        songName = findViewById(R.id.songTitle) ;
        repeat = findViewById(R.id.btnRepeat) ;
        shuffle = findViewById(R.id.btnShuffle) ;
        currentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel =  findViewById(R.id.songTotalDurationLabel);

        // addthesong must run before setthesong, which copies from musicList. Both must run before
        // songCount and position are used below.
        addthesong();
        setthesong();



        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

       loadAd();

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The banner takes its unit id from string resources, separately from AD_UNIT_ID, which is
        // used only for the interstitial.
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainerView.addView(adView);
        // adView must already exist and be attached to its container, because loadBanner sets its
        // size from the display width and then requests an ad.
        loadBanner();


        songCount  =songNames.size();
        // A player left in the static field by an earlier instance is stopped so its track does
        // not keep sounding under the new one.
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
        }
        extras = getIntent().getExtras();
        // The launching Intent must carry extras. When KEY_POSITION is absent from them, playback
        // starts at index 0.
        position = extras.getInt(MainActivity.KEY_POSITION, 0);
        initializeMusicPlayer(position);


        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               play();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The interstitial shows once at least three forward steps have been counted and
                // an ad is loaded. The counter resets only when the ad is actually shown.
                if (nextCount >=3){
                    if (mInterstitialAd != null){
                        mInterstitialAd.show(PlayerActivity.this);
                        nextCount = 0;
                    }
                     }

                 // With 68 names, a press at position 66 moves to 67 and counts one step. A press
                 // at 67 wraps to 0 without counting.
                 if (position < songNames.size()-1){
                     nextCount ++;
                     position++;
                 }
                 else {
                     position = 0;
                 }

                initializeMusicPlayer(position);
            }
        });
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the current player's looping changes here. initializeMusicPlayer applies
                // repeating to every later player.
                if (repeating == false){
                    repeating = true;
                    repeat.setImageResource(R.drawable.img_btn_repeat_pressed);
                    mMediaPlayer.setLooping(repeating);
                }else {
                    repeating = false;
                    repeat.setImageResource(R.drawable.btn_repeat);
                    mMediaPlayer.setLooping(repeating);
                }
            }
        });
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning shuffle on only picks a new index with nextInt(songCount-1), which gives
                // 0 to 66 for 68 songs. Nothing is played here; the next or previous button then
                // steps from that index. Turning shuffle off only restores the icon and leaves
                // position as it is.
                if (shuffling == false){
                    shuffle.setImageResource(R.drawable.btn_shuffle_focused);
                    Random r = new Random();
                    position = r.nextInt(songCount-1);
                    shuffling = true;
                }else {
                    shuffle.setImageResource(R.drawable.btn_shuffle);
                    shuffling = false;
                }
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the next button but counts backward steps. A press at index 0 wraps
                // to the last track without counting.
                if (previousCount >= 3){
                    if (mInterstitialAd != null){
                        mInterstitialAd.show(PlayerActivity.this);
                        previousCount = 0;
                    }
                }

                // Runs on every press. When the new load finishes, its result replaces whatever
                // mInterstitialAd held.
                loadAd();
                    if (position <= 0){
                        position = songNames.size() -1;
                    }else {
                        previousCount ++;
                        position --;
                    }

                initializeMusicPlayer(position);
            }
        });
    }

    /**
     * Loading is asynchronous; mInterstitialAd is set only once an ad arrives, so the buttons skip
     * showing until then. After an ad is dismissed another load starts at once. A failure to load
     * or to show clears the field, and no ad shows again until a later loadAd succeeds.
     */
    public void loadAd(){
        InterstitialAd.load(this,AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The field is cleared before reloading, so a shown ad cannot be shown a
                        // second time while the replacement is still loading.
                        mInterstitialAd = null;
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.d("TAG", "The ad failed to show.");
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }
    /**
     * The size must be set on adView before loadAd is called.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    /**
     * Divides the screen width in pixels by the density to get the width in dp that the adaptive
     * banner expects. For example, 1080 px at density 2.625 gives (int) 411.4 = 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * The parameter shadows the field, and listeners created here capture the parameter. Callers
     * and the completion listener keep the field in step with it.
     */
    private void initializeMusicPlayer(int position) {


        // The old player is reset only while it is playing; the field is then replaced by the new
        // player, and the old player's polling thread releases it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.reset();
        }

        // position must be within the lists' range, or get throws.
        songName.setText(songNames.get(position));

        // create returns an already prepared player for the raw resource, so no separate prepare
        // call follows.
        mMediaPlayer= MediaPlayer.create(this, songRawIds.get(position));
        mMediaPlayer.setLooping(repeating);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                String endTime = createTimeLabel(mMediaPlayer.getDuration());
                totalDurationLabel.setText(endTime);
                mSeekBarTime.setMax(mMediaPlayer.getDuration());
                play.setImageResource(R.drawable.btn_pause);
                mMediaPlayer.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play.setImageResource(R.drawable.btn_play);
            }
        });

        // setOnCompletionListener keeps one listener, and this one is the one in effect. It
        // computes the next index from the captured parameter and wraps to 0 after the last: with
        // 68 songs, 67 goes to 0 and 10 goes to 11. It writes that index back to the field so the
        // buttons continue from there, then builds the next player. While looping is on,
        // MediaPlayer does not report completion, so the same track repeats instead.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play.setImageResource(R.drawable.btn_play);
                int nextposition;
                if (position != songCount-1){
                    nextposition = position + 1;
                }
                else {
                    nextposition = 0;
                }
                PlayerActivity.this.position = nextposition;
                initializeMusicPlayer(nextposition);

            }
        });

        // Seek bar progress is in milliseconds, because the handler feeds it getCurrentPosition.
        // Only changes made by the user seek the player; updates coming from the handler are
        // ignored here.
        mSeekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {

                if (byUser) {

                    mSeekBarTime.setProgress(progress);
                    mMediaPlayer.seekTo(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Polls once a second while the track plays and runs until the static field no longer
        // holds this player, which it then releases. Updates go through handler because views may
        // only be changed on the main thread.
        final MediaPlayer player = mMediaPlayer;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop ends once the static field points at another player. This player is
                // then released by this thread, after the field has already moved on.
                while (mMediaPlayer == player) {
                    try {
                        if (mMediaPlayer.isPlaying()) {
                            Message msg = new Message();
                            msg.what = mMediaPlayer.getCurrentPosition();
                            handler.sendMessage(msg);
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                player.release();
            }
        }).start();
    }

    /**
     * Pauses a playing track or starts a stopped one, and switches the icon to the action the next
     * tap will perform.
     */
    private void play() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            play.setImageResource(R.drawable.btn_play);
        }else {
            mMediaPlayer.start();
            play.setImageResource(R.drawable.btn_pause);
        }

    }
    /**
     * The player is only paused, not released, and stays in the static field. The next onCreate
     * stops it. The review flow starts before super.onBackPressed so it launches from this
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        startReviewFlow();
        super.onBackPressed();


    }
    /**
     * The request runs asynchronously. reviewInfo is stored only on success and stays null
     * otherwise.
     */
    private void getReviewInfo(){
        reviewManager = ReviewManagerFactory.create(getApplicationContext());
        Task<ReviewInfo>request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();}
        });
    }
    /**
     * Has no effect until getReviewInfo has stored a result. The completion listener takes no
     * action.
     */
    public  void  startReviewFlow(){
      if (reviewInfo != null){
          Task<Void>flow =  reviewManager.launchReviewFlow(PlayerActivity.this, reviewInfo);
          flow.addOnCompleteListener(new OnCompleteListener<Void>() {
              @Override
              public void onComplete(@NonNull Task<Void> task) {
              }
          });
      }
    }
    // Creating Label for time.
    public String createTimeLabel(int time) {
        String timeLabel = "";

        int minutes = time / 1000 / 60;
        int seconds = time / 1000 % 60;

        timeLabel = minutes + ":";
        if (seconds < 10) {
            timeLabel += "0";
        }
        timeLabel += seconds;
        return timeLabel;
    }
    /**
     * The order of these 68 entries fixes the index that position and the launching Intent refer
     * to, so inserting or removing one shifts every later index.
     */
    private  void addthesong(){
        musicList.add(new music("1- Bu Sevgi  ",R.raw.sarki1));
        musicList.add(new music("2- Nazar",R.raw.sarki2));
        musicList.add(new music("3- Sevarmikan  ", R.raw.sarki3));
        musicList.add(new music("4- Sevgilim   ", R.raw.sarki4));
        musicList.add(new music("5- Kormadim ", R.raw.sarki5));
        musicList.add(new music("6- DA KUJO SHUMO ", R.raw.sarki6));
        musicList.add(new music("7- Tojiki Medonet ", R.raw.sarki7));
        musicList.add(new music("8- Dunyo Senga Tushunib Bolmas  ", R.raw.sarki8));
        musicList.add(new music("9- Gulim", R.raw.sarki9));
        musicList.add(new music("10- NE MA'LUM ", R.raw.sarki10));
        musicList.add(new music("11- OZOR", R.raw.sarki11));
        musicList.add(new music("12- Ayol  ", R.raw.sarki12));
        musicList.add(new music("13- Ey Yor", R.raw.sarki13));
        musicList.add(new music("14- Xayot ", R.raw.sarki14));
        musicList.add(new music("15- Yomgir ", R.raw.sarki15));
        musicList.add(new music("16- aralli Dalli  ", R.raw.sarki16));
        musicList.add(new music("17- Onaginam ", R.raw.sarki17));
        musicList.add(new music("18- Hasta Bo\u2019lma ", R.raw.sarki18));
        musicList.add(new music("19- Yor Biyo ", R.raw.sarki19));
        musicList.add(new music("20- Buxorodan Kuyov Qiling ", R.raw.sarki20));
        musicList.add(new music("21- Boladi", R.raw.sarki21));
        musicList.add(new music("22- Bu Yollar ", R.raw.sarki22));
        musicList.add(new music("23- Mendan Meni Sorama ", R.raw.sarki23));
        musicList.add(new music("24- Yomgir Janli Jiro  ", R.raw.sarki24));
        musicList.add(new music("25- Yomgir Janli Jiro  ", R.raw.sarki25));
        musicList.add(new music("26- Ona Nidasi ", R.raw.sarki26));
        musicList.add(new music("27- Achom Achom  ", R.raw.sarki27));
        musicList.add(new music("28- Alloh Bizni Asrasin  ", R.raw.sarki28));
        musicList.add(new music("29- Ozimga Nasihat", R.raw.sarki29));
        musicList.add(new music("30- Armon ", R.raw.sarki30));
        musicList.add(new music("31- Seveman", R.raw.sarki31));
        musicList.add(new music("32- Gar O'lsam  ", R.raw.sarki32));
        musicList.add(new music("33- Iltijo  ", R.raw.sarki33));
        musicList.add(new music("34- Qirolichaman ", R.raw.sarki34));
        musicList.add(new music("35- Qadr Y\u0131g'Layd\u0131  ", R.raw.sarki35));
        musicList.add(new music("36- Muhabbattan Boshqasi Yolg'on  ", R.raw.sarki36));
        musicList.add(new music("37- Yiglar  ", R.raw.sarki37));
        musicList.add(new music("38- Boriga Bozor ", R.raw.sarki38));
        musicList.add(new music("39- Xorazmcha ", R.raw.sarki39));
        musicList.add(new music("40- Pul   ", R.raw.sarki40));
        musicList.add(new music("41- Seni Sogindim Hudo  ", R.raw.sarki41));
        musicList.add(new music("42- Bevafo Olama", R.raw.sarki42));
        musicList.add(new music("43- Choyhona ", R.raw.sarki43));
        musicList.add(new music("44- Seni Severdim  ", R.raw.sarki44));
        musicList.add(new music("45- Bebaho  ", R.raw.sarki45));
        musicList.add(new music("46- Sabo Bo'lib  ", R.raw.sarki46));
        musicList.add(new music("47- Yashsahsh Mumkin ", R.raw.sarki47));
        musicList.add(new music("48- Ona  ", R.raw.sarki48));
        musicList.add(new music("49- Muhabbat ", R.raw.sarki49));
        musicList.add(new music("50- Osoniga Keting ", R.raw.sarki50));
        musicList.add(new music("51- Rozimikan  ", R.raw.sarki51));
        musicList.add(new music("52- Qaynota", R.raw.sarki52));
        musicList.add(new music("53- Kelinchak ", R.raw.sarki53));
        musicList.add(new music("54- Asal", R.raw.sarki54));
        musicList.add(new music("55- Kechagi Kun ", R.raw.sarki55));
        musicList.add(new music("56- Sogindim   ", R.raw.sarki56));
        musicList.add(new music("57- Ko'ngil  ", R.raw.sarki57));
        musicList.add(new music("58- Gul Gula ", R.raw.sarki58));
        musicList.add(new music("59- Omon Omon", R.raw.sarki59));
        musicList.add(new music("60- Daydi  Yorim ", R.raw.sarki60));
        musicList.add(new music("61- Boshqalar Qayda ", R.raw.sarki61));
        musicList.add(new music("62- Ado  ", R.raw.sarki62));
        musicList.add(new music("63- Qo'l' Uchida  ", R.raw.sarki63));
        musicList.add(new music("64- Yalan  ", R.raw.sarki64));
        musicList.add(new music("65- Aldadi", R.raw.sarki65));
        musicList.add(new music("66- Keladi Baxtli Bol", R.raw.sarki66));
        musicList.add(new music("67- Muborak ", R.raw.sarki67));
        musicList.add(new music("68- Sanamey", R.raw.sarki68));

    }
    /**
     * Copies each track's name and raw id into the parallel lists in list order. Calling it a
     * second time would append duplicates.
     */
    private  void setthesong(){
        for (int i = 0 ; i<musicList.size();i++){
            songNames.add(musicList.get(i).getName());
            songRawIds.add(musicList.get(i).getRawId());
        }
}
}
