/*
 * Plays a post's video in a looping, initially muted surface, and lets the user share, save or
 * repost it as an mp4 file. onPostedItemLoaded registers the surface callback. The resulting
 * surfaceCreated looks up the post's video link, and prepareMediaPlayer prepares a player
 * asynchronously for that URL; onPrepared then sizes the view and starts playback. Share, save and
 * repost all map the post to one file under Movies/RepostVideos and reuse it if present. Otherwise
 * a worker thread downloads it with a progress dialog, registers it in MediaStore and may open a
 * share chooser. Flags shared between lifecycle callbacks, touch handling, back presses and the
 * download loop keep these steps consistent.
 */
package com.alnozo.followersinsight;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.Answers;
import jp.wasabeef.blurry.Blurry;
import com.bumptech.glide.load.DataSource;
import unnamed.DisplayUtils;
import unnamed.FileUriHelper;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import unnamed.MediaPost;
import unnamed.PostLinkFetchTask;
import com.bumptech.glide.request.RequestListener;
import unnamed.SocialDatabase;
import com.bumptech.glide.request.target.Target;
import unnamed.ToastHelper;

public class RepostEditVideoActivity extends RepostBaseEditActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Receives a blurred copy of the post's display image once Glide delivers the bitmap.
     */
    @BindView(R.id.ivBlur)
    ImageView ivBlur;

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;

    @BindView(R.id.placeHolder)
    View placeHolder;

    @BindView(R.id.ivSound)
    ImageView ivSound;

    @BindView(R.id.ivState)
    ImageView ivState;

    @BindView(R.id.avLoadingIndicatorView)
    AVLoadingIndicatorView avLoadingIndicatorView;

    /**
     * Set in onPostedItemLoaded; prepareMediaPlayer hands it to setDisplay, so that method must
     * have run before a player is built.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Null until prepareMediaPlayer runs, which releases any earlier player before replacing it;
     * released again in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    private final String TAG = RepostEditVideoActivity.class.getSimpleName();

    private final String videosFolderName = "Videos";

    /**
     * Starts false, so applySound mutes the first playback until the sound button is pressed.
     */
    private boolean soundOn = false;

    /**
     * A file downloaded for a share or repost, which deleteTempFile removes; null when nothing is
     * pending deletion.
     */
    private File tempFile = null;

    /**
     * True from onPrepared until onError; each player call that needs a prepared player checks it
     * first.
     */
    private boolean prepared = false;

    private String videoUrl;

    private String[] userIds;

    /**
     * Set once a chooser is launched so that onStop, which runs while the chooser covers this
     * screen, keeps tempFile; onResume clears it.
     */
    private boolean sharing = false;

    /**
     * Records a pause made by tapping, so onResume does not restart a video the user stopped.
     */
    private boolean paused = false;

    /**
     * Captured in onPause; onPrepared seeks to it, which is 0 for the first preparation.
     */
    private int savedPosition = 0;

    /**
     * Set when leaving by back, so onPause no longer pauses the player or hides its views.
     */
    private boolean exiting = false;

    /**
     * Only schedules hiding of the state icon; showStateAnimation clears it before each new post.
     */
    private Handler handler = new Handler();

    private ProgressDialog progressDialog;

    /**
     * Set by the cancel dialog; the download loop checks it once per chunk read.
     */
    private boolean cancelled = false;
    /**
     * First element of the active user's name-and-picture pair, attached to every analytics event.
     */
    private String username;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_video;
    }

    /**
     * True while downloadVideo is transferring; onBackPressed asks for confirmation while it is
     * set.
     */
    private boolean downloading = false;

    @Override
    protected void shareMedia() {
        Log.d(TAG, "onShareButtonClicked");
        File file = getVideoFile(postedItem);
        if (file.exists()) {
            shareFile(file, false);
        } else {
            deleteTempFile();
            downloadAndProcessFile(true, false);
        }
        Answers.getInstance().logCustom(new CustomEvent("RepostAction").putCustomAttribute("Media", "Video").putCustomAttribute("Action", "Share").putCustomAttribute("Username", username));
    }

    /**
     * The URI from FileUriHelper plus the read grant let the receiving app open the file. With
     * forInstagram the intent is limited to that one package.
     */
    private void shareFile(File file, boolean forInstagram) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Log.d(TAG, "shareFile file path - " + file.getAbsolutePath());
        Log.d(TAG, "environment get extra storage directory - " + Environment.getExternalStorageDirectory());

        share.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getFileUri(this, file));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (forInstagram) { // Send straight to Instagram
            share.setType("video/mp4");
            share.setPackage("com.instagram.android");
        } else {
            share.setType("video/mp4");
        }

        startActivity(Intent.createChooser(share, "Share video"));
        // Set after startActivity so that onStop, which follows the chooser covering this screen,
        // keeps tempFile.
        sharing = true;
    }

    @Override
    protected void saveMedia() {
        Log.d(TAG, "onSaveButtonClicked");
        downloadAndProcessFile(false, false);
        Answers.getInstance().logCustom(new CustomEvent("RepostAction").putCustomAttribute("Media", "Video").putCustomAttribute("Action", "Save").putCustomAttribute("Username", username));
    }

    @Override
    protected void repostMedia() {
        Log.d(TAG, "onRepostButtonClicked");
        postToInstagram();
        Answers.getInstance().logCustom(new CustomEvent("RepostAction").putCustomAttribute("Media", "Video").putCustomAttribute("Action", "Repost").putCustomAttribute("Username", username));
    }

    /**
     * When the file already exists it is kept, also a copy downloaded for a share, and a toast
     * says so. Otherwise it downloads on a worker thread and then registers the file in MediaStore
     * so galleries list it; a failed download is neither registered nor shared.
     */
    private void downloadAndProcessFile(final boolean share, final boolean toInstagram) {
        final File file = getVideoFile(postedItem);

        if (!file.exists()) {
            avLoadingIndicatorView.show();

            // The network transfer must stay off the UI thread; downloadVideo posts its progress
            // and toasts back through runOnUiThread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    hideLoadingIndicator();
                    Log.d(TAG, "downloadAndProcessFile - posted item post url - " + postedItem.postUrl);
                    if (!downloadVideo(videoUrl, file)) {
                        return;
                    }
                    // Registering the file path in MediaStore lets gallery apps list the video
                    // without rescanning storage.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    if (share) {
                        // Marking the copy here lets onStop or onDestroy delete it once the user
                        // has returned from the share target.
                        tempFile = file;
                        shareFile(file, toInstagram);
                    }
                }
            }).start();
        } else {
            // Only save comes here; a copy downloaded for a share is no longer removed.
            tempFile = null;
            Toast.makeText(this, getString(R.string.video_already_saved), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Safe to call from the worker thread, because the hide is posted to the UI thread.
     */
    private void hideLoadingIndicator() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                avLoadingIndicatorView.hide();

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!exiting) {
            if (prepared) {
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
            surfaceView.setVisibility(View.INVISIBLE);
            ivSound.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a chooser resumes this activity, so the share-in-progress mark is dropped
        // here.
        sharing = false;
        // After 200 ms the views are shown again and playback resumes, but only for a prepared
        // player that the user had not paused.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setVisibility(View.VISIBLE);
                ivSound.setVisibility(View.VISIBLE);
                if (prepared) {
                    if (!paused) {
                        mediaPlayer.start();
                    }
                }
            }
        }, 200);
    }

    @Override
    protected void onPostedItemLoaded(MediaPost post) {
        Log.d(TAG, "onPostedItemLoaded");
        Log.d(TAG, "postedItem post Url - " + post.postUrl);
        if (userIds == null) {
            Log.d(TAG, "user id is null");
            userIds = new SocialDatabase(this).getActiveUserAccessTokenIdAndSecret();
        }

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGB_888);
        surfaceHolder.addCallback(this);
        surfaceView.setOnTouchListener(this);
        Log.d(TAG, "video display url - " + post.displayImgUrl);
        // preload fetches the bitmap without a view target. Returning true from onResourceReady
        // tells Glide the listener consumed the result after blurring it into ivBlur.
        Glide.with(this).asBitmap().load(post.displayImgUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                Log.d(TAG, "onResourceFailed");
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Log.d(TAG, "onResourceReady");
                Blurry.with(RepostEditVideoActivity.this).from(resource).into(ivBlur);
                return true;
            }
        }).preload();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userIds = new SocialDatabase(this).getActiveUserAccessTokenIdAndSecret();
        avLoadingIndicatorView.show();
        username = new SocialDatabase(this).getActiveUserNameAndPicture()[0];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "clicked on home");
            if (isTaskRoot()) {
                Log.d(TAG, "No other activity to go back to.");
            } else {
                Log.d(TAG, "Going back to main activity.");
            }

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void postToInstagram() {
        // Mirrors shareMedia but targets Instagram: it shares the existing file or downloads it
        // with both share and Instagram on.
        Log.d(TAG, "trying to post to IG");
        final File file = getVideoFile(postedItem);
        Log.d(TAG, "trying to post to IG - file path - " + file.getAbsolutePath());
        if (file.exists()) {
            Log.d(TAG, "trying to post to IG - file exists");
            shareFile(file, true);
        } else {
            Log.d(TAG, "trying to post to IG - file DOES NOT exist");
            deleteTempFile();
            downloadAndProcessFile(true, true);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "MediaPlayer onPrepared");
        resizeSurfaceView();
        prepared = true;
        mp.setLooping(true);
        placeHolder.setVisibility(View.GONE);
        mediaPlayer = mp;
        mediaPlayer.start();
        avLoadingIndicatorView.hide();
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.seekTo(savedPosition);
        applySound();
    }

    private void applySound() {
        // Sets both channels to full volume or to silence, and does nothing before onPrepared.
        Log.d(TAG, "appplying sound");
        if (prepared) {
            if (soundOn) {
                mediaPlayer.setVolume(1.0f, 1.0f);
            } else {
                mediaPlayer.setVolume(0f, 0f);
            }
        }
    }

    @OnClick
    public void onSoundClick() {
        if (mediaPlayer != null) {
            soundOn = !soundOn;
            ivSound.setImageResource(soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
            applySound();
        }
    }

    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a hold.
     */
    private long touchStartTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "View onTouch");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:

                if (System.currentTimeMillis() - touchStartTime < 200) {
                    togglePlayback();
                }
                break;
        }
        return true;
    }

    private void togglePlayback() {
        // Switches between playing and paused, records the choice in paused for onResume, and
        // briefly flashes the icon for the new state.
        if (prepared) {
            if (mediaPlayer.isPlaying()) {
                paused = true;
                mediaPlayer.pause();
                ivState.setImageResource(R.drawable.ic_state_pause);
                ivState.setVisibility(View.VISIBLE);
                showStateAnimation();
            } else {
                paused = false;
                mediaPlayer.start();
                ivState.setImageResource(R.drawable.ic_state_play);
                ivState.setVisibility(View.VISIBLE);
                showStateAnimation();
            }
        }
    }

    private void showStateAnimation() {
        // Any running fade is cancelled and restarted. Clearing the handler first means rapid taps
        // leave only the latest 500 ms hide pending.
        Animation anim = ivState.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        ivState.startAnimation(AnimationUtils.loadAnimation(this, R.anim.state_fade_out));
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivState.setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                avLoadingIndicatorView.hide();
                return true;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                avLoadingIndicatorView.hide();
                return true;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                avLoadingIndicatorView.show();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (downloading) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.video_cancel_title))
                    .setMessage(getString(R.string.video_cancel_message))
                    .setPositiveButton(getString(R.string.video_cancel_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelled = true;
                            exiting = true;
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.video_cancel_no), null)
                    .show();
        } else {
            exiting = true;
            super.onBackPressed();
        }
    }

    private File getVideoDirectory() {
        // Creates Movies/RepostVideos under public external storage when it is absent or is not a
        // directory.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File folder = new File(dir.getAbsolutePath() + File.separator + "RepostVideos");

        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }

        return folder;
    }


    private File getVideoFile(MediaPost post) {
        // The name comes from the post URL's hash, so one post always maps to one file and share,
        // save and repost reuse it. A hash of -42 gives "-42.mp4".
        int urlHash = post.postUrl.hashCode();
        File dir = getVideoDirectory();
        return new File(dir, urlHash + ".mp4");
    }


    private void updateProgress(final int newProgress) {
        // Called from the download thread. The dialog is built on the UI thread the first time,
        // can't be dismissed by the user, and runs from 0 to 100.
        Log.d(TAG, "Progress change: " + newProgress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(RepostEditVideoActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage(getString(R.string.video_downloading));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.setProgress(newProgress);
            }
        });
    }

    private void hideProgress() {
        // Dismisses the dialog on the UI thread if it was ever created and is showing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Runs on the download thread. Any old file is deleted first, and downloading is cleared on
     * both success and failure. Returns whether the whole video was written.
     */
    private boolean downloadVideo(String downloadUrl, File toFile) {
        boolean done = false;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            updateProgress(0);
            downloading = true;
            // Removes any old copy so a half-written earlier file can't be mistaken for a finished
            // one.
            toFile.delete();
            long total = 0;
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            // getting file length
            int lenghtOfFile = conn.getContentLength();


            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(conn.getInputStream());

            byte data[] = new byte[4096];

            int count;
            output = new FileOutputStream(toFile);
            // read returns -1 at end of stream, which ends the loop.
            while ((count = input.read(data)) > 0) {
                // the user left the screen while the download was running
                if (cancelled) {
                    throw new IOException("Download cancelled");
                }
                // writing data to file
                output.write(data, 0, count);
                total += count;
                // publishing the progress....
                if (lenghtOfFile > 0) {

                    // total is a long, so total * 100 can't overflow. For example 2,500,000 bytes
                    // of 10,000,000 gives 25.
                    updateProgress((int) ((total * 100) / lenghtOfFile));
                }
            }
            downloading = false;
            done = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    avLoadingIndicatorView.hide();
                    ToastHelper.show(getString(R.string.video_download_finished));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            downloading = false;
            // A failed or cancelled download leaves no file, so a later exists() check starts a
            // fresh download.
            toFile.delete();
        } finally {
            // Both streams are closed on success and failure, before the file is registered or shared.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after both paths, so the dialog is also removed after a failure.
        hideProgress();
        return done;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!sharing) {
            deleteTempFile();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        deleteTempFile();
    }

    private void deleteTempFile() {
        // Can be called repeatedly: the reference is cleared after the first deletion.
        if (tempFile != null) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile = null;
        }
    }

    @Override
    public boolean onError(final MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "Media Player onError");
        prepared = false;
        Toast.makeText(this, getString(R.string.video_playback_error), Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        if (prepared) {
            mediaPlayer.setDisplay(holder);
        } else {
            // resolve the playable video link before preparing the player
            PostLinkFetchTask postLinkFetchTask = new PostLinkFetchTask(this, userIds[1], postedItem.postUrl, true, new PostLinkFetchTask.ResultCallback() {
                @Override
                public void onResult(String identifier, HashMap<String, String> linksData) {
                    Log.d(TAG, "RequestLink Process Finished");
                    videoUrl = linksData.get("videoUrl");

                    Log.d(TAG, "RequestLink - mVideoUrl - " + videoUrl);

                    prepareMediaPlayer();
                }
            });
            postLinkFetchTask.execute();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
    }

    private void prepareMediaPlayer() {
        // Each call releases the previous player and builds a new one wired to this activity's
        // listeners and to the surface holder set in onPostedItemLoaded.
        Log.d(TAG, "inside prepareMediaPlayer");
        Log.d(TAG, "mVideoUrl - " + videoUrl);

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        try {
            Log.d(TAG, "trying to set media player data source");
            mediaPlayer.setDataSource(videoUrl);
            // Playback starts in onPrepared. On an IOException the spinner goes and the playback
            // error is shown.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            avLoadingIndicatorView.hide();
            Toast.makeText(this, getString(R.string.video_playback_error), Toast.LENGTH_LONG).show();
        }

    }

    private void resizeSurfaceView() {
        // Fills the screen width and scales the height to the video's aspect ratio. A 640x360
        // video on a 1080-pixel-wide screen gets 360 * 1080 / 640 = 607.5, cast down to 607.
        int maxWidth = DisplayUtils.getScreenWidth();
        int calculateWidth = maxWidth;
        int calculatedHeight = (int) ((float) mediaPlayer.getVideoHeight() * calculateWidth / (float) mediaPlayer.getVideoWidth());

        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = calculateWidth;
        layoutParams.height = calculatedHeight;
        surfaceView.setLayoutParams(layoutParams);
    }

}
