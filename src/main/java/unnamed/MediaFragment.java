/*
 * Builds the media statistics screen as four cards of entries: media, posting hours, posting days
 * and tags. Each entry opens a detailed list activity when a stored unlock flag reads "true", and
 * otherwise starts a MediaStatsTask for that list type. onCreate loads the active user from
 * SocialDatabase and builds the ad and offerwall objects, which onResume, onPause and onDestroy
 * then drive through the fragment lifecycle. The toolbar offers a coins dialog, whose choices
 * depend on the rating and VIP preferences, and a refresh that runs MediaStatsTask under a
 * progress dialog. onStart starts that run again when the unlocked cache returns null, and follows
 * up on a pending app rating.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.alnozo.followersinsight.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.alnozo.followersinsight.InsightsActivity;
import com.alnozo.followersinsight.MediaListActivity;
import com.alnozo.followersinsight.MediaTimesListActivity;
import com.alnozo.followersinsight.TagsListActivity;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * State shared by the menu, card and lifecycle callbacks lives in fields. userInfo and prefs are
 * filled in onCreate, progressDialog is replaced on each refresh, and the interstitial is created
 * in onCreate and released in onDestroy.
 */
public class MediaFragment extends Fragment {
    private final static String TAG = MediaFragment.class.getSimpleName();

    /**
     * Holds the "apprate_prefs" file. It is read for the already-rated flag, written when the user
     * agrees to rate, and read and cleared by onStart for the pending coin check.
     */
    private SharedPreferences prefs;

    /**
     * Filled from the popularity cache when the fragment object is constructed, then read again in
     * refreshIfUnlocked, where a null value is what triggers an automatic stats run.
     */
    private ArrayList<MediaItem> mediaList = MediaByPopularityCache.getInstance().getItems();

    /**
     * Result of getActiveUserAccessTokenAndId. Element 0 must be non-empty for the ad setup in
     * onCreate, and element 1 is the user id given to the coin and review tasks. The whole array
     * is the input of every MediaStatsTask.
     */
    private String[] userInfo;

    /**
     * Reassigned each time a refresh starts. Card item clicks pass its current value to
     * MediaStatsTask, and it stays null until a manual or automatic refresh has created one.
     */
    private ProgressDialog progressDialog;

    private TextListCard mediaCard;
    private TextListCard postingDaysCard;
    private TextListCard postingHoursCard;
    private TextListCard tagsCard;

    /**
     * An SSAPublisher obtained from SSAFactory in onCreate. It is handed to every MediaStatsTask
     * and receives the fragment's resume and pause events.
     */
    private SSAPublisher tapjoyPublisher;
    /**
     * Offerwall placement, created only when userInfo[0] is non-empty, so it stays null otherwise.
     */
    private TJPlacement tapjoyPlacement;

    private AdLoader adHelper;
    private InterstitialAd interstitialAd; // new admob

    /**
     * Created in onCreate, passed only to the refresh-menu MediaStatsTask, and destroyed in
     * onDestroy.
     */
    private MoPubInterstitial mopubInterstitial;

    private String hashKey = "YOUR_APP_KEY";

