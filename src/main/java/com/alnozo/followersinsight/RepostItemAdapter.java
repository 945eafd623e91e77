/*
 * Shows MediaPost items as item_repost rows; filtering and row inflation come from
 * FilterableListAdapter. Each ViewHolder, created with the adapter's click listener, fills its row
 * with an avatar via Picasso, the user name, and the display image via Glide. It also sets a type
 * icon for video or photo and a date formatted by one formatter the adapter shares across all
 * rows.
 */
package com.alnozo.followersinsight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import unnamed.ClickableViewHolder;
import unnamed.FilterableListAdapter;
import com.squareup.picasso.Picasso;
import com.bumptech.glide.Glide;
import unnamed.MediaPost;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class RepostItemAdapter extends FilterableListAdapter<MediaPost> {


    /**
     * Passed to every ViewHolder built by buildHolder, so all rows report clicks to the same
     * listener.
     */
    ClickableViewHolder.OnItemClickListener listener;

    public RepostItemAdapter(List<MediaPost> values, ClickableViewHolder.OnItemClickListener listener) {
        super(values, R.layout.item_repost);
        this.listener = listener;
    }

    @Override
    public ClickableViewHolder<MediaPost> buildHolder(View v) {
        return new ViewHolder(v, this.listener);
    }

    /**
     * A single instance formats dates for every row: abbreviated month, unpadded day and
     * four-digit year, in the default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    class ViewHolder extends ClickableViewHolder<MediaPost> {

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        @BindView(R.id.tvUserName)
        TextView tvUserName;

        @BindView(R.id.ivDisplayImage)
        ImageView ivDisplayImage;

        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.ivType)
        ImageView ivType;


        public ViewHolder(View itemView, ClickableViewHolder.OnItemClickListener listener) {
            super(itemView, listener);
        }


        @Override
        public void bindData(MediaPost item) {
            bindPost(item);
        }


        public void bindPost(MediaPost item) {
            // Every branch sets ivType's visibility, so a recycled row never keeps the previous
            // item's icon. Video icons get 120 by 120 pixels and photo icons 100 by 100, and items
            // of neither type hide the icon. The display image is loaded the same way in all three
            // cases.
            tvUserName.setText(item.userName);
            // Picasso rounds the avatar's corners with radius 80 and margin 0.
            Picasso.with(itemView.getContext()).load(item.userProfileUrl).transform(new RoundedCornersTransformation(80, 0)).into(ivAvatar);

            if (item.isVideo()) {
                ivType.getLayoutParams().height = 120;
                ivType.getLayoutParams().width = 120;
                ivType.requestLayout();

                ivType.setImageDrawable(new IconDrawable(itemView.getContext(), IoniconsIcons.ion_ios_videocam).colorRes(R.color.repost_type_icon));
                ivType.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(item.displayImgUrl).into(ivDisplayImage);
            } else if (item.isPhoto()) {
                ivType.getLayoutParams().height = 100;
                ivType.getLayoutParams().width = 100;
                ivType.requestLayout();
                ivType.setImageDrawable(new IconDrawable(itemView.getContext(), IoniconsIcons.ion_ios_photos).colorRes(R.color.repost_type_icon));
                ivType.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(item.displayImgUrl).into(ivDisplayImage);
            } else {
                ivType.setVisibility(View.GONE);
                Glide.with(itemView.getContext()).load(item.displayImgUrl).into(ivDisplayImage);

            }

            Calendar c = Calendar.getInstance();
            // createdTime is read as milliseconds since the epoch.
            c.setTimeInMillis(item.createdTime);
            String formattedDate = RepostItemAdapter.this.dateFormat.format(c.getTime());
            tvTime.setText(formattedDate);
        }
    }
}
