/*
 * Shows one of the people lists named by the ListType enum: follower changes, blockers,
 * non-followers, whitelist, and engagement and influence rankings. onCreate reads the "listType"
 * and "userId" intent extras and loads the people from the SocialDatabase or a singleton cache. It
 * fills associates, which the adapter displays, and copies it into originalList, which keeps the
 * load order. getView builds each card from the people's ids, the follow-id sets and the extras
 * map. The options menu sorts, clears or opens a shoutout, and row deletes update both lists.
 * onStop hands originalList back to the cache it came from.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.widget.IconTextView;
import com.alnozo.followersinsight.R;
import com.alnozo.followersinsight.ShoutoutActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements Picasso.Listener only through onImageLoadFailed, which logs and does nothing else;
 * per-image failures are handled by the Callback inside getView.
 */
public class PeopleListFragment extends Fragment implements Picasso.Listener {

    private static final String TAG = PeopleListFragment.class.getSimpleName();

    /**
     * Set once in onCreate from the intent extra; every later branch, string compare and database
     * call uses this value or its constant name.
     */
    private ListType listType;
    /**
     * Filled from FollowersStore.getFollowerIds(); getView tests membership here to set isThere.
     */
    private Set<String> followedIds;
    /**
     * Filled from FriendStore.getFriendIds(); getView tests membership here to set isFollowing.
     */
    private Set<String> followerIds;
    /**
     * The list shown on screen and the ArrayAdapter's backing list; the sort, delete and clear
     * code changes it in place and then notifies the adapter.
     */
    private ArrayList<Follower> associates;
    /**
     * The order in which the list was loaded, used as the source for both sort modes and as the
     * list saveList writes back; deletes and clears must keep it in step with associates.
     */
    private ArrayList<Follower> originalList;
    /**
     * Stays null when onCreateView finds no rows, so code that can run on an empty list must check
     * it first.
     */
    private ArrayAdapter<Follower> adapter;
    TextView emptyView;
    /**
     * Index of the checked sort choice, 0 by default: 0 restores originalList order and 1 shows it
     * reversed.
     */
    private int sortMode;
    /**
     * String-array resource for the sort dialog; onCreate switches it to the non-followers array
     * for NonFollowers only.
     */
    private int sortItemsResId = R.array.sort_items_profile_list;
    /**
     * Picks the detail text in getView: "overview", "fanatics", "whitelist", or "influencers|"
     * followed by one suffix that names the details shown.
     */
    private String featureType;
    /**
     * Result of getActiveUserAccessTokenAndId(); index 1 keys every database query here and index
     * 0 goes to ProfileRefreshTask.
     */
    String[] accountKeys;
    /**
     * Whitelisted ids for the account at accountKeys[1]; the follow button shows a confirmation
     * dialog for people in this set.
     */
    private Set<String> listUserIds;
    /**
     * Kept from onCreate so the Picasso error callback can pass it to ProfileRefreshTask.
     */
    private Activity activity;
    /**
     * Read from the "social_network" preferences; "twitter" opens Twitter profiles, and any other
     * value, including the "" default, opens Instagram.
     */
    private String platform;

