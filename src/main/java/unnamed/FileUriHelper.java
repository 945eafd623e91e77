package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * A content URI for a file the app wrote, served by the app's FileProvider (paths in
 * res/xml/file_paths.xml), so that the app a share intent grants it to can read it.
 */
public class FileUriHelper {

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
