package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a gallery Uri into a file path.
 */
public class UriPathUtils {

    /**
     * Media documents by their id, content Uris by the _data column, file Uris by their path;
     * null when none of these works.
     */
    public static String getPath(Context context, Uri uri) {
        try {
            if (DocumentsContract.isDocumentUri(context, uri)
                    && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri).split(":")[1];
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryData(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (RuntimeException e) {
            // an unreadable Uri has no path
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