    // constructor
    public PeopleListFragment() {
        // Runs before any lifecycle call, so both id sets exist before getView tests membership.
        FollowersStore followerStore = FollowersStore.getInstance();
        // A null from the store becomes an empty set, so contains() in getView cannot throw and
        // everyone counts as not there.
        followedIds = (followerStore.getFollowerIds() == null)?new HashSet<String>():followerStore.getFollowerIds();

        FriendStore friendStore = FriendStore.getInstance();
        // Same null guard for the FriendStore ids.
        followerIds = (friendStore.getFriendIds() == null)?new HashSet<String>():friendStore.getFriendIds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the whole list before onCreateView runs, since onCreateView and the menu read
        // associates.size() without checks.
        super.onCreate(savedInstanceState);

        // Add this line in order for this fragment to handle menu events
        setHasOptionsMenu(true);

        Log.d(TAG, "PeopleList onCreate");

        activity = getActivity();
        // Read before the switch because the Whitelist case and the whitelist lookup after it both
        // use accountKeys[1].
        accountKeys = new SocialDatabase(getActivity()).getActiveUserAccessTokenAndId();
        // With no stored platform the "" default applies, which takes the Instagram branch in
        // every click handler.
        platform = activity.getSharedPreferences("social_network", Context.MODE_PRIVATE)
                .getString("platform", "");

        String listType = getActivity().getIntent().getStringExtra("listType");
        String userId = getActivity().getIntent().getStringExtra("userId");
        Log.d(TAG, "peoplelist - passed userId - " + userId);

        // Enum valueOf throws IllegalArgumentException for a name with no constant and
        // NullPointerException when the extra is missing, so callers must pass an exact ListType
        // name.
        this.listType = ListType.valueOf(listType);
        Log.d(TAG, String.valueOf(this.listType));
        // Each case sets the data source, featureType and toolbar title. The cases that read from
        // the database or the non-followers cache reverse the list; the other caches are shown in
        // the order they return.
        switch (this.listType) {
            case FollowersGained:
                associates = new SocialDatabase(getActivity()).getFollowersGained(userId);
                // Ids the state singleton marks as new; each match gets extras "new"="true", which
                // getView shows as red added-info text in overview mode.
                Set<String> ids = FollowersGainedState.getInstance().getIds();
                for (Follower a : associates)
                    if (ids != null && ids.contains(a.id))
                        a.extras.put("new", "true");
                // Reversing after tagging puts the last returned row first, e.g. database order
                // [A,B,C] shows as [C,B,A].
                Collections.reverse(associates);
                featureType = "overview";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.people_list_header_followers_gained);
                Log.d(TAG, "Inside followers gained switch");
                break;
            case FollowersLost:
                associates = new SocialDatabase(getActivity()).getFollowersLost(userId);
                ids = FollowersLostState.getInstance().getIds();
                for (Follower a : associates)
                    if (ids != null && ids.contains(a.id))
                        a.extras.put("new", "true");
                Collections.reverse(associates);
                featureType = "overview";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.people_list_header_followers_lost);
                Log.d(TAG, "Inside followers lost switch");
                break;
            case Blockers:
                associates = new SocialDatabase(getActivity()).getBlockers(userId);
                // Blockers takes its new ids from NewBlockerIdsStore.getValues() but tags rows the
                // same way as the two cases above.
                ids = NewBlockerIdsStore.getInstance().getValues();
                for (Follower a : associates)
                    if (ids != null && ids.contains(a.id))
                        a.extras.put("new", "true");
                Collections.reverse(associates);
                featureType = "overview";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.people_list_header_blockers);
                Log.d(TAG, "Inside blockers switch");
                break;
            case NonFollowers:
                NonFollowersCache cache = NonFollowersCache.getInstance();
                if (cache.getItems() != null) {
                    // ArrayList.clone() gives a new list object, so the reverse below and later
                    // sorts and deletes reorder the copy and not the list the cache returned.
                    associates = (ArrayList<Follower>) cache.getItems().clone();
                    Collections.reverse(associates);
                }
                // Only NonFollowers gets a different sort-choice array.
                sortItemsResId = R.array.sort_items_non_followers_list;
                featureType = "overview";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.people_list_header_non_followers);
                Log.d(TAG, "Inside nonfollowers switch");
                break;
            case MutualFriends:
                // Unlike NonFollowers, this case and the other cache-backed cases use the returned
                // list object itself, so sorting and clearing associates change that same object.
                associates = MutualFriendsCache.getInstance().getItems();
                featureType = "overview";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.people_list_header_mutual_friends);
                Log.d(TAG, "Inside mutualfriends switch");
                break;
            case Fans:
                associates = FansCache.getInstance().getItems();
                featureType = "overview";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.people_list_header_fans);
                Log.d(TAG, "Inside fans switch");
                break;
            case TopSupporters:
                associates = TopSupportersHolder.getInstance().getItems();
                // "fanatics" lists show likes, comments and media counts taken from each person's
                // extras.
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_top_supporters);
                Log.d(TAG, "Inside supporters switch");
                break;
            case TopLikers:
                associates = TopLikersCache.getInstance().getItems();
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_top_likers);
                Log.d(TAG, "Inside likers switch");
                break;
            case TopCommenters:
                associates = TopCommentersStore.getInstance().getItems();
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_top_commenters);
                Log.d(TAG, "Inside commenters switch");
                break;
            case SpeechlessLikers:
                associates = SpeechlessLikersHolder.getInstance().getItems();
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_speechless_likers);
                Log.d(TAG, "Inside speechless likers switch");
                break;
            case HeartlessCommenters:
                // These stores expose getList/setList instead of getItems/setItems; saveList must
                // call the matching setter.
                associates = HeartlessCommentersStore.getInstance().getList();
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_heartless_commenters);
                Log.d(TAG, "Inside heartless commenters switch");
                break;
            case BestFollowers:
                associates = BestFollowersStore.getInstance().getItems();
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_best_followers);
                Log.d(TAG, "Inside best followers switch");
                break;
            case GhostFollowers:
                associates =  GhostFollowersStore.getInstance().getList();
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_ghost_followers);
                Log.d(TAG, "Inside ghost followers switch");
                break;
            case GhostFollowing:
                associates = PendingFollowersStore.getInstance().getList();
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_ghost_following);
                Log.d(TAG, "Inside ghost following switch");
                break;
            case SecretAdmirers:
                associates = SecretAdmirersStore.getInstance().getSecretAdmirers();
                featureType = "fanatics";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_secret_admirers);
                Log.d(TAG, "Inside secret admirers switch");
                break;
            case MostActiveFollows:
                associates = MostActiveFollowsCache.getInstance().getItems();
                // The "influencers|" prefix sends getView to its last branch, and the suffix picks
                // which details text is built there.
                featureType = "influencers|activity";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_most_active_followed);
                Log.d(TAG, "Inside most active follows switch");
                break;
            case LeastActiveFollows:
                associates = LeastActiveFollowsCache.getInstance().getItems();
                featureType = "influencers|activity";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_least_active_followed);
                Log.d(TAG, "Inside least active follows switch");
                break;
            case InactiveFollows:
                associates = InactiveFollowsHolder.getInstance().getItems();
                featureType = "influencers|activity";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_inactive_followed);
                Log.d(TAG, "Inside inactive follows switch");
                break;
            case PotentialSpammers:
                associates = PotentialSpammersCache.getInstance().getItems();
                featureType = "influencers|spammers";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_potential_spammers);
                Log.d(TAG, "Inside potential spammers switch");
                break;
            case MostPopularFollows:
                associates = MostPopularFollowsCache.getInstance().getItems();
                featureType = "influencers|popularity";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_most_popular_you_follow);
                Log.d(TAG, "Inside most popular follows switch");
                break;
            case LeastPopularFollows:
                associates = LeastPopularFollowsCache.getInstance().getItems();
                featureType = "influencers|popularity";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_least_popular_you_follow);
                Log.d(TAG, "Inside least popular follows switch");
                break;
            case MostLikedFollows:
                associates = MostLikedFollowsCache.getInstance().getItems();
                featureType = "influencers|mylikes";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_most_liked_follows);
                Log.d(TAG, "Inside most liked follows switch");
                break;
            case LikedButNotFollowed:
                associates = LikedButNotFollowedCache.getInstance().getItems();
                featureType = "influencers|mylikes";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.popular_people_list_header_liked_but_not_followed);
                Log.d(TAG, "Inside liked but not followed switch");
                break;
            case Whitelist:
                // The whitelist is read for the active account (accountKeys[1]), not for the
                // userId extra used by the three database cases above.
                associates = new SocialDatabase(getActivity()).getWhitelist(accountKeys[1]);
                Collections.reverse(associates);
                featureType = "whitelist";
                ((ToolbarActivity)getActivity()).getToolbar().setTitle(R.string.people_list_header_whitelist);
                Log.d(TAG, "Inside whitelist switch");
                break;
        }
        // The switch can leave associates null, for example NonFollowers with an empty NonFollowersCache
        // or a store returning null. An empty list keeps the size() and isEmpty() calls below safe
        // and leads to the empty-list text.
        if (associates == null) {
            Log.d(TAG, "mAssociatesCollectionList == null so initializing it");
            associates = new ArrayList<Follower>();
        }
        // originalList is filled once here; later code only removes from it or clears it.
        if (originalList == null) {
            Log.d(TAG, "mOriginalList == null so initializing it");
            originalList = new ArrayList<Follower>();
        }
        // Copies the elements, not the list, so reordering associates leaves originalList in load
        // order.
        originalList.addAll(associates);
        // Loaded for every list type, since the follow button checks it on all of them.
        listUserIds = new SocialDatabase(getActivity()).getWhitelistIds(accountKeys[1]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout
        View rootView = inflater.inflate(R.layout.people_list, container, false);

        Log.d(TAG, "PeopleList onCreateView");

        // The same view shows the empty-list text now or later after deletes or a clear; with rows
        // it is left as the layout defines it.
        emptyView = (TextView)rootView.findViewById(R.id.empty);
        // No adapter is built for an empty list, so adapter stays null for the fragment's life.
        if (associates.size() == 0) {
            emptyView.setText(R.string.people_list_empty_list);
        } else {
            List<Follower> followers = associates;
            // ArrayAdapter keeps the list it is given, so it reads associates directly and
            // notifyDataSetChanged after changing associates is enough to redraw.
            adapter = new ArrayAdapter<Follower>(getActivity(), R.layout.people_card, followers) {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    Boolean isThere = false;
                    Boolean isFollowing = false;
                    // Check if an existing view is being reused, otherwise inflate the view
                    if (convertView == null) {
                        // Inflating with a null parent avoids attaching the card to the list here;
                        // ListView adds it when getView returns.
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.people_card, null);
                    }

                    // Get the data item for this position
                    final Follower follower = getItem(position);

                    // username, fullName and userId are copied into locals so the click listeners
                    // below can capture them.
                    String username;
                    final String fullName;
                    final String userId;
                    // Lookup view for data population
                    TextView name = (TextView) convertView.findViewById(R.id.name);
                    // Populate the data into the template view using the data object
                    username = follower.username;
                    name.setText(follower.username);
                    fullName = follower.fullName;
                    userId = follower.id;
                    Log.d(TAG, "Associate name - " + follower.username);
                    final ImageView imageView = (ImageView) convertView.findViewById(R.id.profile_photo);
                    Log.d(TAG, "Associate profile pic url - " + follower.profilePictureUrl);
                    // Loads the photo asynchronously, rounded with a radius of 100 and no margin,
                    // into the recycled ImageView.
                    Picasso.with(getContext())
                            .load(follower.profilePictureUrl)
                            .transform(new RoundedCornersTransformation(100, 0))
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                // called when the image could not be loaded
                                @Override
                                public void onError() {
                                    // On a failed load, ProfileRefreshTask gets the activity, the
                                    // person, the target ImageView, the list type name and
                                    // accountKeys[0].
                                    Log.d(TAG, "Picasso Image Load Failed");
                                    Log.d(TAG, "User id - " + follower.id);
                                    new SocialHelper.ProfileRefreshTask(activity, follower, imageView, String.valueOf(listType), accountKeys[0]).execute();
                                }
                            });
                    // Tapping the photo opens the person's profile: Twitter by id and full name,
                    // otherwise Instagram by username.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "clicked on - User Profile Photo in PeopleList");
                            if (platform.equals("twitter"))
                                SocialHelper.openTwitterProfile(getActivity(), userId, fullName);
                            else
                                SocialHelper.openInstagramProfile(getActivity(), username);
                        }
                    });

                    // isThere and isFollowing come from the two id sets filled in the constructor.
                    isThere = followedIds.contains(userId);
                    isFollowing = followerIds.contains(userId);

                    String status;
                    String undo;
                    HashMap<String, String> extra = follower.extras;
                    // An "undo" key in extras only switches the button to the undo label and
                    // smaller text; its value is not read.
                    Boolean isUndoable = extra.containsKey("undo");
                    // Four cases from the two flags. Example: a person in both sets shows
                    // status_mutual_button with status_unfollow_button, or
                    // status_undo_unfollow_button when undoable; a person in neither set shows
                    // status_neither_button with status_there_button_text.
                    if (isThere && isFollowing) {
                        status = getResources().getString(R.string.status_mutual_button);
                        undo = (isUndoable)? getResources().getString(R.string.status_undo_unfollow_button):getResources().getString(R.string.status_unfollow_button);
                    } else if (isThere && !isFollowing) {
                        status = getResources().getString(R.string.status_there_button);
                        undo = (isUndoable)? getResources().getString(R.string.status_undo_there_button):getResources().getString(R.string.status_there_button_text);
                    } else if (!isThere && isFollowing) {
                        status = getResources().getString(R.string.status_following_button);
                        undo = (isUndoable)? getResources().getString(R.string.status_undo_unfollow_button):getResources().getString(R.string.status_unfollow_button);
                    } else {
                        status = getResources().getString(R.string.status_neither_button);
                        undo = (isUndoable)? getResources().getString(R.string.status_undo_there_button):getResources().getString(R.string.status_there_button_text);
                    }

                    // status is also copied for the follow button's click check, so the text shown
                    // here and the whitelist dialog test use the same string.
                    TextView tStatus = (TextView) convertView.findViewById(R.id.status);
                    tStatus.setText(status);

                    TextView details = (TextView) convertView.findViewById(R.id.details);
                    // Overview rows show red added-info text only when onCreate tagged them "new";
                    // other rows clear the text so recycled rows lose it.
                    if (featureType.equals("overview")) {
                        Log.d(TAG, "In overview mFeatureType.");
                        String isNew = (String)extra.get("new");
                        Log.d(TAG, "Person is new? " + isNew);
                        // Any non-null value counts as new; onCreate only ever writes "true".
                        if (isNew != null) {
                            Log.d(TAG, "setting text red");
                            details.setText("*"+ getResources().getString(R.string.people_list_added_info_text) +"*");
                            details.setTextColor(Color.RED);
                        } else
                            details.setText("");
                    }
                    else if (featureType.equals("fanatics")) {
                        // Missing counts are treated as "0" so the format strings always get a
                        // value.
                        String likesCount = extra.get("likesCount");
                        String commentsCount = extra.get("commentsCount");
                        String mediaCount = extra.get("mediaCount");
                        likesCount = (likesCount==null)?"0":likesCount;
                        commentsCount = (commentsCount==null)?"0":commentsCount;
                        mediaCount = (mediaCount==null)?"0":mediaCount;
                        // A count of exactly "1" uses the singular string with no argument, and
                        // anything else uses the plural format. Example: likesCount "1" gives
                        // number_of_like; a missing commentsCount becomes "0" and gives
                        // numberS_of_comments with "0". Media always uses the plural form.
                        String likesText = likesCount.equals("1")?getResources().getString(R.string.number_of_like):getResources().getString(R.string.numberS_of_likes, likesCount);
                        String commentsText = commentsCount.equals("1")?getResources().getString(R.string.number_of_comment):getResources().getString(R.string.numberS_of_comments, commentsCount);
                        String mediaText = getResources().getString(R.string.numberS_of_medias, mediaCount);
                        details.setText(likesText + "\n" + commentsText + "\n" + mediaText);
                    }
                    else if (featureType.equals("whitelist")) {
                        // Whitelist rows get no detail text set here.
                        Log.d(TAG, "In whitelist mFeatureType.");
                    }
                    else {
                        // Each count defaults to "0" when its key is missing; avgCountPerFeed
                        // feeds the popularity text.
                        String feedsCount = (extra.containsKey("feedsCount"))?extra.get("feedsCount"):"0";
                        String spamCount = (extra.containsKey("spamCount"))?extra.get("spamCount"):"0";
                        String likesCount = (extra.containsKey("likesCount"))?extra.get("likesCount"):"0";
                        String commentsCount = (extra.containsKey("commentsCount"))?extra.get("commentsCount"):"0";
                        String numberOfFeedsLikedAndCommented = (extra.containsKey("avgCountPerFeed"))?extra.get("avgCountPerFeed"):"0";
                        String latestFeedTime = extra.get("lastPostTime");
                        String detailsText = latestFeedTime;
                        // Each featureType carries one suffix after "influencers|", so at most one
                        // of the blocks below sets detailsText. For activity lists other than
                        // InactiveFollows, detailsText becomes the posted/liked/commented counts.
                        // InactiveFollows keeps the raw "lastPostTime" extra. Every non-activity
                        // type starts from "" and is then overwritten by its spammers, popularity
                        // or mylikes text.
                        if (featureType.indexOf("activity") != -1) {
                            // String.valueOf(listType) is the constant's name, so this test
                            // depends on the enum constant being spelled InactiveFollows.
                            if (!String.valueOf(listType).equals("InactiveFollows"))
                                detailsText = (feedsCount.equals("1")?getResources().getString(R.string.posted_number):getResources().getString(R.string.postedS_number, feedsCount)) + "\n" +
                                        (likesCount.equals("1")?getResources().getString(R.string.liked_number):getResources().getString(R.string.likedS_number, likesCount)) + "\n" +
                                        (commentsCount.equals("1")?getResources().getString(R.string.commented_number):getResources().getString(R.string.commentedS_number, commentsCount));
                        }
                        else
                            detailsText = "";
                        // Spammer rows show the spam-post count and a fixed potential-spam line; a
                        // count of "1" uses the singular string.
                        if (featureType.indexOf("spammers") != -1)
                            detailsText = ((spamCount.equals("1")?getResources().getString(R.string.spam_posted_number):getResources().getString(R.string.spam_postedS_number, spamCount)) + "\n" +
                                    getResources().getString(R.string.potential_spam));
                        // Popularity rows show an average-label line, then the per-feed average
                        // from avgCountPerFeed.
                        if (featureType.indexOf("popularity") != -1)
                            detailsText = getResources().getString(R.string.people_list_avg_text) + "\n" +
                                    (numberOfFeedsLikedAndCommented.equals("1")?getResources().getString(R.string.person_like_per_feed):getResources().getString(R.string.person_likeS_per_feed, numberOfFeedsLikedAndCommented));
                        // Liked-by-you rows show likesCount through from_you or from_youS, then
                        // the fixed from_and_other line.
                        if (featureType.indexOf("mylikes") != -1)
                            detailsText = (likesCount.equals("1")?getResources().getString(R.string.from_you):getResources().getString(R.string.from_youS, likesCount)) + "\n" + getResources().getString(R.string.from_and_other);

                        // For InactiveFollows this is the raw lastPostTime extra, which may be
                        // absent.
                        details.setText(detailsText);
                    }

                    // The follow button shows the undo label picked above, not the status.
                    Button button = (Button)convertView.findViewById(R.id.followButton);
                    button.setText(undo);

                    // Undo labels get the smaller 14 size; both branches set the size so recycled
                    // rows don't keep the other one.
                    if (isUndoable) button.setTextSize(14);
                    else button.setTextSize(18);
                    // A final copy so the click listener below can compare against the status
                    // shown when the row was bound.
                    final String statusCopy = status;

                    // Every path ends in opening the person's profile. Only whitelisted people
                    // whose status is mutual or following see a confirmation dialog first.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listUserIds.contains(userId)) {
                                // Compares against the resource strings used to set status, so the
                                // mutual and following cases match exactly.
                                if (statusCopy.equals(getResources().getString(R.string.status_mutual_button)) || statusCopy.equals(getResources().getString(R.string.status_following_button))) {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                    dialogBuilder.setTitle(R.string.people_list_header_whitelist).setMessage(R.string.notice_message_of_whitelist)
                                            .setPositiveButton(R.string.delete_yes_button, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (platform.equals("twitter"))
                                                        SocialHelper.openTwitterProfile(getActivity(), userId, fullName);
                                                    else
                                                        SocialHelper.openInstagramProfile(getActivity(), username);
                                                }
                                            }).setNegativeButton(R.string.delete_no_button, null);
                                    // Choosing yes opens the profile; choosing no passes a null
                                    // listener, which just closes the dialog.
                                    dialogBuilder.create().show();
                                } else {
                                    if (platform.equals("twitter"))
                                        SocialHelper.openTwitterProfile(getActivity(), userId, fullName);
                                    else
                                        SocialHelper.openInstagramProfile(getActivity(), username);
                                }
                            } else {
                                // People not on the whitelist go straight to their profile,
                                // whatever their status.
                                if (platform.equals("twitter"))
                                    SocialHelper.openTwitterProfile(getActivity(), userId, fullName);
                                else
                                    SocialHelper.openInstagramProfile(getActivity(), username);
                            }
                        }
                    });

                    // The outline trash glyph is set on every bind, so a recycled row never keeps
                    // the filled glyph from an open delete dialog.
                    final IconTextView deleteIcon = (IconTextView) convertView.findViewById(R.id.delete_icon);
                    deleteIcon.setText("{fa-trash-o}");

                    // listType is fixed for the fragment, so every row takes the same branch and
                    // recycled rows never need visibility reset.
                    if (String.valueOf(listType).equals("FollowersGained") || String.valueOf(listType).equals("FollowersLost") || String.valueOf(listType).equals("Blockers")) {
                        deleteIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d(TAG, "Clicked on Delete icon");
                                // The filled glyph marks the row while its delete dialog is open;
                                // choosing no puts the outline back.
                                deleteIcon.setText("{fa-trash}");
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                dialogBuilder.setTitle(R.string.people_list_delete_title).setMessage(R.string.people_list_delete_message)
                                        .setPositiveButton(R.string.delete_yes_button, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // position is the one captured when this row was
                                                // bound; removing it from associates and notifying
                                                // rebinds the rest with new positions.
                                                associates.remove(position);
                                                notifyDataSetChanged();
                                                // originalList may be in a different order than
                                                // associates after a reverse sort, so the row is
                                                // found by username and the first match is removed.
                                                // Example: originalList [A,B,C] shown as [C,B,A];
                                                // deleting row 0 removes C at index 2.
                                                for (int i = 0; i < originalList.size(); i++) {
                                                    if (originalList.get(i).username.equals(follower.username)) {
                                                        originalList.remove(i);
                                                        break;
                                                    }
                                                }
                                                // The deletion is written to the database at once,
                                                // keyed by account id, person id and list type name;
                                                // saveList does nothing for these three types.
                                                new SocialDatabase(getActivity())
                                                        .deleteRow(accountKeys[1], follower.id, String.valueOf(listType));
                                                // Removing the last row brings back the empty-list
                                                // text.
                                                if (associates.size() == 0) emptyView.setText(R.string.people_list_empty_list);
                                                // Rebuilding the menu reruns onCreateOptionsMenu, so
                                                // 9 rows minus one delete leaves 8 and removes the
                                                // shoutout item.
                                                getActivity().invalidateOptionsMenu();
                                            }
                                        }).setNegativeButton(R.string.delete_no_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                deleteIcon.setText("{fa-trash-o}");
                                            }
                                        });
                                AlertDialog alert = dialogBuilder.create();
                                // Taps outside and the back key can't close the dialog, so the no
                                // button always runs and restores the outline glyph.
                                alert.setCanceledOnTouchOutside(false);
                                alert.setCancelable(false);
                                alert.show();
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the card's layout the same as on lists
                        // with a delete icon.
                        deleteIcon.setVisibility(View.INVISIBLE);
                    }
                    return convertView;
                }
            };
            // The list view is set up only when rows exist; for an empty list only the empty text
            // is shown.
            final ListView listView = (ListView) rootView.findViewById(R.id.list);
            listView.setAdapter(adapter);
        }

        return rootView;
    }

    /**
     * Runs at creation and again after each invalidateOptionsMenu, so items added here always
     * reflect the current list size.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Log.d(TAG, "In onCreateOptionsMenu");
        Log.d(TAG, "people list current list type - " + listType);
        Log.d(TAG, "people list current list type equals 1? - " + String.valueOf(listType.equals("NonFollowers")));
        Log.d(TAG, "people list current list type equals 2? - " + String.valueOf((String.valueOf(listType)).equals("NonFollowers")));
        // Read after a delete or clear has already changed associates, since those call
        // invalidateOptionsMenu afterwards.
        int listSize = associates.size();
        Log.d(TAG, "current list size - " + String.valueOf(associates.size()));
        inflater.inflate(R.menu.menu_people_list, menu);
        // The clear-list item (id 1) exists only for lists whose entries live in the database and
        // can be deleted there.
        if (String.valueOf(listType).equals("FollowersGained") || String.valueOf(listType).equals("FollowersLost") || String.valueOf(listType).equals("Blockers") || String.valueOf(listType).equals("Whitelist")) {
            Log.d(TAG, "creating the menu for followers gained, lost, blockers or whitelist");
            // This is how you add items in your menu.  Access them by their ID in the onOptionsItemSelected() method
            MenuItem addItem = menu.add(Menu.NONE, 1, 1, R.string.action_clear_list);
            addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // With 9 or more people the shoutout item (id 2) is added; 8 or fewer leaves it out.
        if (listSize >= 9) {
            MenuItem addItem = menu.add(Menu.NONE, 2, 2, R.string.action_shoutout);
            addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // Looking up id 2 returns the item just added, which then gets a white bullhorn icon
            // sized for the action bar.
            addItem = menu.findItem(2);
            FontAwesomeIcons unusedIcon = FontAwesomeIcons.fa_comments_o;
            addItem.setIcon(new IconDrawable(getActivity(), FontAwesomeIcons.fa_bullhorn).colorRes(R.color.white).actionBarSize());
        }
        // action_sort_list comes from menu_people_list; findItem returns null if that XML lacks
        // it, and setIcon below would then throw.
        MenuItem item = menu.findItem(R.id.action_sort_list);
        IconDrawable drawable = new IconDrawable(getActivity(), MaterialCommunityIcons.mdi_sort)
                .colorRes(R.color.white).actionBarSize();
        item.setIcon(drawable);
    }

    /**
     * Ids 1 and 2 are the items added in onCreateOptionsMenu; the sort item comes from the menu
     * XML, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_sort_list:
                Log.d(TAG, "Clicked action sort");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(R.string.sort_dialog_title)
                        .setSingleChoiceItems(sortItemsResId, sortMode, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d(TAG, "sort item clicked - " + which);
                                if (which == 0) {
                                    Log.d(TAG, "sort item inside - 0");
                                    // original order
                                    if (sortMode != which) {
                                        Log.d(TAG, "sorting for - 0");
                                        // originalList starts as a copy of associates and only
                                        // shrinks, so when it has rows the view was built with
                                        // rows and adapter is not null.
                                        if (originalList.size() > 0) {
                                            associates.clear();
                                            associates.addAll(originalList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (which == 1) {
                                    Log.d(TAG, "sort item inside - 1");
                                    // reversed order
                                    if (sortMode != which) {
                                        Log.d(TAG, "sorting for - 1");
                                        if (originalList.size() > 0) {
                                            ArrayList<Follower> newList = new ArrayList<>();
                                            // Builds the reversed copy from originalList, not from
                                            // what is shown, so repeated switches stay consistent.
                                            // Example: [A,B,C] gives [C,B,A], and mode 0 restores
                                            // [A,B,C].
                                            for (int i = originalList.size() - 1; i >= 0; i--)
                                                newList.add(originalList.get(i));
                                            associates.clear();
                                            associates.addAll(newList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                // Recorded even when nothing was reordered; any index other than 0
                                // or 1 is only recorded here.
                                sortMode = which;
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                break;
            case 1:
                // clear this list selection
                Log.d(TAG, "Clicked action clear list");
                // An empty list shows a toast and never opens the confirmation.
                if (associates.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.people_list_fragment_delete_all_message, Toast.LENGTH_LONG).show();
                }
                else {
                    AlertDialog.Builder clearDialogBuilder = new AlertDialog.Builder(getActivity());
                    clearDialogBuilder.setTitle(R.string.people_list_clear_list_delete_title).setMessage(R.string.people_list_clear_list_delete_message)
                            .setPositiveButton(R.string.delete_yes_button, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Log.d(TAG, "Yes, would like to clear list");
                                    // The two follower-change types also reset their state
                                    // singleton's list before deleting the saved rows; Blockers
                                    // and Whitelist only delete rows.
                                    if (String.valueOf(listType).equals("FollowersGained")) {
                                        Log.d(TAG, "Inside FollowersGained clear list");
                                        FollowersGainedState.getInstance().setList(new ArrayList<Follower>());
                                        new SocialDatabase(getActivity()).deleteSavedFollowersGained(accountKeys[1]);
                                    } else if (String.valueOf(listType).equals("FollowersLost")) {
                                        Log.d(TAG, "Inside FollowersLost clear list");
                                        FollowersLostState.getInstance().setList(new ArrayList<Follower>());
                                        new SocialDatabase(getActivity()).deleteSavedFollowersLost(accountKeys[1]);
                                    } else if (String.valueOf(listType).equals("Blockers")) {
                                        Log.d(TAG, "Inside Blockers clear list");
                                        new SocialDatabase(getActivity()).deleteSavedBlockers(accountKeys[1]);
                                    } else if (String.valueOf(listType).equals("Whitelist")) {
                                        Log.d(TAG, "Inside Whitelist clear list");
                                        new SocialDatabase(getActivity()).deleteSavedWhitelist(accountKeys[1]);
                                    }
                                    // Both lists are cleared so a later sort has nothing to
                                    // restore and saveList sees an empty list.
                                    associates.clear();
                                    originalList.clear();
                                    // adapter stays null when onCreateView found no rows, hence
                                    // the check.
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    else
                                        Log.d(TAG, "mListViewAdapter is NULL!");
                                    emptyView.setText(R.string.people_list_empty_list);
                                    // Rebuilding the menu drops the shoutout item now that the
                                    // list is empty.
                                    getActivity().invalidateOptionsMenu();
                                }
                            }).setNegativeButton(R.string.delete_no_button, null);
                    AlertDialog clearDialog = clearDialogBuilder.create();
                    clearDialog.show();
                }
                break;
            case 2:
                // open Shoutout activity
                Log.d(TAG, "Clicked action shoutout");
                // Passes the same listType string this activity was started with, not the parsed
                // enum.
                Intent toShoutout = new Intent(getActivity(), ShoutoutActivity.class);
                toShoutout.putExtra("listType", getActivity().getIntent().getStringExtra("listType"));
                startActivity(toShoutout);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs each time the fragment stops, not only on exit, so stores are updated whenever the
        // screen leaves view.
        saveList(listType);
    }

    /**
     * The switch reads the field this.listType. For cache-backed types it hands originalList, in
     * load order, back to the store onCreate read from, so a reversed sort is not written back.
     * FollowersGained, FollowersLost and Blockers only log, and NonFollowers and Whitelist have no
     * case.
     */
    public void saveList(ListType listType) {
        switch (this.listType) {
            case FollowersGained:
                Log.d(TAG, "Inside followers gained switch");
                break;
            case FollowersLost:
                Log.d(TAG, "Inside followers lost switch");
                break;
            case Blockers:
                Log.d(TAG, "Inside blockers switch");
                break;
            case MutualFriends:
                // Passes the originalList object itself, so the store and this fragment then share
                // that list.
                MutualFriendsCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside mutualfriends switch");
                break;
            case Fans:
                FansCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside fans switch");
                break;
            case TopSupporters:
                TopSupportersHolder.getInstance().setItems(originalList);
                Log.d(TAG, "Inside supporters switch");
                break;
            case TopLikers:
                TopLikersCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside likers switch");
                break;
            case TopCommenters:
                TopCommentersStore.getInstance().setItems(originalList);
                Log.d(TAG, "Inside commenters switch");
                break;
            case SpeechlessLikers:
                SpeechlessLikersHolder.getInstance().setItems(originalList);
                Log.d(TAG, "Inside speechless likers switch");
                break;
            case HeartlessCommenters:
                HeartlessCommentersStore.getInstance().setList(originalList);
                Log.d(TAG, "Inside heartless commenters switch");
                break;
            case BestFollowers:
                BestFollowersStore.getInstance().setItems(originalList);
                Log.d(TAG, "Inside best followers switch");
                break;
            case GhostFollowers:
                GhostFollowersStore.getInstance().setList(originalList);
                Log.d(TAG, "Inside ghost followers switch");
                break;
            case GhostFollowing:
                PendingFollowersStore.getInstance().setList(originalList);
                Log.d(TAG, "Inside ghost following switch");
                break;
            case SecretAdmirers:
                SecretAdmirersStore.getInstance().setSecretAdmirers(originalList);
                Log.d(TAG, "Inside secret admirers switch");
                break;
            case MostActiveFollows:
                MostActiveFollowsCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside most active follows switch");
                break;
            case LeastActiveFollows:
                LeastActiveFollowsCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside least active follows switch");
                break;
            case InactiveFollows:
                InactiveFollowsHolder.getInstance().setItems(originalList);
                Log.d(TAG, "Inside inactive follows switch");
                break;
            case PotentialSpammers:
                PotentialSpammersCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside potential spammers switch");
                break;
            case MostPopularFollows:
                MostPopularFollowsCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside most popular follows switch");
                break;
            case LeastPopularFollows:
                LeastPopularFollowsCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside least popular follows switch");
                break;
            case MostLikedFollows:
                MostLikedFollowsCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside most liked follows switch");
                break;
            case LikedButNotFollowed:
                LikedButNotFollowedCache.getInstance().setItems(originalList);
                Log.d(TAG, "Inside liked but not followed switch");
                break;
        }
    }

    /**
     * Called by Picasso with the failing Uri and exception; only logs them.
     */
    @Override
    public void onImageLoadFailed(Picasso imageLoader, Uri uri, Exception e) {
        Log.d(TAG, "Picasso Image Load Failed with Exception - " + e);
        Log.d(TAG, "Picasso Image Load Failed for Uri - " + uri);
    }

    /**
     * Constant names must match the "listType" intent extra exactly for valueOf, and several
     * checks compare String.valueOf(listType) with these names, so renaming a constant breaks
     * those checks and the list type name passed to deleteRow.
     */
    enum ListType {
        FollowersGained,
        FollowersLost,
        Blockers,
        NonFollowers,
        MutualFriends,
        Fans,
        TopSupporters,
        TopLikers,
        TopCommenters,
        SpeechlessLikers,
        HeartlessCommenters,
        BestFollowers,
        GhostFollowers,
        GhostFollowing,
        SecretAdmirers,
        MostActiveFollows,
        LeastActiveFollows,
        InactiveFollows,
        PotentialSpammers,
        MostPopularFollows,
        LeastPopularFollows,
        MostLikedFollows,
        LikedButNotFollowed,
        Whitelist,
    }

}
