/*
 * Binds ivBlur and image from the inflated view after the base binding has run;
 * findRequiredViewAsType fails if either id is missing or is not an ImageView.
 */
package com.alnozo.followersinsight;

import android.view.View;
import android.widget.ImageView;

import com.alnozo.followersinsight.R;

import butterknife.internal.Utils;

public class RepostEditImageActivity_ViewBinding extends RepostBaseEditActivity_ViewBinding {
    private RepostEditImageActivity target;

    public RepostEditImageActivity_ViewBinding(RepostEditImageActivity target, View source) {
        super(target, source);
        this.target = target;
        target.ivBlur = Utils.findRequiredViewAsType(source, R.id.ivBlur, "field 'ivBlur'", ImageView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }
}
