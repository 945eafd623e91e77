/*
 * Shows four cards of follower statistics and lets the user earn coins or refresh the figures.
 * Each card row shows the size of a list held by a singleton cache. Tapping a row opens
 * PeopleListActivity when the unlock preference holds "true", and otherwise starts
 * InfluencersStatsTask. onCreate reads the active user from SocialDatabase and sets up the ad and
 * offerwall objects. onCreateView builds the cards and keeps them in fields that every
 * InfluencersStatsTask receives. onResume and setUserVisibleHint call refreshIfNeeded, which
 * starts the stats task only while some cache list is null. The options menu offers a coin dialog
 * and a manual refresh.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.alnozo.followersinsight.InsightsActivity;
import com.alnozo.followersinsight.PeopleListActivity;
import com.alnozo.followersinsight.R;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SocialHelper.FetchCoinsTask;
import it.gmariotti.cardslib.library.prototypes.CardWithList.OnItemClickListener;
import it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject;

/**
 * A support-library Fragment whose Activity is cast to BaseActivity for the action bar and to
 * InsightsActivity for purchases, so it must be hosted by an Activity that is both.
 */
public class InfluencersFragment extends Fragment {

    private static final String TAG = InfluencersFragment.class.getSimpleName();

    /**
     * Opened in onCreate on the "apprate_prefs" file. It holds already_rated, which picks the coin
     * dialog items, and after_rate_coins_check, which onStart consumes once.
     */
    private SharedPreferences prefs;
    /**
     * Assigned only by the manual refresh and by refreshIfNeeded, each time with a new dialog. Row
     * clicks pass whatever this holds at the time of the click, so it may still be null if neither
     * has run yet.
     */
    private ProgressDialog progressDialog;
    private SSAPublisher ssaPublisher;
    /**
     * Filled in onCreate from SocialDatabase. The first element is tested against the empty string
     * before ads are set up, and the second is used everywhere as the user id for intents and
     * tasks.
     */
    private String[] userInfo;
    private String apiKey = "YOUR_APP_ID";
    /**
     * Paired with the fragment lifecycle: onResume calls vunglePub.onResume and onPause calls
     * vunglePub.onPause.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    /**
     * These lists are first read when the fragment is constructed. All of them except
     * pendingFollowers are read again in onCreateView and refreshIfNeeded, so the pending list
     * keeps the value read at construction.
     */
    private ArrayList<Follower> mostActiveFollows = MostActiveFollowsCache.getInstance().getItems();
    private ArrayList<Follower> leastActiveFollows = LeastActiveFollowsCache.getInstance().getItems();
    private ArrayList<Follower> inactiveFollows = InactiveFollowsHolder.getInstance().getItems();
    private ArrayList<Follower> potentialSpammers = PotentialSpammersCache.getInstance().getItems();
    private ArrayList<Follower> pendingFollowers = PendingFollowersStore.getInstance().getList();
    private ArrayList<Follower> mostPopularFollows = MostPopularFollowsCache.getInstance().getItems();
    private ArrayList<Follower> leastPopularFollows = LeastPopularFollowsCache.getInstance().getItems();
    private ArrayList<Follower> mostLikedFollows = MostLikedFollowsCache.getInstance().getItems();
    private ArrayList<Follower> likedButNotFollowed = LikedButNotFollowedCache.getInstance().getItems();

    /**
     * Created in onCreate and handed only to the manual refresh task from the menu. onDestroy
     * releases it.
     */
    private MoPubInterstitial mopubInterstitial;
    /**
     * Built only when the user's first info element is non-empty. Its listener shows the ad as
     * soon as it loads.
     */
    private InterstitialAd admobInterstitial;
    private AdLoader adLoader;

    private TJPlacement tapjoyPlacement;

