// Shells of the video and carousel editors while their own files are out of the build: they let RepostBaseEditActivity.startEditActivity and RepostActivity name them.
package com.alnozo.followersinsight;

import android.app.Activity;

class RepostEditVideoActivity extends Activity {
}

class RepostEditCarouselActivity extends Activity {
}