    /**
     * Shared VunglePub instance that receives the fragment's onResume and onPause calls.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    /**
     * Runs once per fragment instance. It opens the rating preferences, reads the active user, and
     * creates the MoPub interstitial and the publisher. The AdMob interstitial and the offerwall
     * placement are built only when userInfo[0] is not empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected would not be invoked for the toolbar.
        this.setHasOptionsMenu(true);

        Log.d(TAG, "Media Fragment onCreate");

        // Get Timezone
        Calendar cal = Calendar.getInstance();
        // The offset computed below is only logged. getOffset includes daylight saving at the
        // current instant, so a zone two hours ahead of GMT logs 7200000.
        TimeZone tz = cal.getTimeZone();

        Log.d(TAG, "timezone - " + tz.getDisplayName());

        // Get GMT offset in milliseconds
        int timezoneOffset = tz.getOffset(cal.getTimeInMillis());

        Log.d(TAG, "offset - " + timezoneOffset);

        // App rating preferences
        prefs = this.getActivity().getSharedPreferences("apprate_prefs", 0);

        // Retrieve user information
        userInfo = new SocialDatabase(getActivity()).getActiveUserAccessTokenAndId();
        // Copied into a final local so the offerwall listener below can capture it after onCreate
        // has returned.
        final String userId = userInfo[1];

        // Mopub Interstitial
        mopubInterstitial = new MoPubInterstitial(getActivity(), "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        // This interstitial is later handed to the refresh-menu MediaStatsTask, and its events go
        // to a MoPubAdListener.
        mopubInterstitial.setInterstitialAdListener(new MoPubAdListener());

        // Supersonic
        tapjoyPublisher = SSAFactory.getPublisherInstance(getActivity());

        // The whole ad and offerwall setup is skipped when the first userInfo element is the empty
        // string, leaving interstitialAd and tapjoyPlacement null.
        if (!userInfo[0].equals("")) {
            // New Admob
            final Activity activity = getActivity();

            // Admob Interstitial
            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(this.getResources().getString(R.string.interstitial_full_screen));
            // The listener shows the interstitial the moment it finishes loading. On a load
            // failure it passes the activity captured above to adHelper's fallback ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("Admob", "onAdFailedToLoad");
                    adHelper.showFallbackAd(activity);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("Admob", "onAdLoaded");
                    interstitialAd.show();
                }
            });

            // When the offerwall content is dismissed, the listener starts FetchCoinsTask with the
            // captured userId, so the coin balance is fetched after the user leaves the offerwall.
            tapjoyPlacement = new TJPlacement(activity, "Offerwall", new TapjoyListener() {
                @Override
                public void onContentDismiss(TJPlacement placement) {
                    super.onContentDismiss(placement);
                    // Fetch coins after the offerwall is dismissed
                    new SocialHelper.FetchCoinsTask().execute(userId);
                }
            });
            Log.d(TAG, "FanaticsFragment - " + Tapjoy.isConnected());
            // Content is requested as soon as the placement is built, before any user action.
            tapjoyPlacement.requestContent();
        }
    }

    // Here we initialize our menu options
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shared toolbar menu and sets the screen title. The cast requires the host
        // activity to be a BaseActivity.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_toolbar, menu);

        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.your_media_stats);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, so MenuBadgeState holds the current Menu instance
        // before it updates the title. It is given the application context rather than the
        // activity.
        MenuBadgeState.getInstance().attachMenu(menu, getActivity().getApplicationContext());
        MenuBadgeState.getInstance().updateMenuTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes back, coins opens the coin dialog, and refresh starts a full stats run; each
        // returns true to consume the event. Any other item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            // Get more coins
            case R.id.coins:
                // A one-element array lets the anonymous listeners change the selection while the
                // local itself stays effectively final. It starts at 0, matching the preselected
                // item, so pressing OK without touching the list acts on index 0.
                final int[] which = {0};
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
                // Check here if the preference already rated
                Log.d(TAG, " preference dontShowAgain - " + String.valueOf(prefs.getBoolean("already_rated", false)));
                // Read from the "apprate_prefs" field before the local prefs declared below hides
                // it.
                final boolean dontShowAgain = prefs.getBoolean("already_rated", false);

                // Check VIP status
                SharedPreferences prefs = getActivity().getSharedPreferences("vip_check", Context.MODE_PRIVATE);
                Boolean isVip = prefs.getBoolean("is_vip", false);

                // Worked cases: a user who has not rated and is VIP gets add_coins_tag_options. A
                // user who has rated, or is not VIP, gets add_coins_tag_no_coins_option. The index
                // handling below is shared by both arrays, so index 3 can only be picked when the
                // chosen array has a fourth entry.
                int dialogContentId;
                // Choose dialog options based on VIP status and rating
                if (dontShowAgain == false && isVip)
                    // Gives the option to get free coins if not already rated
                    dialogContentId = R.array.add_coins_tag_options;
                else
                    // Don't show Option to get free coins
                    dialogContentId = R.array.add_coins_tag_no_coins_option;

                // Single-choice list with item 0 preselected. The selection is acted on only when
                // OK is pressed, and cancel just dismisses.
                builderSingle.setTitle(R.string.add_coins_tag_options)
                        .setSingleChoiceItems(dialogContentId, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // When clicked, update `which` with selected value
                                which[0] = i;
                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Map params = new HashMap<String, String>();
                                params.put("useClientSideCallbacks", "true");

                                VideoReadyState.getInstance().isReady();

                                // Index 0 starts the "ten.coins" purchase flow on the host
                                // activity, which must be an InsightsActivity. Indexes 1 and 2
                                // show rewarded videos for two different ad units, and 3 opens the
                                // rating prompt.
                                if (which[0] == 0) {
                                    // Buy Coins
                                    Log.d(TAG, "clicked on fourth dialog item");

                                    // Launch the purchase flow for ten coins
                                    ((InsightsActivity) getActivity()).launchPurchaseFlow("ten.coins");

                                } else if (which[0] == 1) {
                                    Log.d(TAG, "clicked on first dialog item");
                                    MoPub.showRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID_1");
                                } else if (which[0] == 2) {
                                    Log.d(TAG, "clicked on second dialog item");
                                    MoPub.showRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID_2");
                                } else if (which[0] == 3) {
                                    Log.d(TAG, "clicked on third dialog item");
                                    // Show prompt to rate now
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("Earn 5 Coins")
                                            .setMessage("Get your 5 coins by rating this app 5 stars.")
                                            .setPositiveButton("Rate it !", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Both flags are written before the store page
                                                    // opens. already_rated switches the coin dialog to
                                                    // its no-coins list from then on, and
                                                    // after_rate_coins_check makes the next onStart run
                                                    // ReviewStatusTask. commit writes synchronously, so
                                                    // the flags are stored before the activity leaves
                                                    // the foreground.
                                                    SharedPreferences.Editor editor = MediaFragment.this.prefs.edit();
                                                    editor.putBoolean("already_rated", true);
                                                    editor.putBoolean("after_rate_coins_check", true);
                                                    editor.commit(); // Apply changes

                                                    // Redirect to play store
                                                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                                                }
                                            })
                                            .setNegativeButton(R.string.cancel, null)
                                            .setCancelable(false)
                                            .create().show();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null);

                // Only builds and shows the dialog. Its choices act later in the click listeners,
                // after this method has already returned true.
                builderSingle.create().show();

                return true;
            // Refresh media stats
            case R.id.refresh:
                // A new spinner dialog replaces any earlier one in the field. It cannot be closed
                // by touching outside, and the window flag keeps the screen on while it is shown.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(this.getResources().getString(R.string.calculating_media_stats));
                progressDialog.setTitle(R.string.all_stats);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressDialog.show();

                // Unlike the card-item calls, this run passes true as the fifth argument, the
                // MoPub interstitial, and an empty list type.
                new MediaStatsTask(getActivity(), getView(), tapjoyPublisher, progressDialog, true, false, mopubInterstitial, "").execute(userInfo);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds four TextListCards on one pattern. Each item reads the "isUnlocked" string from the
     * preferences file named after this class. When it equals "true", an Intent with a "listType"
     * extra opens the matching list activity; otherwise a MediaStatsTask starts with that same
     * list type and the current progressDialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_media, container, false);

        Log.d(TAG, "Media Fragment onCreateView");

        // Media Card
        mediaCard = new TextListCard(getActivity()) {
            @Override
            protected CardHeader initCardHeader() {
                return new CardHeader(getContext());
            }

            @Override
            protected List<CardWithList.ListObject> initChildren() {
                super.initChildren();

                List<CardWithList.ListObject> items = new ArrayList<>();

                // Most Popular Media
                TextListCard.TextItem mostPopularMedia = new TextListCard.TextItem(this);
                mostPopularMedia.text = getResources().getString(R.string.most_popular_media);
                items.add(mostPopularMedia);

                mostPopularMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        // The preferences file name is the class's simple name, so renaming
                        // MediaFragment changes which file is read and the saved unlock state
                        // would no longer be found. The value is stored as a string and compared
                        // with "true", not read as a boolean.
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), MediaListActivity.class);
                            // This string must equal a MediaListFragment.ListType constant name.
                            // That fragment parses the hosting activity's "listType" extra with
                            // valueOf, which throws on any other value.
                            intent.putExtra("listType", "MostPopularMedia");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            // When locked, the clicked list type travels as the last argument with
                            // false, false and no interstitial. getView() and progressDialog are
                            // read at click time, not when the card was built.
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "MostPopularMedia").execute(userInfo);
                        }
                    }
                });

                TextListCard.TextItem mostLikedMedia = new TextListCard.TextItem(this);
                mostLikedMedia.text = getResources().getString(R.string.most_liked_media);
                items.add(mostLikedMedia);

                mostLikedMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), MediaListActivity.class);
                            intent.putExtra("listType", "MostLikedMedia");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "MostLikedMedia").execute(userInfo);
                        }
                    }
                });

                TextListCard.TextItem mostCommentedMedia = new TextListCard.TextItem(this);
                mostCommentedMedia.text = getResources().getString(R.string.most_commented_media);
                items.add(mostCommentedMedia);

                mostCommentedMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), MediaListActivity.class);
                            intent.putExtra("listType", "MostCommentedMedia");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "MostCommentedMedia").execute(userInfo);
                        }
                    }
                });

                return items;
            }
        };
        mediaCard.init();

        // The card is bound to the CardViewNative with id card_media. Each of the four cards uses
        // its own view id in fragment_media.
        CardViewNative cardMedia = (CardViewNative) view.findViewById(R.id.card_media);
        cardMedia.setCard(mediaCard);

        // Posting Hours
        postingHoursCard = new TextListCard(getActivity()) {
            // Same pattern as the media card, with two items whose unlocked path opens
            // MediaTimesListActivity with PostingHoursMostLikes or PostingHoursMostComments.
            @Override
            protected CardHeader initCardHeader() {
                return new CardHeader(getContext());
            }

            @Override
            protected List<CardWithList.ListObject> initChildren() {
                super.initChildren();

                List<CardWithList.ListObject> items = new ArrayList<>();

                // Posting Hours Most Likes
                TextListCard.TextItem mostPopularMedia = new TextListCard.TextItem(this);
                mostPopularMedia.text = getResources().getString(R.string.posting_hours_most_likes);
                items.add(mostPopularMedia);

                mostPopularMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), MediaTimesListActivity.class);
                            intent.putExtra("listType", "PostingHoursMostLikes");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "PostingHoursMostLikes").execute(userInfo);
                        }
                    }
                });

                TextListCard.TextItem mostLikedMedia = new TextListCard.TextItem(this);
                mostLikedMedia.text = getResources().getString(R.string.posting_hours_most_comments);
                items.add(mostLikedMedia);

                mostLikedMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), MediaTimesListActivity.class);
                            intent.putExtra("listType", "PostingHoursMostComments");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "PostingHoursMostComments").execute(userInfo);
                        }
                    }
                });

                return items;
            }
        };
        postingHoursCard.init();

        CardViewNative cardHours = (CardViewNative) view.findViewById(R.id.card_hours);
        cardHours.setCard(postingHoursCard);

        // Posting Days
        postingDaysCard = new TextListCard(getActivity()) {
            // Mirrors the hours card, sending PostingDaysMostLikes or PostingDaysMostComments to
            // MediaTimesListActivity.
            @Override
            protected CardHeader initCardHeader() {
                return new CardHeader(getContext());
            }

            @Override
            protected List<CardWithList.ListObject> initChildren() {
                super.initChildren();

                List<CardWithList.ListObject> items = new ArrayList<>();

                // Posting Days Most Likes
                TextListCard.TextItem mostPopularMedia = new TextListCard.TextItem(this);
                mostPopularMedia.text = getResources().getString(R.string.posting_days_most_likes);
                items.add(mostPopularMedia);

                mostPopularMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), MediaTimesListActivity.class);
                            intent.putExtra("listType", "PostingDaysMostLikes");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "PostingDaysMostLikes").execute(userInfo);
                        }
                    }
                });

                TextListCard.TextItem mostLikedMedia = new TextListCard.TextItem(this);
                mostLikedMedia.text = getResources().getString(R.string.posting_days_most_comments);
                items.add(mostLikedMedia);

                mostLikedMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), MediaTimesListActivity.class);
                            intent.putExtra("listType", "PostingDaysMostComments");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "PostingDaysMostComments").execute(userInfo);
                        }
                    }
                });

                return items;
            }
        };
        postingDaysCard.init();

        CardViewNative cardDays = (CardViewNative) view.findViewById(R.id.card_days);
        cardDays.setCard(postingDaysCard);

        // Tags
        tagsCard = new TextListCard(getActivity()) {
            // Tag items use the same unlock check but open TagsListActivity with MostLikedTags or
            // MostCommentedTags.
            @Override
            protected CardHeader initCardHeader() {
                return new CardHeader(getContext());
            }

            @Override
            protected List<CardWithList.ListObject> initChildren() {
                super.initChildren();

                List<CardWithList.ListObject> items = new ArrayList<>();

                // Most Liked Tags
                TextListCard.TextItem mostPopularMedia = new TextListCard.TextItem(this);
                mostPopularMedia.text = getResources().getString(R.string.most_liked_tags);
                items.add(mostPopularMedia);

                mostPopularMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), TagsListActivity.class);
                            intent.putExtra("listType", "MostLikedTags");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "MostLikedTags").execute(userInfo);
                        }
                    }
                });

                TextListCard.TextItem mostLikedMedia = new TextListCard.TextItem(this);
                mostLikedMedia.text = getResources().getString(R.string.most_commented_tags);
                items.add(mostLikedMedia);

                mostLikedMedia.setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                        SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

                        if (prefs.getString("isUnlocked", "false").equals("true")) {
                            Intent intent = new Intent(getContext(), TagsListActivity.class);
                            intent.putExtra("listType", "MostCommentedTags");
                            MediaFragment.this.startActivity(intent);
                        } else {
                            new MediaStatsTask(getActivity(), MediaFragment.this.getView(), tapjoyPublisher, progressDialog, false, false, null, "MostCommentedTags").execute(userInfo);
                        }
                    }
                });

                return items;
            }
        };
        tagsCard.init();

        CardViewNative cardTags = (CardViewNative) view.findViewById(R.id.card_tags);
        cardTags.setCard(tagsCard);

        // The returned view has all four cards attached; no stats data is read while building it.
        return view;
    }

    /**
     * Called from onStart. It re-reads the popularity cache, and only when that returns null and
     * the unlock flag is "true" does it start a full MediaStatsTask under a new progress dialog. A
     * non-null cache, even an empty list, skips the run, as does a locked state. The context
     * argument only selects the preferences file; the dialog and task use getActivity().
     */
    public void refreshIfUnlocked(Context context) {
        // Check for unlocked
        mediaList = MediaByPopularityCache.getInstance().getItems(); // get cached media items

        if (mediaList == null) {
            SharedPreferences prefs = context.getSharedPreferences(MediaFragment.class.getSimpleName(), Context.MODE_PRIVATE);

            if (prefs.getString("isUnlocked", "false").equals("true")) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(this.getResources().getString(R.string.calculating_media_stats));
                progressDialog.setTitle(R.string.all_stats);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressDialog.show();

                // Same arguments as the refresh-menu run, except that no interstitial is passed.
                new MediaStatsTask(getActivity(), getView(), tapjoyPublisher, progressDialog, true, false, null, "").execute(userInfo);

                Log.d(TAG, "automatic refreshing media stats");
            }
        }
    }

    /**
     * Only logs; a visibility change starts no refresh here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d(TAG, "Media Fragment setUserVisibleHint");
    }

    /**
     * Runs on every start, so both the automatic refresh check and the rating follow-up check
     * happen each time the fragment starts, not just once.
     */
    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "Media Fragment onStart");

        // Check for unlocked
        refreshIfUnlocked(getContext());

        // The rating prompt sets this flag just before the store opens, so on return
        // ReviewStatusTask runs for user id userInfo[1]. Clearing the flag right after limits this
        // to once per rating. Example: tap "Rate it !" and come back, and one task runs; the next
        // start reads false and does nothing.
        if (prefs.getBoolean("after_rate_coins_check", false)) {
            new ReviewStatusTask().execute(userInfo[1]);

            // Reset check
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("after_rate_coins_check", false);
            editor.commit(); // Apply changes
        }
    }

    /**
     * Forwards resume to the ad objects: the publisher only when it is not null, the AdColony and
     * Vungle calls unconditionally.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (tapjoyPublisher != null)
            tapjoyPublisher.onResume(getActivity());

        AdColony.resume(getActivity());

        vunglePub.onResume();

        Log.d(TAG, "Media Fragment onResume");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Log.d(TAG, "Media Fragment onAttach");
    }

    /**
     * Mirrors onResume with pause calls in the same order, so each SDK sees paired resume and
     * pause events.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (tapjoyPublisher != null)
            tapjoyPublisher.onPause(getActivity());

        AdColony.pause();

        vunglePub.onPause();

        Log.d(TAG, "Media Fragment onPause");
    }

    /**
     * Releases the interstitial created in onCreate, which always runs before onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mopubInterstitial.destroy();
        Log.d(TAG, "Media Fragment onDestroy");
    }
}
