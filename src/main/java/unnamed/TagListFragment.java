/*
 * onCreate reads the list type once, picks the matching tag list and sets the toolbar title.
 * onCreateView then shows either an empty message or the list, bound through an inline adapter.
 * The tags field is set in onCreate and read in onCreateView, so it depends on that lifecycle
 * order. Each row shows the label with a leading hash and the photo count. It also shows average
 * likes and comments with at most one decimal, and totals found by multiplying each average by the
 * photo count.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnozo.followersinsight.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists tags from one of two caches, chosen by the "listType" intent extra; the host activity must
 * be a ToolbarActivity.
 */
public class TagListFragment extends Fragment {

    private static final String TAG = TagListFragment.class.getSimpleName();
    private ArrayList<TagItem> tags;
    private ListType listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // valueOf needs the extra to match a constant name exactly, e.g. "MostLikedTags"; any
        // other text throws IllegalArgumentException, and a missing extra throws
        // NullPointerException.
        listType = ListType.valueOf(getActivity().getIntent().getStringExtra("listType"));
        Log.d(TAG, String.valueOf(listType));

        // The switch covers both constants, so tags is always assigned here, and the returned list
        // is handed to the adapter as is.
        switch (listType) {
            case MostLikedTags:
                tags = TagsByLikesCache.getInstance().getItems();
                ((ToolbarActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_mostlikedtags_list);
                break;
            case MostCommentedTags:
                tags = TagsByCommentsCache.getInstance().getItems();
                ((ToolbarActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_mostcommentedtags_list);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tag_list, container, false);

        // An empty list gets the no-results text and no adapter, so the list view stays without
        // one.
        if (tags.size() == 0) {
            Log.d(TAG, "Tags Collection List is EMPTY!");
            TextView emptyTextView = (TextView)rootView.findViewById(R.id.emptyTagListTextView);
            emptyTextView.setText(R.string.empty_searchresults);
        } else {
            Log.d(TAG, "Tags Collection List is NOT emptyY!");

            ArrayAdapter<TagItem> adapter = new ArrayAdapter<TagItem>(getActivity(), R.layout.tag_collection_row, tags) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the recycled row when the list supplies one; otherwise inflates a new
                    // row.
                    View v = convertView;
                    if (v == null) {
                        LayoutInflater vi = getActivity().getLayoutInflater();
                        v = vi.inflate(R.layout.tag_collection_row, null);
                    }

                    TagItem tagItem = getItem(position);

                    //update view for tag label
                    TextView fragmentTagTextView = (TextView)v.findViewById(R.id.fragmentTagTextView);
                    fragmentTagTextView.setText("#" + tagItem.label);

                    TextView totalPhotosTextView = (TextView)v.findViewById(R.id.totalPhotosTextView);
                    totalPhotosTextView.setText(Integer.toString(tagItem.photoCount));

                    // At most one decimal, trailing zero dropped: 12.34 shows as 12.3 and 5.0 as
                    // 5.
                    DecimalFormat df = new DecimalFormat("#.#");

                    TextView avgLikesTextView = (TextView)v.findViewById(R.id.avgLikesTextView);
                    avgLikesTextView.setText(df.format(tagItem.avgLikes) + " Avg"); //using "#.#" for update UI

                    // The total is rebuilt from the average and truncated by the int cast: an
                    // average of 2.5 over 3 photos gives 7.5, shown as 7.
                    int totalLikes = (int)(tagItem.avgLikes * tagItem.photoCount);
                    TextView totalLikesTextView = (TextView)v.findViewById(R.id.totalLikesTextView);
                    totalLikesTextView.setText(Integer.toString(totalLikes));

                    TextView avgCommentsTextView = (TextView)v.findViewById(R.id.avgCommentsTextView);
                    avgCommentsTextView.setText(df.format(tagItem.avgComments) + " Avg");

                    // Same truncation as likes: an average of 1.4 over 2 photos gives 2.8, shown
                    // as 2.
                    int totalComments = (int)(tagItem.avgComments * tagItem.photoCount);
                    TextView totalCommentsTextView = (TextView)v.findViewById(R.id.totalCommentsTextView);
                    totalCommentsTextView.setText(Integer.toString(totalComments));

                    return v;
                }
            };

            ListView listView = (ListView)rootView.findViewById(R.id.tagResultListView);
            listView.setAdapter(adapter);
        }

        return rootView;
    }

    /**
     * Constant names are the exact strings the intent extra must carry, since onCreate resolves it
     * with valueOf.
     */
    enum ListType {
        MostLikedTags, MostCommentedTags;
    }

}
