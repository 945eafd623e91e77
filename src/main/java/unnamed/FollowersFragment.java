/*
 * Builds the overview screen from the local database and two background fetches. onCreateView
 * reads the active account's id, fills the overview card's saved totals from the database and
 * leaves every live count at "0". onStart, which runs after the view exists, starts
 * OverviewFetchTask with both cards and, for accounts other than Twitter, FollowersFetchTask. Rows
 * of both cards open PeopleListActivity for their list type and the account id, and the
 * interstitial lives from onCreate until onDestroy.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnozo.followersinsight.PeopleListActivity;
import com.alnozo.followersinsight.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubInterstitial;

import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * The overview: the account header, the overview card (followers gained, lost, blockers), the
 * summary card (following you, mutual, you follow) and the banner. Each start fetches the overview.
 */
public class FollowersFragment extends Fragment {

    /**
     * Kept as fields so onStart can hand them to OverviewFetchTask after onCreateView has built
     * them.
     */
    private ThreeColumnListCard overviewCard;
    private TwoColumnListCard summaryCard;
    private MoPubInterstitial mopubInterstitial;
    /**
     * Set in onCreateView and read by each row's click, so a tap sends the id held at tap time.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment; the same instance goes to each fetch and is destroyed in
        // onDestroy.
        mopubInterstitial = new MoPubInterstitial(getActivity(), "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followers, container, false);

        SocialDatabase db = new SocialDatabase(getActivity());
        // Element 1 of the active account array is the user id; onStart passes elements 0 to 2 to
        // OverviewFetchTask.
        userId = db.getActiveUserAccessTokenIdAndSecret()[1];

        // title, list opened by a tap, saved total
        final String[][] overviewRows = {
                {getString(R.string.row_followers_gained), "FollowersGained", String.valueOf(db.getFollowersGainedCount(userId))},
                {getString(R.string.row_followers_lost), "FollowersLost", String.valueOf(db.getFollowersLostCount(userId))},
                {getString(R.string.row_blockers), "Blockers", String.valueOf(db.getBlockersCount(userId))}};
        // in the order of OverviewFetchTask's values: follows not following back, mutual, followers not followed back
        final String[][] summaryRows = {
                {getString(R.string.row_not_following_back), "NonFollowers"},
                {getString(R.string.row_mutual_friends), "MutualFriends"},
                {getString(R.string.row_not_followed_back), "Fans"}};

        overviewCard = new ThreeColumnListCard(getActivity()) {
            @Override
            protected List<ListObject> initChildren() {
                List<ListObject> items = new ArrayList<>();
                for (String[] row : overviewRows) {
                    ThreeColumnItem item = new ThreeColumnItem(this);
                    item.title = row[0];
                    // Placeholder until the fetch reports live numbers, while the total column
                    // shows the count saved in the database.
                    item.count = "0";
                    item.total = row[2];
                    // The list type comes from column 1 of the row, so a tap on the blockers row
                    // opens the "Blockers" list.
                    item.setOnItemClickListener(openList(row[1]));
                    items.add(item);
                }
                return items;
            }
        };
        overviewCard.init();
        ((CardViewNative) view.findViewById(R.id.card_three_columns_id)).setCard(overviewCard);

        summaryCard = new TwoColumnListCard(getActivity()) {
            @Override
            protected List<ListObject> initChildren() {
                List<ListObject> items = new ArrayList<>();
                for (String[] row : summaryRows) {
                    TwoColumnItem item = new TwoColumnItem(this);
                    item.title = row[0];
                    item.count = "0";
                    item.setOnItemClickListener(openList(row[1]));
                    items.add(item);
                }
                return items;
            }
        };
        summaryCard.init();
        ((CardViewNative) view.findViewById(R.id.card_two_columns_id)).setCard(summaryCard);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        // The banner is hidden only when isUnlocked is true; a missing value counts as locked and
        // loads an ad.
        if (getActivity().getSharedPreferences("remove_ads", Context.MODE_PRIVATE).getBoolean("isUnlocked", false)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }

        return view;
    }

    /**
     * One listener per list type; the intent carries the list type and the user id as extras for
     * PeopleListActivity.
     */
    private CardWithList.OnItemClickListener openList(final String listType) {
        return new CardWithList.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView linearListView, View view, int i, CardWithList.ListObject listObject) {
                Intent intent = new Intent(getActivity(), PeopleListActivity.class);
                intent.putExtra("listType", listType);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // Every start, including a return from PeopleListActivity, reads the account and fetches
        // again.
        String[] account = new SocialDatabase(getActivity()).getActiveUserAccessTokenIdAndSecret();
        // Indeterminate and cancelable by back press; the dialog goes to OverviewFetchTask along
        // with the cards.
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), getString(R.string.gathering_stats),
                getString(R.string.please_wait_while_loading), true, true);

        new OverviewFetchTask(getActivity(), getView(), overviewCard, summaryCard, progressDialog, mopubInterstitial)
                .execute(account[0], account[1], account[2]);

        // Only "twitter" is a Twitter account, as in OverviewFetchTask.
        String platform = getActivity().getSharedPreferences("social_network", Context.MODE_PRIVATE).getString("platform", "");
        // A missing platform reads as empty, which is not "twitter", so FollowersFetchTask runs.
        if (!platform.equals("twitter")) {
            // The history unlock is stored as the string "true" or "false" under this class's name
            // and passed on as a string, defaulting to "false".
            String historyUnlocked = getActivity().getSharedPreferences(FollowersFragment.class.getSimpleName(), Context.MODE_PRIVATE).getString("isUnlocked", "false");
            new FollowersFetchTask(getActivity()).execute(account[0], account[1], historyUnlocked);
        }
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy, matching the single instance made in onCreate.
        mopubInterstitial.destroy();
        super.onDestroy();
    }
}
