/*
 * Shows one ranked list of media items in a recycler view, chosen by the "listType" extra of the
 * hosting activity's intent. onCreate maps that string to a ListType, takes the matching list from
 * the popularity, likes or comments cache, reversing a copy for the Least variants, and sets the
 * toolbar title. onCreateView creates one placeholder Card per item. MediaViewHolder then fills
 * each bound row from mediaItems with a thumbnail and the like and comment counts.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnozo.followersinsight.R;
import com.squareup.picasso.Picasso;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.recyclerview.view.CardRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends the framework android.app.Fragment, not the support Fragment that MediaFragment uses.
 */
public class MediaListFragment extends Fragment {

    private final static String TAG = MediaListFragment.class.getSimpleName();

    private ArrayList<MediaItem> mediaItems;
    private ArrayList<Card> cardItems;

    private LinearLayoutManager layoutManager;

    private CardRecyclerAdapter adapter;

    private ListType listType;

    /**
     * Constant names double as the accepted "listType" extra values, so renaming a constant breaks
     * any caller that sends the old string.
     */
    enum ListType {
        MostPopularMedia,
        LeastPopularMedia,
        MostLikedMedia,
        LeastLikedMedia,
        MostCommentedMedia,
        LeastCommentedMedia
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivity baseActivity;

        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
        // when the extra is absent, so the activity must be started with a valid value.
        this.listType = ListType.valueOf(getActivity().getIntent().getStringExtra("listType"));

        Log.d(TAG, String.valueOf(this.listType));

        switch (this.listType) {
            case MostPopularMedia:
                // The Most variants keep a reference to the cached list itself rather than a copy.
                this.mediaItems = MediaByPopularityCache.getInstance().getItems();
                baseActivity = (BaseActivity) getActivity();
                baseActivity.getSupportActionBar().setTitle(R.string.most_popular_media);
                break;
            case LeastPopularMedia:
                this.mediaItems = (ArrayList<MediaItem>) MediaByPopularityCache.getInstance().getItems().clone(); // Clone so reversing doesn't modify the cached list.
                // Reversal turns a cached order [A, B, C] into [C, B, A]. clone is shallow, so the
                // MediaItem objects are still shared with the cache.
                Collections.reverse(this.mediaItems);
                baseActivity = (BaseActivity) getActivity();
                // The Least titles are literal strings, while the Most titles come from string
                // resources.
                baseActivity.getSupportActionBar().setTitle("Least Popular Media");
                break;
            case MostLikedMedia:
                this.mediaItems = MediaByLikesCache.getInstance().getItems();
                baseActivity = (BaseActivity) getActivity();
                baseActivity.getSupportActionBar().setTitle(R.string.most_liked_media);
                break;
            case LeastLikedMedia:
                this.mediaItems = (ArrayList<MediaItem>) MediaByLikesCache.getInstance().getItems().clone();
                Collections.reverse(this.mediaItems);
                baseActivity = (BaseActivity) getActivity();
                baseActivity.getSupportActionBar().setTitle("Least Liked Media");
                break;
            case MostCommentedMedia:
                this.mediaItems = MediaByCommentsCache.getInstance().getItems();
                baseActivity = (BaseActivity) getActivity();
                baseActivity.getSupportActionBar().setTitle(R.string.most_commented_media);
                break;
            case LeastCommentedMedia:
                this.mediaItems = (ArrayList<MediaItem>) MediaByCommentsCache.getInstance().getItems().clone();
                Collections.reverse(this.mediaItems);
                baseActivity = (BaseActivity) getActivity();
                baseActivity.getSupportActionBar().setTitle("Least Commented Media");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_media, container, false);

        // Prepare the initial card items
        cardItems = new ArrayList<>();

        // Check if we have item(s) or not
        if (mediaItems.size() != 0) {
            // One blank Card is made per media item. updateItem draws content from mediaItems
            // by position, so both lists must keep the same length and order.
            for (int i = 0; i < mediaItems.size(); i++) {
                // Prepare the initial card item
                Card card = new Card(getActivity());
                cardItems.add(card);
            }
        } else {
            // No items yet, let the user know this is normal so they won't think it's broken
            TextView message = (TextView) view.findViewById(R.id.message);
            // With no items the adapter below still receives the empty list, so the recycler shows
            // no rows and only this hint is visible.
            message.setText(R.string.buy_or_post_hint);
        }

        // The anonymous adapter swaps in MediaViewHolder, so the blank Cards only set the row
        // count while row content comes from mediaItems.
        adapter = new CardRecyclerAdapter(getActivity(), cardItems) {
            @Override
            public CardAdapterBase.CardViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemLayoutView = LayoutInflater.from(this.context).inflate(R.layout.fragment_list_media_content, parent, false);
                return new MediaViewHolder(itemLayoutView);
            }

            @Override
            public void onBindViewHolder(CardAdapterBase.CardViewHolderBase holder, int position) {
                // You can now update your children items here
                ((MediaViewHolder) holder).updateItem(getActivity(), position);
            }
        };

        final CardRecyclerView mRecyclerView = (CardRecyclerView) view.findViewById(R.id.card_recycler_view);
        // false lets the recycler view re-measure itself when its contents change.
        mRecyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }

        return view;
    }

    /**
     * Looks up its three child views once at construction, so each bind only sets content.
     */
    class MediaViewHolder extends CardAdapterBase.CardViewHolderBase {

        // Items on this holder
        private ImageView thumbnail;
        private TextView likesText;
        private TextView commentsText;

        public MediaViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            this.thumbnail = (ImageView) itemLayoutView.findViewById(R.id.thumbnail);
            this.likesText = (TextView) itemLayoutView.findViewById(R.id.text_likes);
            this.commentsText = (TextView) itemLayoutView.findViewById(R.id.text_comments);
        }

        public void updateItem(Activity activity, int position) {
            // Set media items here
            Log.d(TAG, "Trying to update media list view item.");
            // position indexes mediaItems directly, which relies on cardItems having the same
            // length. Picasso shows the placeholder drawable until the thumbnail has loaded.
            MediaItem item = mediaItems.get(position);
            // Get thumbnail url string
            String thumbnailUrl = item.imageUrl;
            // Load thumbnail to ImageView
            Picasso.with(activity).load(thumbnailUrl).placeholder(R.drawable.placeholder).into(this.thumbnail);
            // Post like count
            this.likesText.setText(Integer.toString(item.likeCount));
            // Post comment count
            this.commentsText.setText(Integer.toString(item.commentCount));
        }
    }
}
