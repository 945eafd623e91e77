/*
 * Tests the repost list screen and the image editor under Robolectric with native graphics, so
 * pictures decode into real bitmaps. Each test starts signed in as account 1001 and ends with the
 * database and Glide reset. The tests cover four paths. A link copied to the clipboard is read
 * when the list screen resumes, then stored and opened in its editor. Stored posts are listed per
 * account and open the editor for their type. The adapter's filter is called directly. The image
 * editor goes through the storage permission request before sharing, saving and reposting. Gallery
 * takes the media store authority, and the editor tests use it too.
 */
package com.alnozo.followersinsight;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.MediaPost;
import unnamed.SocialDatabase;
import unnamed.TestDb;

/** The repost screens against the backend stand-in's post pages and pictures (stubs/backend/data.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepostTest {

    /**
     * Prefix of every post link; save appends the code and a trailing slash.
     */
    private static final String POSTS = "https://www.instagram.com/p/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Tests put post links here before the list screen resumes and read back what the screen
     * copies in their place.
     */
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    private SocialDatabase db;

    @Before
    public void signIn() {
        // A fresh database helper per test; the account's user id 1001 is the one whose posts the
        // screens list.
        db = new SocialDatabase(app);
        db.insertAccount("{\"data\":{\"access_token\":\"ig-token-1001\",\"user\":{\"id\":\"1001\",\"username\":\"mira.lens\","
                + "\"profile_picture\":\"https://pics.photos.example/mira.lens.jpg\"}}}", "instagram");
    }

    @After
    public void reset() throws Exception {
        TestDb.reset();
        Glide.tearDown();
    }

    /** Runs the main looper and its frames until done holds: pictures load on the image libraries' threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms of looper time and 10 ms of real sleep, so about 5 s of real waiting
        // before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Stores a post under the given account id, with the link built from code and the owner's
     * picture link built from the owner name; the returned row id is what the editors take as
     * PostedItem.
     */
    private long save(String code, String picture, String type, String owner, long time, String account) {
        return db.insertPostedItem(new MediaPost(account, POSTS + code + "/", picture, type, owner,
                "https://pics.photos.example/" + owner + ".jpg", time));
    }

    @Test
    public void copiedPostLinkIsStoredListedAndOpensItsEditor() throws Exception {
        // Set before the screen is built, so its first resume finds the link.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", POSTS + "BxImage1/"));
        ActivityController<RepostActivity> screen = Robolectric.buildActivity(RepostActivity.class).setup();
        RepostActivity a = screen.get();
        // Drains the database work the screen queued, so the stored post and the started editor
        // are visible.
        TestDb.drain();

        Intent editor = shadowOf(a).getNextStartedActivity();
        // A copied link opens the image editor with the new row id under copiedPostId rather than
        // PostedItem.
        assertEquals(RepostEditImageActivity.class.getName(), editor.getComponent().getClassName());
        MediaPost post = db.getPostedItem(editor.getLongExtra("copiedPostId", -1));
        assertEquals("https://media.photos.example/ben/p1.jpg", post.displayImgUrl);
        assertEquals("ben.okafor", post.userName);
        // Reading the post page replaced the clipboard text with the post's caption.
        assertEquals("Morning light", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rvReposts);
        assertEquals(1, list.getAdapter().getItemCount());

        // A page the stand-in has no post for: nothing is stored, listed or opened.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", POSTS + "NoSuchPost/"));
        // A second resume reads the clipboard again, now holding the unknown link.
        screen.pause().resume();
        TestDb.drain();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(1, list.getAdapter().getItemCount());
        // Account 1001 still has the one post.
        assertEquals(1, db.getPostedItems("1001").size());
    }

    @Test
    public void listShowsTheAccountsPostsAndOpensTheEditorOfTheirType() throws Exception {
        // Two posts for 1001 and one with the same link for 1002, which must not be listed.
        long image = save("BxImage1", "https://media.photos.example/ben/p1.jpg", "image", "ben.okafor", 1748772000000L, "1001");
        long video = save("BxVideo2", "https://media.photos.example/elin/p2.jpg", "video", "elin.sato", 1717236000000L, "1001");
        save("BxImage1", "https://media.photos.example/ben/p1.jpg", "image", "ben.okafor", 0, "1002");
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        // Reaches the list through the overview's menu, using the intent that the click starts.
        shadowOf(overview).clickMenuItem(R.id.action_reposts);
        RepostActivity a = Robolectric.buildActivity(RepostActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rvReposts);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 holds the video post and row 1 the image post, as the assertions below show.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        ImageView avatar = (ImageView) row.findViewById(R.id.ivAvatar);
        ImageView picture = (ImageView) row.findViewById(R.id.ivDisplayImage);
        // Avatar and picture load asynchronously, so the wait comes before the drawable checks.
        waitFor(() -> avatar.getDrawable() != null && picture.getDrawable() != null);
        assertEquals("elin.sato", ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
        // The row shows the post time in MMM d, yyyy form; the expected text is formatted in the
        // test's default locale and time zone.
        assertEquals(new SimpleDateFormat("MMM d, yyyy").format(1717236000000L), ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        ImageView type = (ImageView) row.findViewById(R.id.ivType);
        assertNotNull(type.getDrawable());
        // The type icon's width depends on the post type: 120 for the video row, 100 for the image
        // row.
        assertEquals(120, type.getLayoutParams().width);
        assertEquals(100, older.findViewById(R.id.ivType).getLayoutParams().width);

        // Each row opens the editor for its type, with its own row id as PostedItem.
        row.performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(RepostEditVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(video, editor.getLongExtra("PostedItem", -1));
        older.performClick();
        editor = shadowOf(a).getNextStartedActivity();
        assertEquals(RepostEditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(image, editor.getLongExtra("PostedItem", -1));
    }

    /** The list's filter: a removal under a filter takes the shown post, and each pass keeps its own result. */
    @Test
    public void filteredRemovalTakesTheShownPostAndPassesKeepTheirResults() throws Exception {
        List<MediaPost> posts = new ArrayList<>();
        for (String owner : new String[] {"ann", "ben", "bea"}) posts.add(new MediaPost("1001", POSTS, "p", "image", owner, "p", 0));
        // The second argument is null, and matches is overridden so that the filter keeps posts
        // whose owner starts with the query.
        RepostItemAdapter adapter = new RepostItemAdapter(posts, null) {
            @Override
            public boolean matches(MediaPost item, String query) {
                return item.userName.startsWith(query);
            }
        };
        // The query b keeps ben and bea, so the count drops from 3 to 2 once the result is
        // published on the main looper.
        adapter.getFilter().filter("b");
        waitFor(() -> adapter.getItemCount() == 2);
        // Position 1 in the filtered list is bea, so the removal must take bea out of the full
        // list.
        adapter.removeItem(1);
        // An empty query restores the full list: ann and ben, with ben at position 1, which shows
        // the removal hit the shown post.
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("ben", adapter.getItem(1).userName);

        // performFiltering is protected in Filter, so reflection calls it directly; that skips
        // publishing and returns each pass's own result.
        Method pass = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        pass.setAccessible(true);
        Object first = pass.invoke(adapter.getFilter(), "a");
        pass.invoke(adapter.getFilter(), "b");
        // FilterResults.values is a public field; the first pass's list must still start with ann
        // after the pass for b, so passes do not share one result list.
        Field values = first.getClass().getField("values");
        values.setAccessible(true);
        assertEquals("ann", ((MediaPost) ((List<?>) values.get(first)).get(0)).userName);
    }

    /** The media store's image table: keeps the rows inserted, and like the platform's refuses a MIME type it does not know. */
    public static class Gallery extends ContentProvider {
        /**
         * Inserted values in order; the image editor test reads the saved file's path from here.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Throws when the MIME type has no known file extension.
            if (MimeTypeMap.getSingleton().getExtensionFromMimeType(values.getAsString(MediaStore.MediaColumns.MIME_TYPE)) == null) {
                throw new IllegalArgumentException("Unsupported MIME type");
            }
            rows.add(values);
            // Row ids count from 1: the first insert returns the table URI with /1 appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations return null, 0 or true.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the button without the storage permission: the screen asks for it first, and goes on with the answer. */
    private static void tapAndAnswer(RepostEditImageActivity a, int button, boolean grant) {
        // Idled first so the previous tap does not swallow this click.
        shadowOf(Looper.getMainLooper()).idle();
        // Denied first so that the tap has to start a permission request.
        shadowOf(a.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        a.findViewById(button).performClick();
        // The request appears as a started activity with the platform's request-permissions
        // action.
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // Granted before the result arrives, so a check made when the screen handles the answer
        // sees the grant.
        if (grant) shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The result carries the permission names and grant results in the extras the platform
        // uses to deliver a permission answer.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void imageEditorSharesSavesAndRepostsItsSnapshot() throws Exception {
        // Same storage setup as the editor tests, so the files land under the public folders.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The provider instance is kept so its rows can be read later.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        long id = save("BxImage1", "https://media.photos.example/ben/p1.jpg", "image", "ben.okafor", 0, "1001");
        RepostEditImageActivity a = Robolectric.buildActivity(RepostEditImageActivity.class,
                new Intent().putExtra("PostedItem", id)).setup().get();
        // Both the picture and its blurred backdrop have to load.
        waitFor(() -> a.image.getDrawable() != null && a.ivBlur.getDrawable() != null);
        File photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "RepostPhotos");
        // Share and repost both use this URI for the temporary file in RepostPhotos.
        Uri snapshot = Uri.parse("content://com.alnozo.followersinsight.fileprovider/repost_photos/TempSharingFile.jpg");

        tapAndAnswer(a, R.id.shareButton, true);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The share opens a chooser titled Send Image to that wraps the send intent.
        assertEquals("Send Image to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(snapshot, send.getParcelableExtra(Intent.EXTRA_STREAM));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        byte[] file = Files.readAllBytes(new File(photos, "TempSharingFile.jpg").toPath());
        // Decoding fills the options with the file's MIME type and width.
        BitmapFactory.decodeByteArray(file, 0, file.length, jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        // The snapshot is as wide as the edited image view.
        assertEquals(a.viewEditedImage.getWidth(), jpeg.outWidth);

        tapAndAnswer(a, R.id.saveButton, true);
        assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Saved copies are named with digits only, so the filter skips TempSharingFile.jpg; the
        // first match is taken.
        File saved = photos.listFiles((dir, name) -> name.matches("\\d+\\.jpg"))[0];
        // The media store row points at that saved file.
        assertEquals(saved.getPath(), gallery.rows.get(0).getAsString(MediaStore.Images.Media.DATA));

        tapAndAnswer(a, R.id.repostButton, true);
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The repost targets one package and sends the same snapshot URI.
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(snapshot, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With the permission refused, nothing is started and a toast explains why.
        tapAndAnswer(a, R.id.shareButton, false);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("You cannot save image, if you do not grant the permission!", ShadowToast.getTextOfLatestToast());

        // Opened again with the picture in Glide's memory cache, the blur is made inside onCreate.
        FutureTarget<Bitmap> picture = Glide.with(app).asBitmap().load("https://media.photos.example/ben/p1.jpg").submit();
        waitFor(picture::isDone);
        // Clearing the target releases it; the editor built next is checked for its blur right
        // after setup, with no wait.
        Glide.with(app).clear(picture);
        assertNotNull(Robolectric.buildActivity(RepostEditImageActivity.class,
                new Intent().putExtra("PostedItem", id)).setup().get().ivBlur.getDrawable());
    }
}
