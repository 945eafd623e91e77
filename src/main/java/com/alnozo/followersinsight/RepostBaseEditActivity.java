/*
 * Base screen for reposting one saved post. It loads the post from the database by the id in its
 * launch intent, hands it to the subclass, shows a banner ad, and routes the share, save and
 * repost buttons to abstract methods. Each button first checks write access to external storage.
 * When access is missing, the button asks for it with request code 100; share and repost also set
 * a flag so onRequestPermissionsResult can run the waiting action once access is granted.
 * startEditActivity chooses the subclass to launch from the post's type.
 */
package com.alnozo.followersinsight;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;

import unnamed.ToolbarActivity;
import unnamed.MediaPost;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import unnamed.SocialDatabase;

public abstract class RepostBaseEditActivity extends ToolbarActivity {

    private final String tag=RepostBaseEditActivity.class.getSimpleName();

    protected MediaPost postedItem;
    protected SocialDatabase dataSource;

    @BindView(R.id.edited_image)
    ViewGroup viewEditedImage;

    @BindView(R.id.downloadButton)
    ImageView repostImageView;

    @BindView(R.id.adView)
    AdView adView;

    private boolean shareRequested = false;
    private boolean repostRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag,"onCreate");
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it and
        // fails if one is missing.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        repostImageView.setImageDrawable(new IconDrawable(this, MaterialCommunityIcons.mdi_repeat).colorRes(R.color.colorWhite));
        dataSource=new SocialDatabase(this);

        // A "copiedPostId" extra wins; only when it is absent (-1) is the "PostedItem" extra that
        // startEditActivity writes read instead.
        long id=getIntent().getLongExtra("copiedPostId",-1);
        Log.d(tag,"copiedPostId id - id");
        if (id==-1){
           id=getIntent().getLongExtra("PostedItem",-1);
            Log.d(tag,"KEY_POSTED_ITEM id - "+id);

        }
        Log.d(tag,"Posted item id: "+ id);

        postedItem=dataSource.getPostedItem(id);
        Log.d(tag,"Posted item: "+ postedItem);
        // This runs inside the subclass's super.onCreate call, so anything a subclass sets up
        // after super.onCreate is not yet set when its onPostedItemLoaded runs.
        onPostedItemLoaded(postedItem);

        //Banner AD
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onDestroy() {
        Log.d(tag,"onDestroy");
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu exists but holds no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and the item is still passed on to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) { onBackPressed(); }
        return super.onOptionsItemSelected(item);
    }

    abstract protected int getLayoutId();
    abstract protected void onPostedItemLoaded(MediaPost postedItem);

    /**
     * Button Events
     */

    protected boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @OnClick(R.id.shareButton)
    public void onShareClicked() {
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            shareRequested = true;
        }else{
            shareMedia();
        }
    }

    abstract protected void shareMedia();

    @OnClick(R.id.saveButton)
    public void onSaveClicked() {
        if (!hasStoragePermission()) {
            // Save sets no flag: a grant with neither flag set falls through to saveMedia.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }else{
            saveMedia();
        }
    }

    abstract protected void saveMedia();

    @OnClick(R.id.repostButton)
    public void onRepostClicked() {
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            repostRequested = true;
        }else {
            repostMedia();
        }
    }
    abstract protected void repostMedia();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 100:{
                // An empty result, as when the request is interrupted, is handled as a denial.
                // Share wins over repost if both flags are set; with neither set, the waiting
                // action was a save.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (shareRequested){
                        shareMedia();
                    }else if (repostRequested){
                        repostMedia();
                    }else {
                        saveMedia();
                    }
                } else {
                    // permission denied
                    Toast.makeText(this,"You cannot save image, if you do not grant the permission!",Toast.LENGTH_SHORT).show();
                }
                // Both flags are cleared whatever the answer, so a later grant never reruns an
                // older action.
                shareRequested = false;
                repostRequested = false;
                break;
            }
        }
    }

    public static void startEditActivity(Context context, MediaPost postedItem) {
        Log.d("BaseEditActivity","startEditActivity");
        Log.d("BaseEditActivity","postedItem type - "+ postedItem.type);

        Intent intent;
        // "video" and "carousel" pick their own screens, and every other type, including unknown
        // ones, opens the image screen; type must be non-null, since equals is called on it.
        if (postedItem.type.equals("video")) {
            Log.d("BaseEditActivity","inside video start edit activity option");

            intent = new Intent(context, RepostEditVideoActivity.class);
        } else if (postedItem.type.equals("carousel")) {
            Log.d("BaseEditActivity","inside carousel start edit activity option");

            intent = new Intent(context, RepostEditCarouselActivity.class);
        } else {
            Log.d("BaseEditActivity","inside image start edit activity option");

            intent = new Intent(context, RepostEditImageActivity.class);
        }
        // Only the id travels in the intent; the opened screen reloads the post from the database
        // in its onCreate.
        intent.putExtra("PostedItem", postedItem.id);
        context.startActivity(intent);
    }
}
