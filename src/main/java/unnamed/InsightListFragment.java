/*
 * Builds a shareable summary of one follower list, picked by the "listType" extra of the hosting
 * activity's intent. onCreate chooses the list and title: four types are read from the database
 * for the active account, and the other types come from singleton stores. For gained, lost and
 * blockers, onCreate also marks new entries and reverses the list, and it reverses the whitelist
 * too. onViewCreated shows the title, loads up to nine avatars into fixed slots and joins their
 * usernames into mentions, and taps on the background step its drawable level. The share menu item
 * renders a square image from the laid-out views and that level, saves it as a JPEG, and sends it
 * with a caption. onCreate must fill items and title before the view is built, and sharing needs
 * the view already laid out.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnozo.followersinsight.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.squareup.picasso.Picasso;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class InsightListFragment extends Fragment {

    private static final String TAG = InsightListFragment.class.getSimpleName();
    private String title;
    /**
     * Filled from the database in onCreate; only index 1 is read here, as the account id passed to
     * the database queries.
     */
    private String [] userIds;
    /**
     * Must be the exact name of a ListType constant; it is also compared by name when the share
     * caption is chosen.
     */
    private String listType;
    /**
     * Its first nine entries become the avatars and mentions; for store-backed types it is
     * whatever list the store's getter returns.
     */
    private ArrayList<Follower> items;
    private String mentions = "";
    /**
     * Mirrors the background drawable level (0 to 8) picked by taps, so createShareBitmap can
     * apply it to a fresh background drawable.
     */
    private int level;

    public InsightListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        SocialDatabase db = new SocialDatabase(getActivity());
        userIds = db.getActiveUserAccessTokenAndId();
        Intent intent = getActivity().getIntent();
        listType = intent.getStringExtra("listType");
        // valueOf throws if the extra is missing or is not an exact constant name, so the fragment
        // cannot be created with an unknown type.
        ListType t = ListType.valueOf(listType);
        // Each of the 24 constants has a case here, and each case sets both items and title.
        switch(t) {
            case FollowersGained:
                // Database lists are queried for the account id at userIds[1], so the active-user
                // lookup must return at least two values.
                items = new SocialDatabase(getActivity()).getFollowersGained(userIds[1]);
                // set new
                Set<String> newFollowersGainedIdSet = FollowersGainedState.getInstance().getIds();
                for (Follower f : items) {
                    // A null id set means no follower is flagged.
                    if (newFollowersGainedIdSet != null && newFollowersGainedIdSet.contains(f.id)) {
                        // Flags followers whose id is in the current set of new ids by putting
                        // "new" = "true" into their extras.
                        f.extras.put("new", "true");
                    }
                }
                // Reverses the list in place, so entries at the end of the database order fill the
                // nine avatar slots and lead the mentions.
                Collections.reverse(items);
                title = "My Followers Gained";
                break;
            case FollowersLost:
                items = new SocialDatabase(getActivity()).getFollowersLost(userIds[1]);

                Set<String> newFollowersLostIdSet = FollowersLostState.getInstance().getIds();
                for (Follower f : items) {
                    if (newFollowersLostIdSet != null && newFollowersLostIdSet.contains(f.id)) {
                        f.extras.put("new", "true");
                    }
                }
                Collections.reverse(items);
                title = "My Followers Lost";
                break;
            case Blockers:
                items = new SocialDatabase(getActivity()).getBlockers(userIds[1]);
                // set new
                Set<String> newBlockerIdSet = NewBlockerIdsStore.getInstance().getValues();
                for (Follower f : items) {
                    if (newBlockerIdSet != null && newBlockerIdSet.contains(f.id)) {
                        f.extras.put("new", "true");
                    }
                }
                Collections.reverse(items);
                title = "My Blockers";
                break;
            case NonFollowers:
                // Store-backed lists are used in the order the store gives: no new flags and no
                // reversal.
                items = NonFollowersCache.getInstance().getItems();
                title = "My NonFollowers";
                break;
            case MutualFriends:
                items = MutualFriendsCache.getInstance().getItems();
                title = "My Mutual Friends";
                break;
            case Fans:
                items = FansCache.getInstance().getItems();
                title = "My Fans";
                break;
            case TopSupporters:
                items = TopSupportersHolder.getInstance().getItems();
                title = "My Top Supporters";
                break;
            case TopLikers:
                items = TopLikersCache.getInstance().getItems();
                title = "My Top Likers";
                break;
            case TopCommenters:
                items = TopCommentersStore.getInstance().getItems();
                title = "My Top Commenters";
                break;
            case SpeechlessLikers:
                items = SpeechlessLikersHolder.getInstance().getItems();
                title = "My Speechless Likers";
                break;
            case HeartlessCommenters:
                items = HeartlessCommentersStore.getInstance().getList();
                title = "My Heartless Commenters";
                break;
            case BestFollowers:
                items = BestFollowersStore.getInstance().getItems();
                title = "My Best Followers";
                break;
            case GhostFollowers:
                items = GhostFollowersStore.getInstance().getList();
                title = "My Ghost Followers";
                break;
            case GhostFollowing:
                items = PendingFollowersStore.getInstance().getList();
                title = "My Ghost Following";
                break;
            case SecretAdmirers:
                items = SecretAdmirersStore.getInstance().getSecretAdmirers();
                title = "My Secret Admirers";
                break;
            case MostActiveFollows:
                items = MostActiveFollowsCache.getInstance().getItems();
                title = "My Most Active Follows";
                break;
            case LeastActiveFollows:
                items = LeastActiveFollowsCache.getInstance().getItems();
                title = "My Least Active Follows";
                break;
            case InactiveFollows:
                items = InactiveFollowsHolder.getInstance().getItems();
                title = "My Inactive Follows";
                break;
            case PotentialSpammers:
                items = PotentialSpammersCache.getInstance().getItems();
                title = "My Potential Spammers";
                break;
            case MostPopularFollows:
                items = MostPopularFollowsCache.getInstance().getItems();
                title = "My Most Popular Follows";
                break;
            case LeastPopularFollows:
                items = LeastPopularFollowsCache.getInstance().getItems();
                title = "My Least Popular Follows";
                break;
            case MostLikedFollows:
                items = MostLikedFollowsCache.getInstance().getItems();
                title = "My Most Liked People";
                break;
            case LikedButNotFollowed:
                items = LikedButNotFollowedCache.getInstance().getItems();
                title = "Liked But Not Followed";
                break;
            case Whitelist:
                items = new SocialDatabase(getActivity()).getWhitelist(userIds[1]);
                // The whitelist is reversed like the other database lists but gets no new flags.
                Collections.reverse(items);
                title = "My Whitelist";
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insight_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = (TextView) getView().findViewById(R.id.title);
        titleView.setText(title);
        // Requires items to be non-null, which holds only if the chosen source returned a list.
        int listSize = items.size();

        // Maps a 1-based position to its avatar slot, so position 1 is the first item.
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(1, R.id.img1);
        map.put(2, R.id.img2);
        map.put(3, R.id.img3);
        map.put(4, R.id.img4);
        map.put(5, R.id.img5);
        map.put(6, R.id.img6);
        map.put(7, R.id.img7);
        map.put(8, R.id.img8);
        map.put(9, R.id.img9);

        // Fills at most nine slots. With 4 items, i runs 1 to 4 and slots 5 to 9 keep their layout
        // content; with 20 items only the first nine are shown and mentioned.
        for (int i = 1; i < 10 && i <= listSize; i++) {
            Follower follower = items.get(i-1);
            String imageUrl = follower.profilePictureUrl;
            Picasso imageLoader = Picasso.with(getActivity());
            Integer imgId = map.get(i);
            ImageView imageView = (ImageView) getView().findViewById(imgId);
            // Loads each avatar asynchronously, with corner radius 80 and margin 0.
            imageLoader.load(imageUrl)
                    .transform(new RoundedCornersTransformation(80, 0))
                    .into(imageView);
            // The first username starts the string and later ones follow a comma, so followers a,
            // b, c give "@a, @b, @c".
            if (mentions == "") {
                mentions += "@" + follower.username;
            } else {
                mentions += ", @" + follower.username;
            }

        }

        // Set listener
        View layoutView = getView().findViewById(R.id.background);
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cycleLevel(view);
            }
        });

    }

    /**
     * Reads the current level from the tapped view's own background drawable, adds one and wraps
     * after 8, so taps go 0, 1, …, 8, 0. It stores the result in the level field for the share
     * image.
     */
    private void cycleLevel(View view) {
        Drawable drawable = view.getBackground();
        int level = drawable.getLevel();
        if (level == 8) {
            drawable.setLevel(0);
            this.level = 0;
        } else {
            drawable.setLevel(level + 1);
            this.level = level + 1;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
        MenuItem shareItem = menu.findItem(R.id.share_insight);
        IconDrawable icon = new IconDrawable(getActivity(), FontAwesomeIcons.fa_instagram)
                .colorRes(R.color.half_white)
                .actionBarSize();
        shareItem.setIcon(icon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.share_insight) {
            // A single fixed file on external storage, overwritten by every share.
            String path = Environment.getExternalStorageDirectory().toString() + "/followers_insight_share";
            File imageFile = new File(path);

            FileOutputStream fileOutputStream = null;
            try {
                // The JPEG (quality 90) is fully written and the stream closed before the share
                // intent goes out, so the receiver reads a complete image.
                fileOutputStream = new FileOutputStream(imageFile);
                Bitmap shareBitmap = createShareBitmap();
                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                String caption = "Here are ";
                // Most titles already begin with "My", so "My Fans" gives "Here are my fans based
                // on …". The one title without it, "Liked But Not Followed", gets "my … people"
                // added instead.
                if (listType.equals("LikedButNotFollowed")){
                    caption = "Here are my " + title.toLowerCase() + " people based on the app Followers Insight for Instagram! ";
                } else {
                    caption = "Here are " + title.toLowerCase() + " based on the app Followers Insight for Instagram! ";
                }
                // "@a, @b, @c" has its last comma at the end of "@b", giving "@a, @b and @c". One
                // mention or an empty string has no comma and stays unchanged.
                int index = mentions.lastIndexOf(",");
                String mentionsWithAnd = index < 0 ? mentions : mentions.substring(0, index) + " and" + mentions.substring(index + 1);
                shareToInstagram("image/*", path, caption + mentionsWithAnd + " #FollowersInsight #follow #followthem #followme #shoutout4shoutout #shoutoutforshoutout #shoutouts #shoutouter #f4f #followforfollow #follow4follow");

            } catch (FileNotFoundException e) {
                Log.e(TAG, e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
            // The item counts as handled even when writing failed, and such failures reach only
            // the log.
            handled = true;

        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;

    }

    /**
     * Sends the file as a stream URI plus the caption as text, restricted by setPackage to one
     * receiving package, through a chooser.
     */
    private void shareToInstagram(String type, String path, String caption) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, caption);
        intent.setPackage("com.instagram.android");
        startActivity(Intent.createChooser(intent, "Share to Instagram"));

    }

    /**
     * Draws three layers onto a square canvas as wide as the on-screen background. First comes a
     * copy of the background with the centred title, then a snapshot of the avatar layer moved
     * into place. Last, two icons sit in the bottom corners.
     */
    private Bitmap createShareBitmap() {

        RelativeLayout backgroundLayout = (RelativeLayout) getView().findViewById(R.id.background);
        // Both sides use the width, so the image is square. A view not yet laid out has width 0,
        // which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(backgroundLayout.getWidth(), backgroundLayout.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // create temp layout to draw the background and title text into canvas
        RelativeLayout tempLayout = new RelativeLayout(getActivity());
        Drawable background = getResources().getDrawable(R.drawable.big_instagram_picture);
        // Uses the tapped level on a newly loaded drawable, since this temporary layout never sees
        // the taps.
        background.setLevel(this.level);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tempLayout.setBackgroundDrawable(background);
        } else {
            tempLayout.setBackground(background);
        }
        TextView titleTextView = new TextView(getActivity());
        titleTextView.setText(title);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(24);
        titleTextView.setBackgroundColor(getResources().getColor(R.color.blue_highlight));
        titleTextView.setPadding(0, 15, 0, 15);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        // Zero measure specs are UNSPECIFIED, so this yields the text's natural width. The
        // measured height keeps the 15-pixel top and bottom padding, and that height becomes the
        // banner height below.
        titleTextView.measure(0, 0);
        // Centres the text by left padding: a 1080-pixel width and a 400-pixel text give 340.
        titleTextView.setPadding((backgroundLayout.getWidth() - titleTextView.getMeasuredWidth()) / 2, 0, 0, 0);
        tempLayout.addView(titleTextView);

        // The temporary layout is never attached to a window, so it and the title need explicit
        // bounds before draw renders anything.
        tempLayout.layout(0, 0, backgroundLayout.getWidth(), backgroundLayout.getWidth());
        titleTextView.layout(0, 0, backgroundLayout.getWidth(), titleTextView.getMeasuredHeight());
        tempLayout.draw(canvas);

        RelativeLayout avatarView = (RelativeLayout) getView().findViewById(R.id.background_second_layer);
        avatarView.setDrawingCacheEnabled(true);
        // The snapshot is taken while the drawing cache is enabled, then the cache is turned off
        // again.
        Bitmap avatarLayoutBitmap = Bitmap.createBitmap(avatarView.getDrawingCache());
        avatarView.setDrawingCacheEnabled(false);

        // draw user's avatars
        ImageView bottomImageView = (ImageView) getView().findViewById(R.id.img7);
        ImageView topImageView = (ImageView) getView().findViewById(R.id.img3);
        // Vertical span of the avatar grid, from the top of slot 3 to the bottom of slot 7.
        int height = bottomImageView.getBottom() - topImageView.getTop();
        // Spare height left after the title and grid, halved. Width 1080, title 100 and grid 680
        // give 150.
        int additionalSpacePerSide = (backgroundLayout.getWidth() - titleTextView.getMeasuredHeight() - height) / 2;
        // The grid starts two thirds of one half-share below the title. In the example that is 100
        // + 100 = 200, leaving 200 below the grid, which is room for the 150-tall icons.
        float additionalHeightToPush = titleTextView.getMeasuredHeight() + additionalSpacePerSide * 0.66666667f;
        float avatarDisplacement = (topImageView.getTop() - additionalHeightToPush);
        // Shifts the snapshot up by (top of slot 3 − push), so slot 3's top lands at y = push.
        canvas.drawBitmap(avatarLayoutBitmap, 0, 0 - avatarDisplacement, new Paint());

        Bitmap cameraBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_camera);
        float aspectRatio = (float) cameraBitmap.getWidth() / cameraBitmap.getHeight();
        // The icon height equals additionalSpacePerSide, and the width keeps the source ratio: a
        // 64×48 source at height 150 becomes 200 wide. The spare space must be positive, since
        // createScaledBitmap rejects a zero or negative size.
        int cameraBitmapWidth = Math.round(aspectRatio * additionalSpacePerSide);
        Bitmap scaledCameraBitmap = Bitmap.createScaledBitmap(cameraBitmap, cameraBitmapWidth, additionalSpacePerSide, false);
        canvas.drawBitmap(scaledCameraBitmap, canvas.getWidth() - scaledCameraBitmap.getWidth(), canvas.getHeight() - scaledCameraBitmap.getHeight(), new Paint());

        Bitmap settingBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_setting);
        // The second icon reuses the camera icon's size rather than its own aspect ratio, and sits
        // in the bottom-left corner.
        Bitmap scaledSettingBitmap = Bitmap.createScaledBitmap(settingBitmap, cameraBitmapWidth, additionalSpacePerSide, false);
        canvas.drawBitmap(scaledSettingBitmap, 0, canvas.getHeight() - scaledSettingBitmap.getHeight(), new Paint());

        return bitmap;
    }

    /**
     * Constant names must match the "listType" extra exactly, because onCreate resolves it with
     * valueOf.
     */
    enum ListType {
        FollowersGained, FollowersLost, Blockers, NonFollowers,
        MutualFriends, Fans,
        TopSupporters, TopLikers, TopCommenters, SpeechlessLikers, HeartlessCommenters,
        BestFollowers, GhostFollowers, GhostFollowing, SecretAdmirers,
        MostActiveFollows, LeastActiveFollows, InactiveFollows,
        PotentialSpammers,
        MostPopularFollows, LeastPopularFollows, MostLikedFollows,
        LikedButNotFollowed, Whitelist

    }

}
