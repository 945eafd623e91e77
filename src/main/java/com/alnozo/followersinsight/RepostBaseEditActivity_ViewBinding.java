/*
 * Connects a RepostBaseEditActivity to its inflated views. The constructor finds each required
 * view by id, stores it in the activity's fields, and attaches click listeners that call the
 * share, save and repost handlers. The three button views are kept here so unbind can remove those
 * listeners and drop every reference it set.
 */
package com.alnozo.followersinsight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RepostBaseEditActivity_ViewBinding implements Unbinder {
  private RepostBaseEditActivity target;

  private View shareButtonView;

  private View saveButtonView;

  private View repostButtonView;

  public RepostBaseEditActivity_ViewBinding(final RepostBaseEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field or method in that error.
    target.viewEditedImage = Utils.findRequiredViewAsType(source, R.id.edited_image, "field 'viewEditedImage'", ViewGroup.class);
    target.repostImageView = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'repostImageView'", ImageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'onShareClicked'");
    shareButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has run again
    // after a handled one, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onSaveClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.repostButton, "method 'onRepostClicked'");
    repostButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepostClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RepostBaseEditActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEditedImage = null;
    target.repostImageView = null;
    target.adView = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    repostButtonView.setOnClickListener(null);
    repostButtonView = null;
  }
}
