/*
 * Looks up the five required views of a repost list row and stores them in the holder; unbind
 * nulls those fields again.
 */
package com.alnozo.followersinsight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class RepostItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RepostItemAdapter.ViewHolder target;

  public RepostItemAdapter$ViewHolder_ViewBinding(RepostItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.ivDisplayImage = Utils.findRequiredViewAsType(source, R.id.ivDisplayImage, "field 'ivDisplayImage'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
  }

  public void unbind() {
    RepostItemAdapter.ViewHolder target = this.target;
    // Because the target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.ivDisplayImage = null;
    target.tvTime = null;
    target.ivType = null;
  }
}
