/*
 * Shows a loaded post's image, sharp and as a blurred background, and turns the edited view into a
 * JPEG for sharing, saving or reposting. Each action draws viewEditedImage into a Bitmap and
 * writes it into a RepostPhotos folder under the public Pictures directory. It then either hands a
 * content Uri to a send chooser or registers the file with MediaStore. Share and repost reuse one
 * temp file, which is deleted before each rewrite and in onDestroy. Each action logs an analytics
 * event carrying the username read in onCreate.
 */
package com.alnozo.followersinsight;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.SocialDatabase;
import unnamed.ProgressDialogHelper;
import unnamed.FileUriHelper;
import unnamed.MediaPost;
import jp.wasabeef.blurry.Blurry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class RepostEditImageActivity extends RepostBaseEditActivity {

    private final String logTag = RepostEditImageActivity.class.getSimpleName();
    private final String ffmpegTag = "FfmpegTest";

    private boolean pending = false;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.ivBlur)
    ImageView ivBlur;

    /**
     * The file most recently handed to an outgoing intent, or null when there is none; it is kept
     * so the next share, repost or onDestroy can delete it.
     */
    private File tempFile;
    /**
     * Set once in onCreate and attached to every analytics event.
     */
    private String username;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repost_edit_image;
    }

    @Override
    protected void shareMedia() {
        Log.d(logTag, "onShareButtonClicked");
        shareImage();
        // The event is logged after shareImage returns, whether or not the write succeeded,
        // because shareImage reports failure only with a toast.
        Answers.getInstance().logCustom(new CustomEvent("RepostAction").putCustomAttribute("Media", "Image").putCustomAttribute("Action", "Share").putCustomAttribute("Username", username));
    }

    @Override
    protected void saveMedia() {
        Log.d(logTag, "onSaveButtonClicked");
        saveImage();
        Answers.getInstance().logCustom(new CustomEvent("RepostAction").putCustomAttribute("Media", "Image").putCustomAttribute("Action", "Save").putCustomAttribute("Username", username));
    }

    @Override
    protected void repostMedia() {
        Log.d(logTag, "onRepostButtonClicked");
        postToInstagram();
        Answers.getInstance().logCustom(new CustomEvent("RepostAction").putCustomAttribute("Media", "Image").putCustomAttribute("Action", "Repost").putCustomAttribute("Username", username));
    }


    @Override
    protected void onPostedItemLoaded(MediaPost mediaPost) {
        Log.d(logTag, "onPostedItemLoaded");
        // Two separate loads of the same URL: this one only produces a bitmap for the blurred
        // backdrop, and the load below fills image directly.
        Glide.with(this).asBitmap().load(mediaPost.displayImgUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                Log.d(logTag, "onResourceFailed");
                // Returning false lets Glide carry on with its normal failure handling; ivBlur is
                // left unchanged.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Log.d(logTag, "onResourceReady");
                Blurry.with(RepostEditImageActivity.this)
                        .from(resource)
                        .into(ivBlur);
                // Returning true marks the resource as handled here, so the submitted target gets
                // nothing and the blur is drawn into ivBlur instead.
                return true;
            }
        }).submit();
        Glide.with(this).load(mediaPost.displayImgUrl).into(this.image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");
        SocialDatabase socialDatabase = new SocialDatabase(this);
        // Only element 0 of the returned array is used as the username.
        username = socialDatabase.getActiveUserNameAndPicture()[0];
    }

    @Override
    protected void onDestroy() {
        // Removes any temp file left by the last share or repost before the activity goes away.
        deleteTempFile();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.d(logTag, "clicked on home");
            if (this.isTaskRoot()) {
                Log.d(logTag, "No other activity to go back to.");
            } else {
                Log.d(logTag, "Going back to main activity.");
            }
            this.finish();
        }
        // After finish on home, the superclass still handles the item and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    private void shareImage() {
        // The old temp file is removed first; the new one reuses the fixed name
        // TempSharingFile.jpg at the same path.
        deleteTempFile();
        tempFile = new File(getRepostPhotosDir(), "TempSharingFile.jpg");
        Bitmap bitmap = getEditedBitmap();
        try {
            // A false result from saveBitmap becomes an exception so the single catch shows the
            // failure toast.
            if (!saveBitmap(bitmap, tempFile)) {
                throw new IOException("The image was not written");
            }
            Uri bitmapUri = FileUriHelper.getFileUri(this, tempFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content Uri without storage access of
            // its own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            share.setType("image/*");
            startActivity(Intent.createChooser(share, "Send Image to"));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
        }
    }

    private void deleteTempFile() {
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }

    private Bitmap getEditedBitmap() {
        // Renders whatever the edited view currently draws, including edits layered over the
        // image, through its drawing cache, which is destroyed once the bitmap is made.
        viewEditedImage.setDrawingCacheEnabled(true);
        viewEditedImage.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(viewEditedImage.getDrawingCache());
        viewEditedImage.destroyDrawingCache();
        return bitmap;
    }

    private File getRepostPhotosDir() {
        File pictureDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File folder = new File(pictureDir.getAbsolutePath() + File.separator + "RepostPhotos");
        // The result of mkdirs is not checked; if the folder can't be made, the later
        // FileOutputStream throws and saveBitmap returns false.
        if (!folder.exists() || !folder.isDirectory())
            folder.mkdirs();
        return folder;
    }

    private void saveImage() {
        ProgressDialogHelper progress = new ProgressDialogHelper(this);
        // The dialog is dismissed in finally, so it closes even if rendering or writing throws.
        progress.showProgress("Saving...");
        File folder = getRepostPhotosDir();
        try {
            // The name is the current time in milliseconds, so saves made at different
            // milliseconds produce new files rather than overwriting.
            File photo = new File(folder, System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = getEditedBitmap();
            if (bitmap != null) {
                boolean savedResult = saveBitmap(bitmap, photo);
                String savedText = savedResult ? getString(R.string.save_success) : getString(R.string.save_fail);
                Toast.makeText(this, savedText, Toast.LENGTH_LONG).show();

                if (savedResult) {
                    // Registers the written path with MediaStore so gallery apps can list the
                    // photo; this is done only after a successful write.
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
                    cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        } finally {
            progress.dismissProgress();
        }
    }

    /**
     * Returns true only when compress succeeds; any exception while opening or writing yields
     * false, and the stream is closed in finally either way.
     */
    private boolean saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        boolean saveResult = false;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100. saveResult is what compress returns, false when it failed.
            saveResult = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            }
            catch (Exception e) {
                Log.e(logTag, e.getMessage());
            }
        }
        return saveResult;
    }

    private void postToInstagram() {
        Log.d(logTag, "trying to post to IG");
        deleteTempFile();
        // Same path as in shareImage, so a repost replaces a previously shared file.
        tempFile = new File(getRepostPhotosDir(), "TempSharingFile.jpg");
        Log.d(logTag, "trying to post to IG - sharing file path - " + tempFile.getAbsolutePath());
        Bitmap bitmap = getEditedBitmap();

        try {
            if (!saveBitmap(bitmap, tempFile)) {
                throw new IOException("The image was not written");
            }
            Uri bitmapUri = FileUriHelper.getFileUri(this, tempFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.d(logTag, "bitmapUri - " + bitmapUri);
            share.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            share.putExtra(Intent.EXTRA_TEXT, "test caption");
            // setPackage restricts the send targets to that single package, so the chooser offers
            // only that app.
            share.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(share, "Share to Instagram"));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
        }
    }
}
