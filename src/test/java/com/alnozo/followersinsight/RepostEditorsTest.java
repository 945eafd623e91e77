/*
 * Exercises the video and carousel repost editors end to end under Robolectric. Each test stores
 * an account and a post, opens an editor on that post and taps its buttons, then checks the
 * started intents, the toasts, the files under the public media folders and the rows inserted into
 * the media store. setUp points external storage at the public folders, registers the gallery
 * provider and captures each MediaPlayer the editor creates. tearDown resets the database, Glide
 * and the FileProvider's cache. The waitFor and click helpers advance the main looper, because
 * downloads and picture loads finish on other threads and report back through it.
 */
package com.alnozo.followersinsight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import unnamed.MediaPost;
import unnamed.SocialDatabase;
import unnamed.TestDb;

/** The video and carousel repost editors against the backend stand-in's post pages (data.json). */
@RunWith(RobolectricTestRunner.class)
public class RepostEditorsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One-element arrays let the create listener, a lambda, store the latest player and its shadow
     * for the tests to read; a test sets player[0] to null when it expects a new one.
     */
    private final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
    private final MediaPlayer[] media = new MediaPlayer[1];

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps the public folders apart from the storage root the FileProvider's paths start at.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Cleared here as well as in tearDown, so that a root cached before this class ran is not
        // reused.
        forgetStorageRoot();
        // Registers RepostTest's gallery provider under the media store authority so inserts into
        // the image and video tables succeed; the gallery helper reads them back from the
        // resolver's recorded insert statements.
        Robolectric.setupContentProvider(RepostTest.Gallery.class, MediaStore.AUTHORITY);
        // Granted up front, so the editors here never start the permission request that RepostTest
        // answers by hand.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every data source reports a 1000 ms duration and a zero preparation delay, so prepare
        // completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((MediaPlayer mp, ShadowMediaPlayer shadow) -> {
            media[0] = mp;
            player[0] = shadow;
        });
    }

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
        Glide.tearDown();
        forgetStorageRoot();
    }

    /** Each test has its own storage folder, which the FileProvider would keep from the first one. */
    private static void forgetStorageRoot() throws Exception {
        // The FileProvider's private static cache, keyed by authority, fixes the storage root when
        // it is first built, so it is read by name through reflection and emptied.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Builds the editor and runs it to resumed for a new post of account 11. code becomes the path
     * segment of the post link, and type is the stored post type.
     */
    private <T extends RepostBaseEditActivity> ActivityController<T> open(Class<T> editor, String code, String type) {
        SocialDatabase db = new SocialDatabase(app);
        db.insertAccount("{\"data\":{\"access_token\":\"tok1\",\"user\":{\"id\":\"11\",\"username\":\"ann\","
                + "\"profile_picture\":\"https://media.photos.example/ann.jpg\"}}}", "instagram");
        // The returned row id is what the editor reads from its PostedItem extra.
        long id = db.insertPostedItem(new MediaPost("11", "https://www.instagram.com/p/" + code + "/",
                "https://media.photos.example/elin/p2.jpg", type, "elin", "https://media.photos.example/elin.jpg", 5L));
        return Robolectric.buildActivity(editor, new Intent().putExtra("PostedItem", id)).setup();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 300 rounds, each advancing the main looper clock by 20 ms and sleeping 10 ms of
        // real time so background threads can post back, which is about 3 s of real waiting in
        // all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that never holds fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** The device creates the video's surface (Robolectric's holder never does). */
    private static void createSurface(RepostEditVideoActivity a) {
        for (SurfaceHolder.Callback c : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(a.surfaceView.getHolder());
        }
    }

    /** A tap; ButterKnife takes no other click until the main thread has run once after it. */
    private static void click(RepostBaseEditActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs what the click posted and lets the next click through.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The files of the gallery rows added to the table. */
    private List<File> gallery(Uri table) {
        List<File> files = new ArrayList<>();
        // Keeps the recorded inserts whose URI is the given table and reads the _data path of
        // each; inserts from earlier in the same test are included, so counts accumulate.
        for (ShadowContentResolver.InsertStatement s : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (s.getUri().equals(table)) files.add(new File(s.getContentValues().getAsString("_data")));
        }
        return files;
    }

    /** Whether this process still holds the file open. */
    private static boolean held(File file) throws Exception {
        // Each entry under /proc/self/fd, which exists on Linux, is a symbolic link to a path this
        // process has open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A prefix match on the canonical path counts a descriptor on the file itself; a
                // descriptor closed between the listing and this read throws and is ignored.
                if (Files.readSymbolicLink(fd.toPath()).toString().startsWith(file.getCanonicalPath())) return true;
            } catch (Exception closed) {
            }
        }
        return false;
    }

    @Test
    public void videoPlaysMutedLoopedAndIsSharedRepostedAndSaved() throws Exception {
        ActivityController<RepostEditVideoActivity> editor = open(RepostEditVideoActivity.class, "BxVideo2", "video");
        RepostEditVideoActivity a = editor.get();
        createSurface(a);
        // player[0] stays null until the editor creates a player, so the wait needs both a player
        // and its prepared state.
        waitFor(() -> player[0] != null && player[0].isPrepared());
        assertEquals(DataSource.toDataSource("https://media.photos.example/elin/p2.mp4"), player[0].getDataSource());
        assertTrue(media[0].isLooping());
        // Playback starts muted at volume 0; after the sound tap the volume is 1 and the icon is
        // the sound-on drawable.
        assertEquals(0f, player[0].getLeftVolume(), 0f);
        click(a, R.id.ivSound);
        assertEquals(1f, player[0].getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_sound_on, shadowOf(a.ivSound.getDrawable()).getCreatedFromResId());

        click(a, R.id.shareButton);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared copy is named by the hash code of the post link under Movies/RepostVideos, so
        // the same post always maps to the same file.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "RepostVideos/" + "https://www.instagram.com/p/BxVideo2/".hashCode() + ".mp4");
        assertEquals("video/mp4", send.getType());
        assertNull(send.getPackage());
        assertEquals(file.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // In an MP4 file, bytes 4 to 7 hold the ftyp box type, so a real video was written; held
        // then checks that the download closed it.
        assertEquals("ftyp", new String(Files.readAllBytes(file.toPath()), 4, 4, "US-ASCII"));
        assertFalse(held(file));
        // The download's progress dialog reads 100 once finished, and the wait then needs it
        // dismissed and the finished toast shown.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        waitFor(() -> !progress.isShowing() && a.getString(R.string.video_download_finished).equals(toast()));
        click(a, R.id.repostButton);
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Repost binds its send intent to a single package, while the share left the package
        // unset.
        assertEquals("com.instagram.android", send.getPackage());

        // Back from the share and away: the shared copy goes; a saved one stays.
        editor.pause().resume().pause().stop();
        // After stop, the shared copy is gone because it was never saved.
        assertFalse(file.exists());
        // Counting toasts first lets the wait tell the save's own toast from an older toast with
        // the same text.
        int toasts = ShadowToast.shownToastCount();
        click(a, R.id.saveButton);
        // Waits for that new toast and for the second insert recorded into the video table during
        // this test.
        waitFor(() -> ShadowToast.shownToastCount() > toasts && gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size() == 2);
        // A second save of the same post only toasts that the video is already saved.
        click(a, R.id.saveButton);
        waitFor(() -> a.getString(R.string.video_already_saved).equals(toast()));
        editor.destroy();
        assertTrue(file.exists());

        // Opened again, the editor has the picture to blur from the image cache at once.
        editor = open(RepostEditVideoActivity.class, "BxVideo2", "video");
        RepostEditVideoActivity b = editor.get();
        // Checked right after setup, with no wait, because the first editor left the picture
        // cached.
        assertNotNull(b.ivBlur.getDrawable());
        // Saved when back from a share, the shared copy is kept when the screen goes.
        assertTrue(file.delete());
        // Cleared so the wait below needs the player created by the second editor.
        player[0] = null;
        createSurface(b);
        waitFor(() -> player[0] != null && player[0].isPrepared());
        click(b, R.id.shareButton);
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null && b.getString(R.string.video_download_finished).equals(toast()));
        // Pause and resume stand for leaving for the share target and coming back.
        editor.pause().resume();
        click(b, R.id.saveButton);
        // Asserted without waiting: the save after a share toasts already saved at once.
        assertEquals(b.getString(R.string.video_already_saved), toast());
        editor.pause().stop().destroy();
        // Unlike the first run, the shared copy survives stop and destroy because it was saved
        // while back from the share.
        assertTrue(file.exists());
    }

    @Test
    public void carouselShowsEveryImageAndSavesSharesAndReposts() throws Exception {
        RepostEditCarouselActivity a = open(RepostEditCarouselActivity.class, "BxCarou3", "carousel").get();
        // The pager is the carousel view's first child; a drawable on its first page shows that a
        // picture has loaded.
        ViewPager pager = (ViewPager) a.carouselView.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // One page per image of the carousel post: three.
        assertEquals(3, pager.getAdapter().getCount());

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "RepostMultiples");
        click(a, R.id.saveButton);
        waitFor(() -> a.getString(R.string.message_media_save_successful).equals(toast()));
        List<File> saved = gallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals(3, saved.size());
        // Each saved file exists, sits directly in RepostMultiples and has no descriptor left
        // open.
        for (File f : saved) assertTrue(f.exists() && f.getParentFile().equals(dir) && !held(f));

        // Offline, a repost fails and says so; it registers nothing and leaves the pictures saved before.
        System.setProperty("https.proxyHost", "127.0.0.1");
        // These JVM-wide properties route HTTPS requests through a proxy on the loopback address;
        // finally clears them so a failed wait cannot leave later code routed through it.
        System.setProperty("https.proxyPort", "9");
        try {
            click(a, R.id.repostButton);
            waitFor(() -> a.getString(R.string.message_media_save_failed).equals(toast()));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // An unchanged list means the failed repost inserted no row.
        assertEquals(saved, gallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        for (File f : saved) assertTrue(f.exists());

        click(a, R.id.shareButton);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity();
        // The share sends all pictures in one SEND_MULTIPLE intent rather than one file.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        // Each URI's last segment names a file in the saved folder.
        for (Uri uri : uris) assertTrue(new File(dir, uri.getLastPathSegment()).exists());

        click(a, R.id.repostButton);
        waitFor(() -> a.getString(R.string.message_media_post_successful).equals(toast()));
        // Covers every image insert of this test: the three from the save and those added since,
        // nine in all.
        assertEquals(9, gallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        // A successful repost starts no activity and reports by toast instead.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aPageThatFailsToLoadLeavesTheEditorsOpen() throws Exception {
        RepostEditVideoActivity video = open(RepostEditVideoActivity.class, "Gone0000", "video").get();
        createSurface(video);
        RepostEditCarouselActivity carousel = open(RepostEditCarouselActivity.class, "Gone0001", "carousel").get();
        // Lets the database work queued by both editors finish before the taps.
        TestDb.drain();
        click(video, R.id.shareButton);
        click(carousel, R.id.saveButton);
        waitFor(() -> carousel.getString(R.string.message_media_save_failed).equals(toast()));
        // Neither editor finishes after the failed page load or the failed action.
        assertFalse(video.isFinishing() || carousel.isFinishing());
        // No player was created, although the surface was.
        assertNull(player[0]);
        // The video, shared before its link was known, could not download: nothing was registered or shared.
        assertNull(shadowOf(video).getNextStartedActivity());
        assertEquals(0, gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());
    }
}
