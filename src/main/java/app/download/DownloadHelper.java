/*
 * Wraps the system download service behind a lazily created shared instance. It also keeps a map
 * from download ids to file names and resolves names to paths under the external storage directory
 * joined with Wallp.picturesPath.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.ArrayMap;

import com.draletro.wallpapergallery.Wallp;

import java.io.File;

public class DownloadHelper {
    public DownloadManager downloadManager;
    public static DownloadHelper instance;
    public ArrayMap<Long, String> fileNames = new ArrayMap<>();

    /**
     * Double-checked creation; only the context passed on the first call supplies the download
     * service that is kept.
     */
    public static DownloadHelper getInstance(Context context){
        if (instance==null) {
            synchronized (DownloadHelper.class) {
                if (instance==null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }

    public DownloadHelper(Context context) {
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Reads the status column of the cursor's current row: failed or paused gives -1, successful
     * gives 1, and any other status, such as pending or running, gives 0.
     */
    public int getDownloadStatus(Cursor c) {
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        switch(status) {
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_PAUSED:
                return -1;
            case DownloadManager.STATUS_SUCCESSFUL:
                return 1;
            default:
                return 0;
        }
    }

    public boolean fileExists(String _name) {
        return new File(Environment.getExternalStorageDirectory() + Wallp.picturesPath + _name).exists();
    }

    public String getFilePath(long downloadId) {
        // The parts are joined with no separator added; an id missing from fileNames yields a path
        // ending in the text "null".
        return Environment.getExternalStorageDirectory() + Wallp.picturesPath + fileNames.get(downloadId);
    }
}
