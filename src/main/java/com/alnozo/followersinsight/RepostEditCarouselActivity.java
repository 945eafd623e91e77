/*
 * Repost screen for a multi-image post. When the post is loaded, a background task resolves the
 * post link into the list of image URLs, which fills a swipeable carousel. Share, save and repost
 * each run saveFiles on a new thread, which downloads every URL into Pictures/RepostMultiples and
 * registers each file with MediaStore. Share then offers the files to other apps, while save and
 * repost differ only in the success message. Shared files are deleted on onStop unless a share was
 * just launched, and on onDestroy; the activityDestroyed flag makes a running download stop and
 * undo its files.
 */
package com.alnozo.followersinsight;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import unnamed.FileUriHelper;
import com.bumptech.glide.Glide;
import unnamed.MediaPost;
import unnamed.PostLinkFetchTask;
import unnamed.ProgressDialogHelper;
import unnamed.SocialDatabase;
import unnamed.ToastHelper;

public class RepostEditCarouselActivity extends RepostBaseEditActivity {
    private String username;
    private final String tag = RepostEditCarouselActivity.class.getSimpleName();
    /**
     * Null until the link task returns; a save or share started earlier hits the null array inside
     * the try in saveFiles, so it ends in the failure path with nothing written.
     */
    private String[] carouselUrls;
    /**
     * Read in onCreate, but onPostedItemLoaded runs first from the base onCreate, so it loads its
     * own copy while this is still null; index 1 is the id passed to the link task.
     */
    private String[] userIds;
    @BindView(R.id.iv_blur)
    ImageView ivBlur;
    @BindView(R.id.carouselView)
    CarouselView carouselView;

    /**
     * Set in onDestroy and checked by the download threads between files and between chunks, so
     * work started before the screen closed stops and removes what it wrote.
     */
    private boolean activityDestroyed = false;
    /**
     * Saved and reposted files are kept. A save that fails takes out only its own files.
     */
    private List<File> savedFiles = new ArrayList<>();
    /**
     * Files written for sharing are deleted once no share needs them. The share thread adds to it
     * while onStop or onDestroy may release it, so it is a thread-safe list.
     */
    private List<File> tempFiles = new CopyOnWriteArrayList<>();
    /**
     * Set by the share thread after it starts the send activity, so the onStop that follows keeps
     * the files the receiving app will read; onResume clears it so the next stop deletes them.
     */
    private boolean shareLaunched = false;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
        activity=this;




        //DB Connection
        userIds = new SocialDatabase(this).getActiveUserAccessTokenIdAndSecret();
        username = new SocialDatabase(this).getActiveUserNameAndPicture()[0];
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(tag, "onCreate");

