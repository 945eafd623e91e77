/*
 * Adds the blur image view and the carousel view to the base binding's lookups; the base
 * constructor runs first, so the shared fields and the three button listeners are bound before
 * these two.
 */
package com.alnozo.followersinsight;

import android.view.View;
import android.widget.ImageView;

import com.synnapps.carouselview.CarouselView;

import butterknife.internal.Utils;

public class RepostEditCarouselActivity_ViewBinding extends RepostBaseEditActivity_ViewBinding {
  private RepostEditCarouselActivity target;

  public RepostEditCarouselActivity_ViewBinding(RepostEditCarouselActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivBlur'", ImageView.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
  }
}
