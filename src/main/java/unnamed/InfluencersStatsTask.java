/*
 * Ranks each user of the /influencerstats reply into nine lists by post count, spam count, average
 * per post, likes and the followed and pending flags, stores each sorted list in its process-wide
 * holder, and returns the row counts for the four cards. The returned arrays follow the order of
 * the card ids passed to the base class: activity, popularity, spam and likes.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.alnozo.followersinsight.R;
import com.mopub.mobileads.MoPubInterstitial;
import com.supersonicads.sdk.SSAPublisher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The influencers tab's task: from /influencerstats, the nine lists of the accounts followed,
 * requested or liked, by their posts, spam, popularity and the account's likes, for the cards of
 * InfluencersFragment. The publisher and the second flag are taken as the fragment passes them; no
 * rule here reads them.
 */
public class InfluencersStatsTask extends TabStatsTask {

    /**
     * publisher and flag are accepted but not forwarded to the base class.
     */
    public InfluencersStatsTask(Activity activity, View view, SSAPublisher publisher, ProgressDialog progressDialog, boolean refresh,
                                boolean flag, MoPubInterstitial interstitial, TwoColumnListCard activityCard,
                                TwoColumnListCard popularityCard, TwoColumnListCard spammersCard, TwoColumnListCard likesCard) {
        super(activity, view, progressDialog, refresh, interstitial, "influencerstats", "influencers", InfluencersFragment.class.getSimpleName(),
                new int[]{R.id.activity_card, R.id.pop_card, R.id.spam_card, R.id.likes_card}, activityCard, popularityCard, spammersCard, likesCard);
    }

    @Override
    protected String[][] fill(JSONArray users) throws JSONException {
        Ranking mostActive = new Ranking(), leastActive = new Ranking(), inactive = new Ranking(), spammers = new Ranking();
        Ranking mostPopular = new Ranking(), leastPopular = new Ranking(), mostLiked = new Ranking(), likedNotFollowed = new Ranking();
        Ranking pending = new Ranking();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            // A missing field, including the followed and pending flags read below, makes getInt,
            // getDouble or getBoolean throw JSONException.
            int feeds = user.getInt("feeds_count");
            int spam = user.getInt("spam_count");
            int likes = user.getInt("likes_count");
            double average = user.getDouble("avg_count_per_feed");
            Follower person = person(user, "feedsCount", "feeds_count", "spamCount", "spam_count", "likesCount", "likes_count",
                    "commentsCount", "comments_count", "avgCountPerFeed", "avg_count_per_feed", "lastPostTime", "last_post_time");

            mostActive.add(feeds > 0, person, feeds);
            // Least active scores the negated post count, so it orders the same people as
            // mostActive in the opposite direction: 10 posts score -10, 3 posts score -3.
            leastActive.add(feeds > 0, person, -feeds);
            // An account with no posts meets only this condition, never either activity condition.
            inactive.add(feeds == 0, person, 0);
            spammers.add(spam > 0, person, spam);
            // Both popularity lists get the condition true for every account, with the average and
            // its negation, e.g. 4.5 and -4.5.
            mostPopular.add(true, person, average);
            leastPopular.add(true, person, -average);
            mostLiked.add(likes > 0, person, likes);
            // The followed flag is read only when likes is positive, since && stops early, so a
            // user with no likes needs no followed field.
            likedNotFollowed.add(likes > 0 && !user.getBoolean("followed"), person, 0);
            // Pending is stored in PendingFollowersStore and counted on the spam card beside
            // spammers, not on the activity card.
            pending.add(user.getBoolean("pending"), person, 0);
        }
        MostActiveFollowsCache.getInstance().setItems(mostActive.sorted());
        LeastActiveFollowsCache.getInstance().setItems(leastActive.sorted());
        InactiveFollowsHolder.getInstance().setItems(inactive.sorted());
        PotentialSpammersCache.getInstance().setItems(spammers.sorted());
        MostPopularFollowsCache.getInstance().setItems(mostPopular.sorted());
        LeastPopularFollowsCache.getInstance().setItems(leastPopular.sorted());
        MostLikedFollowsCache.getInstance().setItems(mostLiked.sorted());
        LikedButNotFollowedCache.getInstance().setItems(likedNotFollowed.sorted());
        PendingFollowersStore.getInstance().setList(pending.sorted());

        return new String[][]{{mostActive.count(), leastActive.count(), inactive.count()}, {mostPopular.count(), leastPopular.count()},
                {spammers.count(), pending.count()}, {mostLiked.count(), likedNotFollowed.count()}};
    }
}
