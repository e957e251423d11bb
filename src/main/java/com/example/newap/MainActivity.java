/*
 * Shows a searchable list of bundled songs, opens PlayerActivity for the tapped song, and shows
 * banner and interstitial ads around that. In onCreate, addthesong fills musicList and setthesong
 * copies it into the parallel songNames and songRawIds lists; each name is then wrapped in an
 * ItemsModel and handed to SongAdapter. The search view in the options menu sends each query
 * change to the adapter's Filter, which swaps in the list of rows the adapter shows. A row tap
 * maps the tapped name back to its index in the full list and stores it in selectedPosition. If an
 * interstitial is loaded it is shown, and the player starts from the ad's callbacks; if not, the
 * player starts at once. Every tap then requests a fresh interstitial.
 */
package com.example.newap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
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

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Interstitial unit id passed to InterstitialAd.load; the banner's unit id comes from a string
     * resource instead.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Intent extra key for the chosen song index, sent together with the "isim" name list and the
     * "raw" resource id list.
     */
    public static final String KEY_POSITION = "position";
    ListView listView;
    /**
     * Being static, one array is shared by every instance of this activity and is replaced each
     * time onCreate runs.
     */
    static String[] liste;
    SongAdapter songAdapter;
    /**
     * Display names in list order, sent whole to the player so it can move between songs.
     */
    private ArrayList<String> songNames;
    /**
     * Raw resource ids; index i matches songNames index i.
     */
    private ArrayList<Integer> songRawIds;
    /**
     * Source list of name and raw id pairs that addthesong fills; setthesong reads it.
     */
    private ArrayList<music> musicList;
    /**
     * selectedPosition is the index into the full song list of the last tapped row. It starts at
     * 0.
     */
    private int selectedPosition = 0;
    private FrameLayout adContainerView;
    private AdView adView;




    /**
     * Null whenever no interstitial is ready. Load success sets it, and a failed load, a failed
     * show or a dismissal clears it. The click handler tests it to choose between showing the ad
     * and opening the player directly.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The completion listener is empty, so nothing waits for initialization; the ad loads
        // below are requested right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Requested before the list is built, so an ad may already be loaded by the first tap.
        loadAd();


        // The three lists must exist before addthesong and setthesong add to them.
        musicList = new ArrayList<>();
        songNames = new ArrayList<>();
        songRawIds = new ArrayList<>();

        // banner
        adContainerView = findViewById(R.id.ad_view_container);
        // The banner is built in code and attached to the container before loadBanner sets its
        // size and requests an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();


        listView = findViewById(R.id.listView);
        // Order matters: setthesong copies musicList, so calling it first would leave songNames
        // and songRawIds empty.
        addthesong();
        setthesong();


        String[] nameArray = songNames.toArray(new String[songNames.size()]);
        listView = findViewById(R.id.listView);

        // Wrapping keeps list order, so before any filtering adapter position i is song index i;
        // for example, row 0 is "1- Bu Sevgi  ".
        for (int i = 0; i< nameArray.length; i++){
            ItemsModel itemsModel = new ItemsModel(nameArray[i]);
            itemsModelList.add(itemsModel);
        }

        // This constructor stores itemsModelList as both the full list and the shown list, so
        // filtering later replaces only the shown one.
        songAdapter = new SongAdapter(itemsModelList, this);
        listView.setAdapter(songAdapter);
        // liste is a static array copy of the names, taken after setthesong has filled songNames.
        liste = songNames.toArray(new String[songNames.size()]);
        SongAdapter c1 = new SongAdapter(this, liste);

    }


    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        // The size must be set on the AdView before loadAd is called.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Gets the screen width in pixels, converts it to density-independent units and asks for an
     * anchored adaptive banner for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The cast truncates; for example, 1080 px at density 2.625 gives 411.43, so adWidth is
        // 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    // interstetial
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the callback below runs later, and each success overwrites
        // mInterstitialAd with the newest ad.
        InterstitialAd.load(this,AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                        // The callbacks are attached to each loaded ad before any show, so every
                        // shown ad ends by starting the player, whether it is dismissed or fails
                        // to show.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The player starts only after the ad is closed.
                                // selectedPosition was set by the click that showed the ad, so it
                                // must be assigned before show is called.
                                startActivity(new Intent(MainActivity.this, PlayerActivity.class)
                                        .putExtra("isim", songNames).putExtra("raw", songRawIds)
                                        .putExtra(KEY_POSITION, gonder(selectedPosition)));
                                // Clearing the reference makes later clicks open the player
                                // directly until a new ad has loaded. An ad that loaded while this
                                // one was shown is kept.
                                if (mInterstitialAd == interstitialAd) {
                                    mInterstitialAd = null;
                                }
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The reference is cleared here too, so a later click does not try
                                // to show this ad again, and the player opens for this click.
                                mInterstitialAd = null;
                                startActivity(new Intent(MainActivity.this, PlayerActivity.class)
                                        .putExtra("isim", songNames).putExtra("raw", songRawIds)
                                        .putExtra(KEY_POSITION, gonder(selectedPosition)));
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // With the reference cleared, taps fall through to opening the player
                        // without an ad.
                        mInterstitialAd = null;
                    }
                });

    }

    /**
     * A field initializer runs when the activity object is constructed, before onCreate, so the
     * list already exists when onCreate fills it.
     */
    List<ItemsModel> itemsModelList = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.searchView);
        // The cast assumes the search_menu item's action view is a SearchView.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already follows every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("Main"," data search"+newText);
                // songAdapter is assigned in onCreate, which runs before the options menu is
                // created. Each keystroke refilters the list.
                songAdapter.getFilter().filter(newText);
                // Returning true marks the change as handled by this listener.
                return true;
            }
        });

        return true;
    }

    /**
     * Opens the store's developer page with an ACTION_VIEW intent built from the fixed developer
     * id.
     */
    public void more(View view) {
        String developerId="sampledeveloper";
        String link = "https://play.google.com/store/apps/developer?id=";
        startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(link + developerId)));
    }
    public void rateapp(View view) {
        // The package name is read at run time, so the store page opened is this app's own
        // listing.
        String packageName = getApplicationContext().getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Adds 68 entries; the leading number and any trailing spaces are part of each name, so they
     * are shown and are matched by search.
     */
    private void addthesong() {

        musicList.add(new music("1- Bu Sevgi  ", R.raw.sarki1));
        musicList.add(new music("2- Nazar", R.raw.sarki2));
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

    private void setthesong() {
        // This builds two parallel lists: index i in songNames and index i in songRawIds
        // belong to the same song. Both lists and one index are passed to the player together.
        for (int x = 0; x<musicList.size(); x++){
            // The names and ids are appended in the same loop step, which keeps the two lists the
            // same length and aligned by index.
            songNames.add(musicList.get(x).getName());
            songRawIds.add(musicList.get(x).getRawId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The search item is consumed here; the SearchView action view does the actual search.
        if (id == R.id.searchView) {
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    private int gonder(int position) {

        return position;

    }
    /**
     * An inner, non-static class, so it reads the activity's songNames, selectedPosition and
     * mInterstitialAd and calls its getLayoutInflater and startActivity.
     */
    public class SongAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private List<ItemsModel> itemsModels;
        /**
         * Starts as the same list object as itemsModels; publishResults replaces it, and getCount,
         * getItem and getView read only this list.
         */
        private List<ItemsModel> itemsModelListFiltered;

        public SongAdapter(List<ItemsModel> itemsModels, Context context) {
            this.itemsModels = itemsModels;
            this.itemsModelListFiltered = itemsModels;
            this.context = context;
        }

        public SongAdapter(MainActivity activity, String[] names) {
        }

        @Override
        public int getCount() {
            return itemsModelListFiltered.size();
        }

        @Override
        public Object getItem(int position) {
            return itemsModelListFiltered.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row's place in the filtered list, not the song index.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and the passed convertView is overwritten, not
            // reused.
            convertView = getLayoutInflater().inflate(R.layout.row_design, null);

            // A snapshot of the full name list, which the click listener searches to turn the
            // tapped row back into a song index.
            final String[] nameArray = songNames.toArray(new String[songNames.size()]);

            TextView textView = convertView.findViewById(R.id.name);

            // The name is taken from the filtered list, so after a search it can differ from the
            // song at the same index in songNames.
            textView.setText(itemsModelListFiltered.get(position).getName());


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row's position indexes the filtered list, so the tapped name is looked up
                    // in the full list to get its song index. If no name matches,
                    // selectedPosition keeps its previous value.
                    for (int a = 0; a <= nameArray.length-1; a++) {
                        // Worked case: after a search for "yomgir" the shown rows are songs 15, 24
                        // and 25; tapping row 1 shows "24- Yomgir Janli Jiro  ", which the loop
                        // finds at a = 23, so selectedPosition becomes 23.
                        if (itemsModelListFiltered.get(position).getName() == nameArray[a]) {
                             selectedPosition = a;
                            gonder(selectedPosition);
                        }


                    }
                    // When an ad is shown, the player starts later from its dismissal or failure
                    // callback, which reads selectedPosition at that moment.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(MainActivity.this);
                    } else {
                        startActivity(new Intent(MainActivity.this, PlayerActivity.class).
                                putExtra("isim", songNames).putExtra("raw", songRawIds).
                                putExtra(KEY_POSITION, selectedPosition));
                    }
                    // A new load starts on every tap, even when an ad is already loaded or is
                    // being shown; whichever load finishes last sets mInterstitialAd.
                    loadAd();

                }
            });
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is made on each call; Android's Filter runs performFiltering off the
            // main thread and publishResults on it.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null or empty query returns the full list object itself, so clearing the
                    // search brings back all 68 rows.
                    if (constraint == null || constraint.length() == 0) {
                        filterResults.count = itemsModels.size();
                        filterResults.values = itemsModels;

                    } else {
                        List<ItemsModel> resultsModel = new ArrayList<>();
                        // Lowercasing both sides makes the match case-insensitive, and contains
                        // matches anywhere in the name; for example, "yomgir" matches songs 15, 24
                        // and 25, and "1" matches every name whose number or text contains that
                        // digit.
                        String searchStr = constraint.toString().toLowerCase();

                        for (ItemsModel itemsModel : itemsModels) {
                            if (itemsModel.getName().toLowerCase().contains(searchStr)) {
                                resultsModel.add(itemsModel);
                            }
                            filterResults.count = resultsModel.size();
                            filterResults.values = resultsModel;
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // After this swap, row positions refer to the new list, which is why the click
                    // handler maps names back to song indexes; notifyDataSetChanged redraws the
                    // list.
                    itemsModelListFiltered = (List<ItemsModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
