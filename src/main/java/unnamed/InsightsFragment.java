/*
 * Builds its three cards from whatever the holders contain when the view is made, and starts
 * FanaticsStatsTask from three places: the refresh menu item with the interstitial, the automatic
 * load while the supporters holder is still null, and a tap on a locked row. The unlock is read
 * from preferences named after this class, the same name the task is given.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.alnozo.followersinsight.PeopleListActivity;
import com.alnozo.followersinsight.R;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import it.gmariotti.cardslib.library.prototypes.CardWithList.OnItemClickListener;
import it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject;

/**
 * The fanatics tab: three cards counting the people who like and comment on the account's media,
 * from the lists FanaticsStatsTask fills. Once the tab is unlocked a row opens its list; a locked
 * row runs the task, which offers the unlock. The lists load when the tab is first shown.
 */
public class InsightsFragment extends Fragment {

    /**
     * Also the preferences name for the unlock flag, since it equals the name FanaticsStatsTask
     * passes to its base class.
     */
    private static final String TAG = InsightsFragment.class.getSimpleName();

    /**
     * Active account from the database: element 1 is the user id put in list intents, and the
     * whole array is the task's input.
     */
    private String[] userInfo;
    private ProgressDialog progressDialog;
    private MoPubInterstitial mopubInterstitial;

    private TwoColumnListCard cardSupporters;
    private TwoColumnListCard cardSilent;
    private TwoColumnListCard cardFollowers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and the refresh item to be called.
        setHasOptionsMenu(true);
        userInfo = new SocialDatabase(getActivity()).getActiveUserAccessTokenAndId();
        mopubInterstitial = new MoPubInterstitial(getActivity(), "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        mopubInterstitial.setInterstitialAdListener(new MoPubAdListener());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the refresh item, then sets the fanatics title; the cast on the next line needs
        // the host to be a BaseActivity.
        inflater.inflate(R.menu.menu_insights, menu);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.fanatics_title);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The badge state is attached to each prepared menu with the application context, then its
        // title is updated.
        MenuBadgeState.getInstance().attachMenu(menu, getActivity().getApplicationContext());
        MenuBadgeState.getInstance().updateMenuTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_insights_refresh) {
            // A manual refresh passes refresh true and the interstitial; the automatic load passes
            // null instead.
            runTask(true, mopubInterstitial);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insights, container, false);

        // Counts come from the lists the holders have now, which are null before the first load
        // and so show 0.
        cardSupporters = card(rootView, R.id.supporters_card, new int[]{R.string.top_supporters, R.string.top_likers, R.string.top_commenters},
                new String[]{"TopSupporters", "TopLikers", "TopCommenters"}, TopSupportersHolder.getInstance().getItems(),
                TopLikersCache.getInstance().getItems(), TopCommentersStore.getInstance().getItems());
        cardSilent = card(rootView, R.id.silent_card, new int[]{R.string.speechless_likers, R.string.heartless_commenters},
                new String[]{"SpeechlessLikers", "HeartlessCommenters"}, SpeechlessLikersHolder.getInstance().getItems(),
                HeartlessCommentersStore.getInstance().getList());
        cardFollowers = card(rootView, R.id.followers_card, new int[]{R.string.best_followers, R.string.ghost_followers, R.string.secret_admirers},
                new String[]{"BestFollowers", "GhostFollowers", "SecretAdmirers"}, BestFollowersStore.getInstance().getItems(),
                GhostFollowersStore.getInstance().getList(), SecretAdmirersStore.getInstance().getSecretAdmirers());

        return rootView;
    }

    /** Sets on the card view cardId a card whose rows show the titles with the sizes of the lists (null counts 0). */
    @SafeVarargs
    private final TwoColumnListCard card(View rootView, int cardId, final int[] titles, final String[] listTypes, final ArrayList<Follower>... lists) {
        // @SafeVarargs on this generic varargs method requires it to be final, hence private
        // final; listTypes and lists are indexed by the titles loop, so each must be at least as
        // long as titles or initChildren throws ArrayIndexOutOfBoundsException.
        TwoColumnListCard card = new TwoColumnListCard(getActivity()) {

            @Override
            protected CardHeader initCardHeader() {
                return new CardHeader(getContext());
            }

            @Override
            protected List<ListObject> initChildren() {
                List<ListObject> rows = new ArrayList<ListObject>();
                for (int i = 0; i < titles.length; i++) {
                    final String listType = listTypes[i];
                    TwoColumnListCard.TwoColumnItem row = new TwoColumnListCard.TwoColumnItem(this);
                    row.title = getString(titles[i]);
                    // The list arrays are captured when card() runs; a later setItems replaces the
                    // holder's reference, not these, so this count keeps the size read here.
                    row.count = String.valueOf(lists[i] == null ? 0 : lists[i].size());
                    row.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(LinearListView linearListView, View view, int position, ListObject listObject) {
                            // Each click reads the unlock flag again, so an unlock during the
                            // fragment's life takes effect at once.
                            openList(listType);
                        }
                    });
                    rows.add(row);
                }
                return rows;
            }
        };
        card.init();
        ((CardViewNative) rootView.findViewById(cardId)).setCard(card);
        return card;
    }

    private void openList(String listType) {
        // Only the exact string "true" unlocks; a missing value defaults to "false".
        if (getActivity().getSharedPreferences(TAG, 0).getString("isUnlocked", "false").equals("true")) {
            Intent intent = new Intent(getActivity(), PeopleListActivity.class);
            intent.putExtra("listType", listType);
            intent.putExtra("userId", userInfo[1]);
            startActivity(intent);
        } else {
            // Locked: the task runs with refresh false, no interstitial and the dialog field as it
            // stands.
            new FanaticsStatsTask(getActivity(), getView(), progressDialog, false, null, cardSupporters, cardSilent, cardFollowers).execute(userInfo);
        }
    }

    /** Shows a progress dialog and runs the task with it. */
    private void runTask(boolean refresh, MoPubInterstitial interstitial) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait_while_loading));
        progressDialog.setTitle(R.string.gathering_stats);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touching outside does not close the dialog, and the screen stays on while it shows.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.show();
        new FanaticsStatsTask(getActivity(), getView(), progressDialog, refresh, interstitial, cardSupporters, cardSilent, cardFollowers).execute(userInfo);
    }

    /** Loads the lists when none has been loaded yet. */
    private void refreshIfNeeded() {
        // A null supporters list means no fill has stored lists yet; an empty list does not
        // trigger a reload.
        if (TopSupportersHolder.getInstance().getItems() == null) {
            Log.d(TAG, "automatic refreshing fanatics stats");
            runTask(true, null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed; isResumed keeps the load from
        // starting then, and onResume covers that case.
        if (isVisibleToUser && isResumed()) {
            refreshIfNeeded();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same check when the fragment resumes while already the visible page.
        if (getUserVisibleHint()) {
            refreshIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy, once per fragment.
        mopubInterstitial.destroy();
    }
}
