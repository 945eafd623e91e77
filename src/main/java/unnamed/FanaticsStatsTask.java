/*
 * Ranks each user of the /fanstats reply into eight lists by likes, comments and whether they
 * follow the account, stores each sorted list in its process-wide holder, and returns the row
 * counts for the three cards. The base class gets the same name InsightsFragment uses for its
 * unlock preferences, and the card ids in the order of the returned arrays.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.alnozo.followersinsight.R;
import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fanatics tab's task: from /fanstats, the eight lists of people by their likes and comments on
 * the account's media, for the cards supporters (top supporters, likers, commenters), silent
 * (speechless likers, heartless commenters) and followers (best, ghost, secret admirers).
 */
public class FanaticsStatsTask extends TabStatsTask {

    public FanaticsStatsTask(Activity activity, View view, ProgressDialog progressDialog, boolean refresh, MoPubInterstitial interstitial,
                             TwoColumnListCard supportersCard, TwoColumnListCard silentCard, TwoColumnListCard followersCard) {
        super(activity, view, progressDialog, refresh, interstitial, "fanstats", "fanatics", InsightsFragment.class.getSimpleName(),
                new int[]{R.id.supporters_card, R.id.silent_card, R.id.followers_card}, supportersCard, silentCard, followersCard);
    }

    @Override
    protected String[][] fill(JSONArray users) throws JSONException {
        Ranking supporters = new Ranking(), likers = new Ranking(), commenters = new Ranking(), speechless = new Ranking();
        Ranking heartless = new Ranking(), best = new Ranking(), ghosts = new Ranking(), admirers = new Ranking();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            // getInt and getBoolean throw JSONException when a field is missing or of the wrong
            // type, which ends the whole fill.
            int likes = user.getInt("likes_count");
            int comments = user.getInt("comments_count");
            int media = user.getInt("media_count");
            boolean follower = user.getBoolean("follows_you");
            Follower person = person(user, "likesCount", "likes_count", "commentsCount", "comments_count", "mediaCount", "media_count");

            // Each add gets a condition, the person and a score; supporters score likes plus
            // comments, so 3 likes and 2 comments give 5.
            supporters.add(likes + comments > 0, person, likes + comments);
            likers.add(likes > 0, person, likes);
            commenters.add(comments > 0, person, comments);
            // The silent, ghost and admirer lists all pass score 0, so no score separates their
            // people.
            speechless.add(likes > 0 && comments == 0, person, 0);
            heartless.add(comments > 0 && likes == 0, person, 0);
            // Best followers score interactions per post: 6 likes and 2 comments over 4 media give
            // 2.0, and media 0 gives 0 instead of the Infinity or NaN a division by zero would
            // give.
            best.add(follower && likes + comments > 0, person, media == 0 ? 0 : (likes + comments) / (double) media);
            ghosts.add(follower && likes + comments == 0, person, 0);
            admirers.add(!follower && likes + comments > 0, person, 0);
        }
        // Each holder keeps the list by reference, and a non-null supporters list is what
        // InsightsFragment checks to skip its automatic load.
        TopSupportersHolder.getInstance().setItems(supporters.sorted());
        TopLikersCache.getInstance().setItems(likers.sorted());
        TopCommentersStore.getInstance().setItems(commenters.sorted());
        SpeechlessLikersHolder.getInstance().setItems(speechless.sorted());
        HeartlessCommentersStore.getInstance().setList(heartless.sorted());
        BestFollowersStore.getInstance().setItems(best.sorted());
        GhostFollowersStore.getInstance().setList(ghosts.sorted());
        SecretAdmirersStore.getInstance().setSecretAdmirers(admirers.sorted());

        // One inner array per card, in the order of the card ids given to the constructor.
        return new String[][]{{supporters.count(), likers.count(), commenters.count()}, {speechless.count(), heartless.count()},
                {best.count(), ghosts.count(), admirers.count()}};
    }
}