    /**
     * Assigned in onCreateView. All four cards are passed together to every InfluencersStatsTask,
     * whether it starts from the menu, a row click or refreshIfNeeded.
     */
    private TwoColumnListCard cardActivity;
    private TwoColumnListCard cardPopularity;
    private TwoColumnListCard cardSpammers;
    private TwoColumnListCard cardLikes;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);

        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getActivity().getSharedPreferences("apprate_prefs",0);

        SocialDatabase db = new SocialDatabase(getActivity());
        // The returned array is indexed at 0 and 1 below and in later callbacks, so it must have
        // at least two elements.
        userInfo = db.getActiveUserAccessTokenAndId();

        // Copied to a final local because the Tapjoy listener below captures it.
        final String userId = userInfo[1];

        // Only constructed and given a listener here. The instance goes to InfluencersStatsTask on
        // a manual refresh and is destroyed in onDestroy.
        mopubInterstitial = new MoPubInterstitial(getActivity(), "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        mopubInterstitial.setInterstitialAdListener(new MoPubAdListener());

        // Kept in a field so onResume and onPause can forward lifecycle calls, and passed to every
        // stats task.
        ssaPublisher = SSAFactory.getPublisherInstance(getActivity());

        // Admob and Tapjoy set-up is skipped entirely when the first info element is empty, which
        // leaves admobInterstitial and tapjoyPlacement null.
        if (!userInfo[0].equals("")) {

            final Activity activity = getActivity();

            admobInterstitial = new InterstitialAd(getActivity());
            admobInterstitial.setAdUnitId(getResources().getString(R.string.admob_influencers_tab_interstitial_ad_unit_id));

            // A successful load shows the interstitial immediately. A failed load hands the
            // Activity captured above to adLoader.showFallbackAd.
            admobInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("Admob", "onAdFailedToLoad");
                    adLoader.showFallbackAd(activity);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("Admob","onAdLoaded");
                    admobInterstitial.show();
                }

            });

            // When the offerwall content is dismissed, FetchCoinsTask runs with the user id so the
            // coin balance is read again after the user may have earned coins.
            tapjoyPlacement = new TJPlacement(activity, "Offerwall", new TapjoyListener() {

                @Override
                public void onContentDismiss(TJPlacement tjPlacement) {
                    super.onContentDismiss(tjPlacement);
                    new FetchCoinsTask().execute(userId);
                }

            });

            Log.d(TAG,"FanaticsFragment - " + Tapjoy.isConnected());
            // Content is requested as soon as the placement exists, during onCreate.
            tapjoyPlacement.requestContent();

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.menu_influencers, menu);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.find_influencers_title);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Called each time the menu is prepared. The singleton gets the application Context rather
        // than the Activity, and the menu title is refreshed with its current state.
        MenuBadgeState.getInstance().attachMenu(menu,getActivity().getApplicationContext());
        MenuBadgeState.getInstance().updateMenuTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_influencers_get_more_coins:

                // This is a one-element array so the anonymous listeners can change the chosen
                // index. It starts at 0 to match the initial checked item passed to
                // setSingleChoiceItems.
                final int[] selected = {0};

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                Log.d(TAG, " preference dontShowAgain - " + String.valueOf(prefs.getBoolean("already_rated", false)));

                boolean alreadyRated = prefs.getBoolean("already_rated", false);

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("vip_check", 0);
                // Read from a separate "vip_check" preferences file. It defaults to false, so a
                // user with no stored flag gets check_earn_coin.
                Boolean isVip = sharedPreferences.getBoolean("is_vip", false);

                int itemsRes;

                // The full earn_coin list is used only for a VIP user who has not rated yet.
                // Example: rated false and VIP true gives earn_coin, while rated false and VIP
                // false gives check_earn_coin, as does any case with rated true.
                if (alreadyRated || !isVip) {

                    itemsRes = R.array.check_earn_coin;

                } else {

                    itemsRes = R.array.earn_coin;

                }

                builder.setTitle(R.string.get_more_coins).setSingleChoiceItems(itemsRes, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selected[0] = which;

                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Holds the last item tapped in the list, or 0 if the user pressed
                                // OK without tapping one.
                                int position = selected[0];

                                Map<String, String> options = new HashMap<>();
                                options.put("useClientSideCallbacks", "true");
                                Boolean ad_ready = VideoReadyState.getInstance().isReady();

                                // Position 0 buys "ten.coins" through the host InsightsActivity.
                                // Positions 1 and 2 play one of two MoPub rewarded-video units,
                                // and 3 opens the rating dialog. Any other position does nothing.
                                if (position == 0) {
                                    Log.d(TAG, "clicked on fourth dialog item");
                                    ((InsightsActivity) getActivity()).launchPurchaseFlow("ten.coins");
                                } else if (position == 1) {

                                    Log.d(TAG, "clicked on first dialog item");

                                    MoPub.showRewardedVideo("YOUR_MOPUB_REWARDED_VIDEO_AD_UNIT_ID_1");

                                } else if (position == 2) {

                                    Log.d(TAG, "clicked on second dialog item");

                                    MoPub.showRewardedVideo("YOUR_MOPUB_REWARDED_VIDEO_AD_UNIT_ID_2");

                                } else if (position == 3) {

                                    Log.d(TAG, "clicked on third dialog item");

                                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("Earn 5 Coins").setMessage("Get your 5 coins by rating this app 5 stars.").
                                            setPositiveButton("Rate it !", new DialogInterface.OnClickListener() {

                                                @Override       // user chose to rate app
                                                public void onClick(DialogInterface alertDialog, int which) {
                                                    // Both flags are written before the store opens.
                                                    // already_rated switches future coin dialogs to
                                                    // check_earn_coin, and after_rate_coins_check makes
                                                    // onStart run ReviewStatusTask when the user comes
                                                    // back.
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putBoolean("already_rated", true);
                                                    editor.putBoolean("after_rate_coins_check", true);
                                                    // commit writes to disk synchronously, so the flags
                                                    // are stored before the Play Store activity starts
                                                    // and onStart can already read them.
                                                    editor.commit();

                                                    // opening your app in google play
                                                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                                                }

                                            }).setNegativeButton(R.string.cancel, null).create();

                                    // The dialog cannot be dismissed with the back key, so it
                                    // closes only through "Rate it !" or cancel.
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();

                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel, null); //If you choose cancel
                AlertDialog dialog = builder.create();
                dialog.show();

                // Returning true marks the menu item as handled.
                return true;
            case R.id.action_influencers_refresh:

                // A new dialog replaces the field each time, and InfluencersStatsTask receives
                // this instance. The spinner style means the progress and max values set below are
                // not drawn.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getString(R.string.please_wait_while_loading));
                progressDialog.setTitle(R.string.gathering_stats);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setCanceledOnTouchOutside(false);
                // Keeps the screen on while the dialog is shown so it does not sleep during a long
                // stats run.
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressDialog.show();

                // Unlike refreshIfNeeded, which passes null, this manual refresh hands the MoPub
                // interstitial to the task. Both pass true and false for the two flags.
                new InfluencersStatsTask(getActivity(), getView(), ssaPublisher, progressDialog, true, false, mopubInterstitial, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                return true;

        }

        // Unknown menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.influencers_layout, container, false);

        // The caches are read again here so a recreated view shows their current contents.
        // pendingFollowers is not reread.
        mostActiveFollows = MostActiveFollowsCache.getInstance().getItems();
        leastActiveFollows = LeastActiveFollowsCache.getInstance().getItems();
        inactiveFollows = InactiveFollowsHolder.getInstance().getItems();
        potentialSpammers = PotentialSpammersCache.getInstance().getItems();
        mostPopularFollows = MostPopularFollowsCache.getInstance().getItems();
        leastPopularFollows = LeastPopularFollowsCache.getInstance().getItems();
        mostLikedFollows = MostLikedFollowsCache.getInstance().getItems();
        likedButNotFollowed = LikedButNotFollowedCache.getInstance().getItems();

        // These counts are final and captured by the initChildren overrides below, so each card
        // shows the sizes read during this onCreateView. A null list counts as 0.
        final int mostActiveSize = mostActiveFollows == null ? 0 : mostActiveFollows.size();
        final int leastActiveSize = leastActiveFollows == null ? 0 : leastActiveFollows.size();
        final int inactiveSize = inactiveFollows == null ? 0 : inactiveFollows.size();
        final int mostPopularSize = mostPopularFollows == null ? 0 : mostPopularFollows.size();
        final int leastPopularSize = leastPopularFollows == null ? 0 : leastPopularFollows.size();
        final int potentialSpammersSize = potentialSpammers == null ? 0 : potentialSpammers.size();
        final int likedButNotFollowedSize = likedButNotFollowed == null ? 0 : likedButNotFollowed.size();
        final int mostLikedSize = mostLikedFollows == null ? 0 : mostLikedFollows.size();
        final int pendingSize = pendingFollowers == null ? 0 : pendingFollowers.size();

        // Each card is an anonymous TwoColumnListCard. Its header is an empty CardHeader, and
        // initChildren builds the rows from the sizes captured above.
        cardActivity = new TwoColumnListCard(getActivity()) {

            @Override
            protected CardHeader initCardHeader() {
                CardHeader cardHeader = new CardHeader(getContext());
                return cardHeader;
            }

            @Override
            protected List<ListObject> initChildren() {
                // The list returned by super.initChildren is ignored. The card shows only the rows
                // built in this method.
                super.initChildren();
                List<ListObject> objects = new ArrayList<ListObject>();

                // Create a set of items
                TwoColumnListCard.TwoColumnItem item1 = new TwoColumnListCard.TwoColumnItem(this);
                item1.title = getResources().getString(R.string.posts);
                item1.count = Integer.toString(mostActiveSize);
                objects.add(item1);

                item1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        // The unlock check reads the string "isUnlocked" from a preferences file
                        // named after this class's simple name, defaulting to "false". Renaming
                        // the class changes which file is read.
                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {

                            Intent postIntent = new Intent(getContext(), PeopleListActivity.class);
                            // The listType string, not the row title, picks the list shown in
                            // PeopleListActivity. Titles and types differ by name, for example the
                            // R.string.posts row opens MostActiveFollows.
                            postIntent.putExtra("listType", "MostActiveFollows");
                            postIntent.putExtra("userId", userInfo[1]);
                            startActivity(postIntent);

                        } else {

                            // While locked, a tap runs the stats task with false for both flags
                            // and no interstitial. It passes the progressDialog field as it
                            // stands, which may be null.
                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }

                    }

                });

                TwoColumnListCard.TwoColumnItem item2 = new TwoColumnListCard.TwoColumnItem(this);
                item2.title = getResources().getString(R.string.accounts);
                item2.count = Integer.toString(leastActiveSize);
                objects.add(item2);

                item2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {

                            Intent accountIntent = new Intent(getContext(), PeopleListActivity.class);
                            accountIntent.putExtra("listType", "LeastActiveFollows");
                            accountIntent.putExtra("userId", userInfo[1]);
                            startActivity(accountIntent);

                        } else {

                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }

                    }

                });

                TwoColumnListCard.TwoColumnItem item3 = new TwoColumnListCard.TwoColumnItem(this);
                item3.title = getResources().getString(R.string.holders);
                item3.count = Integer.toString(inactiveSize);
                objects.add(item3);

                item3.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {

                            Intent holderIntent = new Intent(getContext(), PeopleListActivity.class);
                            // The holders row opens the list type "InactiveFollows".
                            holderIntent.putExtra("listType", "InactiveFollows");
                            holderIntent.putExtra("userId", userInfo[1]);
                            startActivity(holderIntent);

                        } else {

                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }


                    }

                });

                return objects;

            }
        };

        // init runs the initCardHeader and initChildren overrides, so the rows exist before
        // setCard binds the card to its view. Each card below repeats this order.
        cardActivity.init();

        // The inflated layout must contain activity_card, pop_card, spam_card and likes_card, or
        // these lookups return null and setCard fails.
        CardViewNative cardViewActivity = (CardViewNative) rootView.findViewById(R.id.activity_card);
        cardViewActivity.setCard(cardActivity);


        // Both popularity rows open lists whose type differs from the row title: story_spammers
        // opens "MostPopularFollows" and followers opens "LeastPopularFollows".
        cardPopularity = new TwoColumnListCard(getActivity()) {

            @Override
            protected CardHeader initCardHeader() {
                CardHeader cardHeader = new CardHeader(getContext());
                return cardHeader;
            }

            @Override
            protected List<ListObject> initChildren() {
                super.initChildren();
                List<ListObject> objects = new ArrayList<ListObject>();

                // Create a set of items
                TwoColumnListCard.TwoColumnItem item1 = new TwoColumnListCard.TwoColumnItem(this);
                item1.title = getResources().getString(R.string.story_spammers);
                item1.count = Integer.toString(mostPopularSize);
                objects.add(item1);

                item1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {

                            Intent followerIntent = new Intent(getContext(), PeopleListActivity.class);
                            followerIntent.putExtra("listType", "MostPopularFollows");
                            followerIntent.putExtra("userId", userInfo[1]);
                            startActivity(followerIntent);

                        } else {

                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }

                    }

                });

                TwoColumnListCard.TwoColumnItem item2 = new TwoColumnListCard.TwoColumnItem(this);
                item2.title = getResources().getString(R.string.followers);
                item2.count = Integer.toString(leastPopularSize);
                objects.add(item2);

                item2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {

                            Intent unfollowerIntent = new Intent(getContext(), PeopleListActivity.class);
                            unfollowerIntent.putExtra("listType", "LeastPopularFollows");
                            unfollowerIntent.putExtra("userId", userInfo[1]);
                            startActivity(unfollowerIntent);

                        } else {

                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }

                    }

                });

                return objects;

            }
        };

        cardPopularity.init();

        CardViewNative cardViewPopularity = (CardViewNative) rootView.findViewById(R.id.pop_card);
        cardViewPopularity.setCard(cardPopularity);


        // The first row shows the potential spammers cache. The second shows the pending followers
        // read when the fragment was constructed.
        cardSpammers = new TwoColumnListCard(getActivity()) {

            @Override
            protected CardHeader initCardHeader() {
                CardHeader cardHeader = new CardHeader(getContext());
                return cardHeader;
            }

            @Override
            protected List<ListObject> initChildren() {
                super.initChildren();
                List<ListObject> objects = new ArrayList<ListObject>();

                // Create a set of items
                TwoColumnListCard.TwoColumnItem item1 = new TwoColumnListCard.TwoColumnItem(this);
                item1.title = getResources().getString(R.string.cached_spammers);
                item1.count = Integer.toString(potentialSpammersSize);
                objects.add(item1);

                item1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {

                            Intent spammerIntent = new Intent(getContext(), PeopleListActivity.class);
                            spammerIntent.putExtra("listType", "PotentialSpammers");
                            spammerIntent.putExtra("userId", userInfo[1]);
                            startActivity(spammerIntent);

                        } else {

                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }

                    }

                });



                TwoColumnListCard.TwoColumnItem item2 = new TwoColumnListCard.TwoColumnItem(this);
                item2.title = getResources().getString(R.string.pending_follows);
                item2.count = Integer.toString(pendingSize);
                objects.add(item2);

                item2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {

                            Intent pendingIntent = new Intent(getContext(), PeopleListActivity.class);
                            // The pending_follows row asks PeopleListActivity for the list type
                            // "GhostFollowing".
                            pendingIntent.putExtra("listType", "GhostFollowing");
                            pendingIntent.putExtra("userId", userInfo[1]);
                            startActivity(pendingIntent);

                        } else {

                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }

                    }

                });

                return objects;

            }
        };

        cardSpammers.init();

        CardViewNative cardViewSpammers = (CardViewNative) rootView.findViewById(R.id.spam_card);
        cardViewSpammers.setCard(cardSpammers);



        // Likes card: likers opens "MostLikedFollows" and following opens "LikedButNotFollowed".
        cardLikes = new TwoColumnListCard(getActivity()) {

            @Override
            protected CardHeader initCardHeader() {
                CardHeader cardHeader = new CardHeader(getContext());
                return cardHeader;
            }

            @Override
            protected List<ListObject> initChildren() {
                super.initChildren();
                List<ListObject> objects = new ArrayList<ListObject>();

                // Create a set of items
                TwoColumnListCard.TwoColumnItem item1 = new TwoColumnListCard.TwoColumnItem(this);
                item1.title = getResources().getString(R.string.likers);
                item1.count = Integer.toString(mostLikedSize);
                objects.add(item1);

                item1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {


                            Intent followerIntent = new Intent(getContext(), PeopleListActivity.class);
                            followerIntent.putExtra("listType", "MostLikedFollows");
                            followerIntent.putExtra("userId", userInfo[1]);
                            startActivity(followerIntent);

                        } else {

                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }

                    }

                });

                TwoColumnListCard.TwoColumnItem item2 = new TwoColumnListCard.TwoColumnItem(this);
                item2.title = getResources().getString(R.string.following);
                item2.count = Integer.toString(likedButNotFollowedSize);
                objects.add(item2);

                item2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, ListObject listObject) {

                        if (context.getSharedPreferences(InfluencersFragment.class.getSimpleName(),0).getString("isUnlocked","false").equals("true")) {

                            Intent followingIntent = new Intent(getContext(), PeopleListActivity.class);
                            followingIntent.putExtra("listType", "LikedButNotFollowed");
                            followingIntent.putExtra("userId", userInfo[1]);
                            startActivity(followingIntent);

                        } else {

                            new InfluencersStatsTask(getActivity(), InfluencersFragment.this.getView(), ssaPublisher, progressDialog, false, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

                        }

                    }

                });

                return objects;

            }
        };

        cardLikes.init();

        CardViewNative cardViewLikes = (CardViewNative) rootView.findViewById(R.id.likes_card);
        cardViewLikes.setCard(cardLikes);

        // The root view becomes getView(), which the row click handlers pass to
        // InfluencersStatsTask.
        return rootView;

    }

    /**
     * Rereads the eight caches and starts a stats run only if at least one of them is null. Empty
     * but non-null lists count as loaded, and pendingFollowers is not checked. Example: seven
     * loaded lists and one null list start a run, while eight empty lists start none. The cards
     * are not rebuilt here; the task receives them.
     */
    public void refreshIfNeeded() {

        mostActiveFollows = MostActiveFollowsCache.getInstance().getItems();
        leastActiveFollows = LeastActiveFollowsCache.getInstance().getItems();
        inactiveFollows = InactiveFollowsHolder.getInstance().getItems();
        potentialSpammers = PotentialSpammersCache.getInstance().getItems();
        mostPopularFollows = MostPopularFollowsCache.getInstance().getItems();
        leastPopularFollows = LeastPopularFollowsCache.getInstance().getItems();
        mostLikedFollows = MostLikedFollowsCache.getInstance().getItems();
        likedButNotFollowed = LikedButNotFollowedCache.getInstance().getItems();

        // The null test uses the values just read from the caches, not the sizes the cards show.
        if (mostActiveFollows == null || leastActiveFollows == null || inactiveFollows == null || potentialSpammers == null || mostPopularFollows == null || leastPopularFollows == null || mostLikedFollows == null || likedButNotFollowed == null) {

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait_while_loading));
            progressDialog.setTitle(R.string.gathering_stats);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressDialog.show();

            // No interstitial is passed here, so an automatic refresh differs from the menu
            // refresh only in that argument.
            new InfluencersStatsTask(getActivity(), getView(), ssaPublisher, progressDialog, true, false, null, cardActivity, cardPopularity, cardSpammers, cardLikes).execute(userInfo);

            Log.d(TAG,"automatic refreshing influencers stats");

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // super runs first so getUserVisibleHint returns the new value for later checks, including
        // the one in onResume.
        super.setUserVisibleHint(isVisibleToUser);

        // The cache check runs only when the fragment is reported visible, not when it is hidden,
        // and once resumed; onResume runs it for a tab reported visible before that.
        if (isVisibleToUser && isResumed()) {

            Log.d(TAG,"setUserVisibleHint - true");
            refreshIfNeeded();

        }

    }

    @Override
    public void onStart() {

        super.onStart();

        // The flag is set only by the rating dialog. It is cleared right after ReviewStatusTask
        // starts, so each rating leads to one review check on the next start.
        if (prefs.getBoolean("after_rate_coins_check",false)) {

            // ReviewStatusTask runs asynchronously with the user id. The flag is cleared without
            // waiting for its result.
            new ReviewStatusTask().execute(userInfo[1]);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("after_rate_coins_check", false);
            editor.commit();

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // ssaPublisher is set in onCreate, and the null check guards the forwarded resume call.
        // onPause makes the matching pause call.
        if (ssaPublisher != null) {
            (ssaPublisher).onResume(getActivity());
        }

        // AdColony and Vungle are resumed here and paused in onPause, so the two calls must stay
        // paired.
        AdColony.resume(getActivity());
        vunglePub.onResume();

        // A tab that was reported visible before it resumed gets its cache check here, because
        // setUserVisibleHint skipped it while the fragment was not resumed.
        if (getUserVisibleHint()) {
            refreshIfNeeded();
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Each ad SDK resumed in onResume is paused here in the same order.
        if (ssaPublisher != null) {
            (ssaPublisher).onPause(getActivity());
        }

        AdColony.pause();
        vunglePub.onPause();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
            // Releases the MoPub interstitial created in onCreate. It is not used after the
            // fragment is destroyed.
            mopubInterstitial.destroy();

    }

}