        shareLaunched = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "onStop");
        if (!shareLaunched) releaseSharedFiles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy");
        activityDestroyed = true;
        // Whatever the share state, no shared file outlives the screen.
        releaseSharedFiles();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_carousel;
    }

    @Override
    protected void shareMedia() {
        Log.d(tag,"onShareButtonClicked");
        final ProgressDialogHelper progressHelper = new ProgressDialogHelper(this);
        progressHelper.showProgress(getString(R.string.message_preparing_please_wait));

        // Deletes any files from an earlier share first, so the list holds only this share's
        // images when the intent is built.
        releaseSharedFiles();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(tag,"onShareButtonClicked - inside runnable");
                // No toast here: on failure saveFiles leaves the list without this call's files,
                // so the empty check below just skips the share.
                saveFiles(tempFiles, false, false);

                progressHelper.dismissProgress();
                if (!tempFiles.isEmpty()) {
                    Log.d(tag,"onShareButtonClicked - tempFiles NOT empty");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    // The receiving app gets read access to the content URIs from FileUriHelper
                    // without needing its own storage permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Shared files");
                    intent.setType("image/*");
                    ArrayList<Uri> files = new ArrayList<>();
                    for (File file : tempFiles) {
                        files.add(FileUriHelper.getFileUri(getApplicationContext(), file));
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    RepostEditCarouselActivity.this.startActivity(intent);
                    shareLaunched = true;
                }
            }
        }).start();

        // The event is logged as soon as the thread starts, whether or not the share later
        // succeeds.
        Answers.getInstance().logCustom(new CustomEvent("RepostAction")
                .putCustomAttribute("Media", "Carousel")
                .putCustomAttribute("Action", "Share")
                .putCustomAttribute("Username", username));
    }

    @Override
    protected void saveMedia() {
        Log.d(tag,"onSaveButtonClicked");
        final ProgressDialogHelper progressHelper = new ProgressDialogHelper(this);
        progressHelper.showProgress(getString(R.string.message_saving_please_wait));

        new Thread(new Runnable() {
            @Override
            public void run() {
                saveFiles(savedFiles, true, false);
                progressHelper.dismissProgress();
            }
        }).start();
        Answers.getInstance().logCustom(new CustomEvent("RepostAction")
                .putCustomAttribute("Media", "Carousel")
                .putCustomAttribute("Action", "Save")
                .putCustomAttribute("Username", username));
    }

    @Override
    protected void repostMedia() {
        Log.d(tag,"onRepostButtonClicked");
        postToInstagram();
        Answers.getInstance().logCustom(new CustomEvent("RepostAction")
                .putCustomAttribute("Media", "Carousel")
                .putCustomAttribute("Action", "Repost")
                .putCustomAttribute("Username", username));
    }

    private void postToInstagram() {
        Log.d(tag,"trying to post to IG");
        final ProgressDialogHelper progressHelper = new ProgressDialogHelper(this);
        progressHelper.showProgress(getString(R.string.message_posting_please_wait));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same as a save into savedFiles; repost=true only picks the posted message for
                // the toast.
                saveFiles(savedFiles, true, true);
                progressHelper.dismissProgress();
            }
        }).start();
    }

    /**
     * Downloads every carousel URL into media and registers each with MediaStore. On any exception
     * the files this call wrote are deleted and taken out of media; files added by earlier calls
     * stay. showResult controls the toast, and repost only picks the success message.
     */
    private void saveFiles(List<File> media, boolean showResult, boolean repost) {
        Log.d(tag,"saveFile");
        // A file goes into written before its download, so a failure mid-download is also undone;
        // it goes into media only after MediaStore registration.
        List<File> written = new ArrayList<>();
        try {
            Log.d(tag,"saveFile trying");
            for (String url : carouselUrls) {
                if (activityDestroyed) {
                    for (File file : written) file.delete();
                    media.removeAll(written);
                    return;
                }
                // Names come from the current time in milliseconds plus ".jpg".
                File file = new File(getSaveDirectory(), System.currentTimeMillis() + ".jpg");
                written.add(file);
                downloadFile(url, file);

                ContentValues values = new ContentValues();
                // Registering the absolute path lets the gallery list the image without waiting
                // for a media scan.
                values.put("_data", file.getAbsolutePath());
                values.put("mime_type", "image/jpeg");
                ContentResolver contentResolver = getContentResolver();
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                media.add(file);
            }

            if (showResult) {
                if (repost) {
                    ToastHelper.show(getString(R.string.message_media_post_successful));
                }else {
                    ToastHelper.show(getString(R.string.message_media_save_successful));
                }
            }
        } catch (Exception e) {
            if (showResult) ToastHelper.show(getString(R.string.message_media_save_failed));
            // For three URLs where the second download fails: files one and two are in written,
            // only one is in media; both are deleted, and removeAll takes file one back out of
            // media, leaving earlier entries.
            for (File file : written) {
                file.delete();
            }
            media.removeAll(written);
        }
    }

    @Override
    protected void onPostedItemLoaded(MediaPost postedItem) {
        Log.d(tag,"onPostedItemLoaded");

        Log.d(tag,"post item url - "+ postedItem.postUrl);
        Log.d(tag,"activity - "+ this);

        if (userIds==null){
            Log.d(tag,"user id is null");
            userIds =new SocialDatabase(this).getActiveUserAccessTokenIdAndSecret();
        }
        Log.d(tag,"user id - "+ userIds[1]);
        new PostLinkFetchTask(this, userIds[1], postedItem.postUrl, true, new PostLinkFetchTask.ResultCallback() {
            @Override
            public void onResult(String displayUrl, HashMap<String, String> parameters) {
                Log.d(tag, "RequestLink Process Finished");
                // The task returns the URLs as one semicolon-separated string, so "a;b;c" becomes
                // three carousel pages.
                final String[] urls = parameters.get("carouselItemsUrls").split(";");
                carouselUrls = urls;
                // The listener reads the local urls array, and it is set before setPageCount so
                // each page can fetch its image by position.
                carouselView.setImageListener(new ImageListener() {
                    @Override
                    public void setImageForPosition(int position, ImageView imageView) {
                            Glide.with(RepostEditCarouselActivity.this).load(urls[position]).into(imageView);
                    }
                });
                carouselView.setPageCount(urls.length);
            }
        }).execute();
    }

    private void releaseSharedFiles() {
        Log.d(tag,"releaseSharedFiles");
        if (!tempFiles.isEmpty()) {
            // Each deleted file is taken out by itself, so one the share thread adds meanwhile stays listed.
            for (File file : tempFiles) {
                file.delete();
                // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop
                // raises no ConcurrentModificationException.
                tempFiles.remove(file);
            }
        }
    }

    private File getSaveDirectory() {
        final File candidateDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File destinationDir = new File(candidateDir.getAbsolutePath() + File.separator + "RepostMultiples");
        // mkdirs also creates the Pictures directory if it is absent.
        if (!destinationDir.exists() || !destinationDir.isDirectory()) destinationDir.mkdirs();
        return destinationDir;
    }

    private void downloadFile(String url, File file) throws IOException {
        InputStream input = null;
        FileOutputStream stream = null;
        try {
            file.delete();

            URL fileUrl = new URL(url);
            URLConnection connection = fileUrl.openConnection();
            connection.connect();
            int fileLength = connection.getContentLength();

            input = new BufferedInputStream(connection.getInputStream());

            final int buffer_size = 1024 * 4;
            byte data[] = new byte[buffer_size];
            long total = 0;
            int count;

            stream = new FileOutputStream(file);
            // read returns -1 at the end of the stream, which ends the loop; data is copied in 4
            // KB chunks.
            while ((count = input.read(data)) > 0) {
                // Checked per chunk so a long download stops soon after onDestroy; the catch below
                // deletes the partial file.
                if (activityDestroyed) throw new IOException("activity destroyed");

                stream.write(data, 0, count);
                total += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            // The caller then undoes the save instead of registering a missing file.
            throw e;
        } finally {
            // Closing the input stream also lets the connection go.
            if (stream != null) stream.close();
            if (input != null) input.close();
        }
    }
}
