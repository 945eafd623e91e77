/*
 * Shows the shared ProfileCache list as a column of profile cards and lets the user spend or earn
 * the count kept by MenuBadgeState. onCreate reads the active user from SocialDatabase, prepares
 * the offerwall placement and seeds the cache's current profile. onCreateView builds one
 * placeholder Card per cached profile; when the cache is empty, it starts SpotlightFetchTask with
 * the same list, cards, adapter and progress dialog. Cards carry no data and each position is
 * bound from profiles, so the two lists must keep equal length and order. onResume and onPause
 * forward to the ad SDKs.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jirbo.adcolony.AdColony;
import com.mopub.common.MoPub;
import com.alnozo.followersinsight.R;
import com.alnozo.followersinsight.SpotlightActivity;
import com.squareup.picasso.Picasso;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.recyclerview.view.CardRecyclerView;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SpotlightFragment extends Fragment {

    private static final String TAG = SpotlightFragment.class.getSimpleName();

    /**
     * Obtained when the fragment is constructed and resumed or paused together with the fragment.
     */
    final VunglePub vunglePublisher = VunglePub.getInstance();

    /**
     * One empty Card per profile. Its size is the adapter's item count, and index i stands for
     * profiles.get(i).
     */
    private ArrayList<Card> cardItems;

    /**
     * Kept as a field so the purchase handler can scroll back to the top after inserting a card.
     */
    private LinearLayoutManager layoutManager;

    private CardRecyclerAdapter adapter;

    /**
     * Element 0 is the argument passed to SpotlightFetchTask, and element 1 is used as the user's
     * id for the default Follower and the coin fetch. The array needs at least two elements.
     */
    private String[] profileArgs;

    private HashMap<String, String> extras;

    /**
     * The very list held by ProfileCache, so inserts made here or by the fetch task change the
     * cached list too.
     */
    private ArrayList<Follower> profiles;

    /**
     * Created only when a fetch starts, and handed to SpotlightFetchTask.
     */
    private ProgressDialog progressDialog;

    /**
     * The "apprate_prefs" file. The already_rated flag here decides which reward list is offered,
     * and the rating prompt sets it.
     */
    private SharedPreferences prefs;

    // current user follows
    private Set<String> followedIds;

    /**
     * The same object is stored in TapjoyListener.placements[0], so code reading that slot sees
     * this placement.
     */
    private TJPlacement offerwallPlacement;

    /**
     * userKey and userSecret take elements 0 and 1 of getActiveUserNameAndPicture, and both go
     * into the default Follower.
     */
    private String userKey = "";
    private String userSecret = "";

    private String themeColorHex = "333f5f55";
    /**
     * Set in onCreate; onResume and onPause check it for null before forwarding to it.
     */
    private SSAPublisher publisher;

    public SpotlightFragment() {
        FriendStore friendStore = FriendStore.getInstance();
        // A null id set from the store is replaced by an empty set, so the contains check in
        // bindProfile has a set to query.
        followedIds = friendStore.getFriendIds() == null ? new HashSet<String>() : friendStore.getFriendIds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onCreateOptionsMenu or onPrepareOptionsMenu calls, and
        // the coin menu would not appear.
        setHasOptionsMenu(true);

        SocialDatabase sd = new SocialDatabase(getActivity());
        // Must run before anything below reads profileArgs; the offerwall listener and the default
        // profile both depend on element 1.
        profileArgs = sd.getActiveUserAccessTokenAndId();

        prefs = getActivity().getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);

        // Offer-wall Init.

        publisher = SSAFactory.getPublisherInstance(getActivity());

        // Declared final so the anonymous listener below can capture the id for its coin fetch.
        final String profileId = profileArgs[1];

        // The slot Tapjoy's connect fills and SpotlightActivity.showRewardOffer shows.
        offerwallPlacement = TapjoyListener.placements[0] = new TJPlacement(getActivity(), "Offerwall", new TapjoyListener() {

            @Override
            public void onContentDismiss(TJPlacement placement) {
                // Super runs first, so TapjoyListener's own dismiss handling still takes place
                // before the coin fetch starts.
                super.onContentDismiss(placement);

                // refresh the coin count
                SocialHelper.FetchCoinsTask fetchCoinsTask = new SocialHelper.FetchCoinsTask();
                fetchCoinsTask.execute(profileId);
            }

        });

        // The content request below is issued whatever this connection state reports.
        Log.d(TAG, "FanaticsFragment - " + Tapjoy.isConnected());

        // You need to call this so that the content is preloaded and ready to be shown.
        offerwallPlacement.requestContent();

        // Taken after the placement setup; from here on, the field and the cache refer to one
        // list.
        profiles = ProfileCache.getInstance().getProfiles();

        String[] nameAndPicture = new SocialDatabase(getActivity()).getActiveUserNameAndPicture();

        userKey = nameAndPicture[0];
        userSecret = nameAndPicture[1];

        extras = new HashMap<>();

        // Only when nothing is set yet, so a current profile chosen earlier survives the fragment
        // being created again. This profile is what the five-coin purchase puts at the top of the
        // list.
        if (ProfileCache.getInstance().getCurrentProfile() == null) {

            // Built from the user's id, userKey, userSecret and an empty extras map.
            Follower defaultProfile = new Follower(profileArgs[1], userKey, userSecret, extras);
            ProfileCache.getInstance().setCurrentProfile(defaultProfile);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycler_frag_layout, container, false);
        cardItems = new ArrayList<>();

        // The loop only counts: every Card is identical and empty, so the downward index order has
        // no effect. For 3 cached profiles, it adds 3 cards.
        if (ProfileCache.getInstance().getProfiles().size() != 0) {
            for (int i = ProfileCache.getInstance().getProfiles().size() - 1; i >= 0; i--) {
                Card card = new Card(getActivity());
                cardItems.add(card);
            }
        }

        // The adapter knows only cardItems for its count. The overrides below route creation and
        // binding to ProfileCardHolder, which reads the real data from profiles.
        adapter = new CardRecyclerAdapter(getActivity(), cardItems) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindCardViewHolder((CardAdapterBase.CardViewHolderBase) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

                return createCardViewHolder(parent, i);
            }

            @Override
            public CardAdapterBase.CardViewHolderBase createCardViewHolder(ViewGroup parent, int position) {

                // Inflates a fresh card_profile_item layout for each new holder; the position
                // argument does not affect it.
                View v = LayoutInflater.from(context).inflate(R.layout.card_profile_item, parent, false);

                ProfileCardHolder ph = new ProfileCardHolder(v);
                return ph;
            }

            @Override
            public void bindCardViewHolder(CardAdapterBase.CardViewHolderBase cardViewHolderBase, int position) {

                ProfileCardHolder mh = (ProfileCardHolder) cardViewHolderBase;
                // The adapter position is used directly as an index into profiles, which is why
                // profiles and cardItems must stay parallel.
                mh.bindProfile(getActivity(), position);
            }

        };

        CardRecyclerView rv = (CardRecyclerView) v.findViewById(R.id.carddemo_recyclerview);
        // Set to false because the list grows after creation, both when the fetch fills it and
        // when a purchase inserts a card.
        rv.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(getActivity());

        rv.setLayoutManager(layoutManager);

        if (rv != null) {
            rv.setAdapter(adapter);
        }

        // Fetch profiles only when nothing is cached yet.

        if (ProfileCache.getInstance().getProfiles().size() == 0) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.loading_suggested_follows));
            progressDialog.setTitle(R.string.loading_data);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Progress 0 out of 100 with a spinner style; setCanceledOnTouchOutside(false) keeps a
            // tap outside from closing the dialog.
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // At this point cardItems is empty. The task receives the shared list, the cards and
            // the adapter so it can fill them, plus the dialog, and it runs with profileArgs[0].
            new SpotlightFetchTask(getActivity(), profiles, cardItems, adapter, progressDialog).execute(profileArgs[0]);
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The menu is re-attached on every prepare, so MenuBadgeState updates the menu currently
        // shown; it is given the application context rather than the activity.
        MenuBadgeState.getInstance().attachMenu(menu, getActivity().getApplicationContext());
        MenuBadgeState.getInstance().updateMenuTitle();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the earnings item, the free coins item and the home button; any other item goes
        // to the superclass.
        switch (item.getItemId()) {
            case R.id.action_earnings:

                Log.d(TAG, "Clicked on options item selected.");

                int currentCurrencyAmt = MenuBadgeState.getInstance().getCount();
                Log.d(TAG, "current currency amt - " + currentCurrencyAmt);

                final android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(getActivity());

                // Five is both the threshold and the cost. A count of 7 offers the purchase and
                // leaves 2 after confirming; a count of 4 takes the branch below.
                if (currentCurrencyAmt >= 5) {

                    Log.d(TAG, "current currency amt greater than 5");

                    builder2.setTitle(R.string.you_have_earned).setMessage(R.string.you_have_earned_msg);

                    builder2.setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Log.d(TAG, "Yes, I would like to get more followers");

                                    // The profile goes into both lists at index 0 before
                                    // notifyItemInserted(0), so the adapter binds position 0 to
                                    // the new profile. Buying again inserts the same current
                                    // profile another time.
                                    profiles.add(0, ProfileCache.getInstance().getCurrentProfile());
                                    cardItems.add(0, new Card(getActivity()));
                                    adapter.notifyItemInserted(0);

                                    // Brings the new top card into view; without it, a user
                                    // scrolled down would not see the insert.
                                    layoutManager.scrollToPosition(0);

                                    // The count is lowered only after the user confirms, and the
                                    // title is refreshed so the badge matches.
                                    MenuBadgeState.getInstance().decreaseCount(5);
                                    MenuBadgeState.getInstance().updateMenuTitle();

                                    // Runs with no arguments.
                                    SpotlightUploadTask spotlightUploadTask = new SpotlightUploadTask();
                                    spotlightUploadTask.execute();
                                }
                            });

                    // Cancel closes the dialog without spending coins or changing the list.
                    builder2.setNegativeButton(R.string.cancel, null);
                } else {

                    Log.d(TAG, "current currency amt lesser than 5 ");

                    // Stays empty for a negative count, since none of the three branches match,
                    // and the message then starts with the separating space.
                    String pluralStatement = "";

                    if (currentCurrencyAmt == 0) {
                        String pluralString = getActivity().getResources().getString(R.string.plural_string_0);
                        pluralStatement = pluralString;
                    } else if (currentCurrencyAmt == 1) {
                        String pluralString = getActivity().getResources().getString(R.string.plural_string_1);
                        pluralStatement = pluralString;
                    } else if (currentCurrencyAmt > 1) {
                        // Counts above one use the formatted resource with the count filled in,
                        // e.g. 3.
                        String pluralString = getActivity().getResources().getString(R.string.plural_string_more, currentCurrencyAmt);
                        pluralStatement = pluralString;
                    }

                    builder2.setTitle(R.string.you_dont_have_enough)
                            .setMessage(pluralStatement + " " + getResources().getString(R.string.need_more_than));

                    // OK opens the same reward chooser that the free coins item opens directly.
                    builder2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An anonymous listener cannot assign to a captured local, so the
                            // choice is kept in a one-element array. It starts at 0 to match the
                            // item preselected below.
                            final int[] selected = {0};

                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            Log.d(TAG, " preference dontShowAgain - " + String.valueOf(prefs.getBoolean("already_rated", false)));

                            boolean value = prefs.getBoolean("already_rated", false);

                            SharedPreferences preferences = getActivity().getSharedPreferences("vip_check", Context.MODE_PRIVATE);
                            Boolean getValue = preferences.getBoolean("is_vip", false);

                            // Holds an array resource id despite its name. The old list is shown
                            // only when the user has not rated and is_vip is true; e.g.
                            // already_rated true always selects earn_coins_new.
                            int title = !value && getValue ? R.array.earn_coins_old : R.array.earn_coins_new;

                            builder.setTitle(R.string.choose_your_reward)
                                    .setSingleChoiceItems(title, 0,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Tapping a row only records its index; the choice
                                                    // acts when OK is pressed.
                                                    selected[0] = which;
                                                }
                                            })
                                    .setPositiveButton(
                                            R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // The same index mapping is applied whichever array
                                                    // was shown: 0 opens the offer wall, 1 and 2 play
                                                    // rewarded videos, and 3 opens the rating prompt.
                                                    int selectedLocal = selected[0];

                                                    HashMap<String, String> extraInfo = new HashMap<String, String>();
                                                    extraInfo.put("useClientSideCallbacks", "true");

                                                    boolean isVideoReady = VideoReadyState.getInstance().isReady();

                                                    if (selectedLocal == 0) {
                                                        Log.d(TAG, "clicked on fourth dialog item");

                                                        // The host activity must be a SpotlightActivity, or
                                                        // this cast throws ClassCastException.
                                                        SpotlightActivity activity = (SpotlightActivity) getActivity();
                                                        activity.showRewardOffer();

                                                    } else if (selectedLocal == 1) {
                                                        Log.d(TAG, "clicked on first dialog item");

                                                        // Options 1 and 2 differ only in the rewarded-video
                                                        // ad unit id passed to MoPub.
                                                        MoPub.showRewardedVideo("YOUR_MOPUB_AD_UNIT_ID_1");

                                                    } else if (selectedLocal == 2) {
                                                        Log.d(TAG, "clicked on second dialog item");

                                                        MoPub.showRewardedVideo("YOUR_MOPUB_AD_UNIT_ID_2");

                                                    } else if (selectedLocal == 3) {
                                                        Log.d(TAG, "clicked on third dialog item");

                                                        // Prompt Customers to Rate 5 Stars for 5 Coins.

                                                        final AlertDialog.Builder rateAlert = new AlertDialog.Builder(getActivity());
                                                        rateAlert.setTitle(R.string.earn_5_more_coins).setMessage("Get your 5 coins by rating this app 5 stars.");

                                                        rateAlert.setPositiveButton(R.string.open_play_store_upper, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Both flags are written with commit, which writes
                                                                // synchronously, before the store page opens. Once
                                                                // already_rated is true, later choosers show
                                                                // earn_coins_new.
                                                                SharedPreferences.Editor editor = prefs.edit();
                                                                editor.putBoolean("already_rated", true);
                                                                editor.putBoolean("after_rate_coins_check", true);
                                                                editor.commit();

                                                                // Opens the market details page for this app's own
                                                                // package.
                                                                getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));

                                                            }
                                                        });
                                                        rateAlert.setNegativeButton(R.string.no, null);

                                                        // Back cannot dismiss this prompt; the user has to
                                                        // pick the store button or No.
                                                        rateAlert.setCancelable(false);

                                                        android.app.AlertDialog ratingDialog = rateAlert.create();
                                                        ratingDialog.show();
                                                    }
                                                }
                                            })
                                    .setNegativeButton(R.string.no, null);
                            final android.app.AlertDialog rewardDialog = builder.create();
                            // The chooser is not shown once the host activity is finishing.
                            if (!getActivity().isFinishing() && rewardDialog != null) {
                                rewardDialog.show();
                            }
                        }
                    });

                    // No closes the not-enough dialog without opening the chooser.
                    builder2.setNegativeButton(R.string.no, null);
                }

                android.app.AlertDialog dialog2 = builder2.create();
                dialog2.show();

                return true;

            case R.id.action_free_coins:

                // Builds the same chooser as the earnings branch, with the same index mapping, so
                // any change to the choices has to be made in both places.
                final int[] selected = {0};

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                Log.d(TAG, " preference dontShowAgain - " + String.valueOf(prefs.getBoolean("already_rated", false)));

                boolean value = prefs.getBoolean("already_rated", false);

                SharedPreferences sharedPref = getActivity().getSharedPreferences("vip_check", Context.MODE_PRIVATE);
                Boolean getValue = sharedPref.getBoolean("is_vip", false);

                // Uses the same rule as the other chooser: earn_coins_old only when not yet rated
                // and is_vip is true.
                int title = !value && getValue ? R.array.earn_coins_old : R.array.earn_coins_new;

                builder.setTitle(R.string.choose_your_reward)
                        .setSingleChoiceItems(title, 0,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        selected[0] = which;
                                    }
                                })
                        .setPositiveButton(
                                R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        int selectedLocal = selected[0];

                                        HashMap<String, String> extraInfo = new HashMap<String, String>();
                                        extraInfo.put("useClientSideCallbacks", "true");

                                        boolean isVideoReady = VideoReadyState
                                                .getInstance().isReady();

                                        // Index 0 needs a SpotlightActivity host, just like the
                                        // earnings path.
                                        if (selectedLocal == 0) {
                                            Log.d(TAG,
                                                    "clicked on fourth dialog item");

                                            SpotlightActivity activity = (SpotlightActivity) getActivity();
                                            activity.showRewardOffer();

                                        } else if (selectedLocal == 1) {
                                            Log.d(TAG, "clicked on first dialog item");

                                            MoPub.showRewardedVideo("YOUR_MOPUB_AD_UNIT_ID_1");

                                        } else if (selectedLocal == 2) {
                                            Log.d(TAG, "clicked on second dialog item");

                                            MoPub.showRewardedVideo("YOUR_MOPUB_AD_UNIT_ID_2");

                                        } else if (selectedLocal == 3) {
                                            Log.d(TAG, "clicked on third dialog item");

                                            // Prompt Customers to Rate 5 Stars for 5 Coins.

                                            final AlertDialog.Builder rateAlert = new AlertDialog.Builder(getActivity());
                                            rateAlert.setTitle(R.string.earn_5_more_coins).setMessage("Get your 5 coins by rating this app 5 stars.");

                                            rateAlert.setPositiveButton(R.string.open_play_store_upper, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Sets the same two flags as the other rating
                                                    // prompt, committed before leaving for the store.
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putBoolean("already_rated", true);
                                                    editor.putBoolean("after_rate_coins_check", true);
                                                    editor.commit();

                                                    getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));

                                                }
                                            });
                                            rateAlert.setNegativeButton(R.string.no, null);

                                            rateAlert.setCancelable(false);

                                            android.app.AlertDialog ratingDialog = rateAlert.create();
                                            ratingDialog.show();
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.no, null);
                // Unlike the earnings path, this chooser is shown without checking whether the
                // activity is finishing.
                builder.create().show();
                return true;

            // Press Back Button
            case android.R.id.home:
                // The home button behaves like pressing back.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Supersonic is resumed only when its publisher exists, followed by AdColony and Vungle;
        // onPause undoes these same three.
        if (publisher != null) {
            publisher.onResume(getActivity());
        }

        AdColony.resume(getActivity());

        vunglePublisher.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the same three SDKs that onResume resumed.
        if (publisher != null) {
            publisher.onPause(getActivity());
        }

        AdColony.pause();

        vunglePublisher.onPause();
    }




    /**
     * A non-static inner class, so binding reads the fragment's profiles and followedIds directly.
     * Views are looked up once per inflated card and reused when the holder is recycled.
     */
    class ProfileCardHolder extends CardAdapterBase.CardViewHolderBase {

        private TextView nameView;
        private ImageView avatarView;
        private Button followButton;
        private RelativeLayout container;
        private ImageView media0View, media1View, media2View, media3View;

        public ProfileCardHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.user_profile_layout_container);

            nameView = (TextView) itemView.findViewById(R.id.user_name);
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            followButton = (Button) itemView.findViewById(R.id.follow_button);
            media0View = (ImageView) itemView.findViewById(R.id.user_media_thumbnail_0);
            media1View = (ImageView) itemView.findViewById(R.id.user_media_thumbnail_1);
            media2View = (ImageView) itemView.findViewById(R.id.user_media_thumbnail_2);
            media3View = (ImageView) itemView.findViewById(R.id.user_media_thumbnail_3);
        }

        /**
         * i must be below profiles.size(), which holds only while cardItems and profiles have the
         * same length. Click listeners are replaced on every bind, so a recycled holder opens the
         * profile it shows now.
         */
        public void bindProfile(Activity context, int i) {

            Log.d(TAG, "Trying to update spotlight view item.");
            Log.d(TAG, "mData size - " + profiles.size());

            final Follower follower = profiles.get(i);

            final String followerId = follower.id;

            // A tap on the card opens the follower's profile through SocialHelper, using the
            // username.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d(TAG, "clicked on - User Profile Layout Container");

                    SocialHelper.openInstagramProfile(getActivity(), follower.username);
                }
            });

            Picasso.with(context).load(follower.profilePictureUrl).transform(new RoundedCornersTransformation(80, 0)).into(avatarView);
            nameView.setText(follower.username);
            // Four thumbnails are loaded from the extras keys media_0_url to media_3_url, in
            // order.
            Picasso.with(context).load(follower.extras.get("media_0_url")).into(media0View);
            Picasso.with(context).load(follower.extras.get("media_1_url")).into(media1View);
            Picasso.with(context).load(follower.extras.get("media_2_url")).into(media2View);
            Picasso.with(context).load(follower.extras.get("media_3_url")).into(media3View);

            // Membership in the followed ids picks which of the two icon texts the button shows.
            Boolean isFollowing = followedIds.contains(followerId);

            if (isFollowing) {
                followButton.setText("{fa-user-times}");
            } else {
                followButton.setText("{fa-user-plus}");
            }

            // Whichever icon the button shows, tapping it opens the profile, just like tapping the
            // card.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SocialHelper.openInstagramProfile(getActivity(), follower.username);
                }
            });
        }
    }


}
