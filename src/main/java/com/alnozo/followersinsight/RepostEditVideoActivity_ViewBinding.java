/*
 * Connects the video screen's views to the activity's fields after the base binding has run, and
 * sends ivSound clicks to onSoundClick through a debouncing listener. placeHolder and ivSound must
 * be present in the layout. The other views are looked up as optional, so their fields can stay
 * null when the layout lacks them.
 */
package com.alnozo.followersinsight;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.wang.avi.AVLoadingIndicatorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RepostEditVideoActivity_ViewBinding extends RepostBaseEditActivity_ViewBinding {
  private RepostEditVideoActivity target;

  /**
   * Keeps the view that received the click listener.
   */
  private View soundView;

  public RepostEditVideoActivity_ViewBinding(RepostEditVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivBlur = Utils.findOptionalViewAsType(source, R.id.ivBlur, "field 'ivBlur'", ImageView.class);
    target.surfaceView = Utils.findOptionalViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.placeHolder = Utils.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    View view = Utils.findRequiredView(source, R.id.ivSound, "field 'ivSound' and method 'onSoundClick'");
    target.ivSound = Utils.castView(view, R.id.ivSound, "field 'ivSound'", ImageView.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSoundClick();
      }
    });
    target.ivState = Utils.findOptionalViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    target.avLoadingIndicatorView = Utils.findOptionalViewAsType(source, R.id.avLoadingIndicatorView, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
  }
}
