/*
 * Static helpers that turn a Uri into a file system path. getScheme gives a null-safe scheme
 * lookup used by the other methods. getFilePath either queries a content provider for a single
 * path column or, for the second recognised scheme, returns the Uri's own path.
 */
package app.files;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.strings.StringDecoder;

public abstract class ContentUriUtils {

    /**
     * Fixed Uri formed by appending a decoded segment to the contacts provider authority.
     */
    public static final Uri contactsUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, StringDecoder.decrypt("v2TQ"));

    public static boolean isContentOrFileUri(Uri path) {
        String scheme = getScheme(path);
        // A null Uri yields a null scheme, which matches neither constant, so the result is false.
        return StringDecoder.decrypt("v2T3").equals(scheme) || StringDecoder.decrypt("v2TF").equals(scheme);
    }

    public static String getFilePath(ContentResolver contentResolver, Uri uri) {
        String basePath;
        String[] selectionArgs;
        Uri externalUri;
        // The MIME type is looked up before any scheme check, so the resolver is asked even for
        // Uris that end up returning their path or null.
        String type = contentResolver.getType(uri);
        if (StringDecoder.decrypt("v2Tv").equals(getScheme(uri))) {
            boolean isVideo = false;
            if (type != null && type.startsWith(StringDecoder.decrypt("v2TO"))) {
                isVideo = true;
            }
            if (StringDecoder.decrypt("v2T6").equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Takes the second piece of the document id; an id without the separator makes
                // index 1 throw ArrayIndexOutOfBoundsException.
                String id = docId.split(StringDecoder.decrypt("v2Tt"))[1];
                String selection;
                if (isVideo) {
                    externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                selection = StringDecoder.decrypt("v2TK");
                selectionArgs = new String[1];
                selectionArgs[0] = id;
                basePath = selection;
                // The query then targets the shared video or image table, selecting the row by
                // that id instead of querying the document Uri.
                uri = externalUri;
            } else {
                basePath = null;
                selectionArgs = null;
            }
            Cursor cursor = null;
            String column = StringDecoder.decrypt("v2T2");
            String[] projection = new String[]{column};
            try {
                String path = null;
                cursor = contentResolver.query(uri, projection, basePath, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(column);
                    // Only the first row is read; a null or empty cursor leaves the path null.
                    if (columnIndex != -1) {
                        path =  cursor.getString(columnIndex);
                    }
                }
                return path;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached only when the first scheme did not match, because that branch always returns.
        if (StringDecoder.decrypt("v2Tw").equals(getScheme(uri))) {
            return uri.getPath();
        }
        return null;
    }

    public static String getScheme(Uri uri) {
        return uri == null ? null : uri.getScheme();
    }
}
