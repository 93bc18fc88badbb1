// Stand-in for ImageWatcherHelper (byc.imagewatcher): lays an ImageWatcher over an activity's content and closes it on back.
package byc.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher watcher;
    private int errorImageRes;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setErrorImageRes(int resId) {
        errorImageRes = resId;
        return this;
    }

    public void show(List<Uri> uris, int initPos) {
        if (watcher == null) {
            watcher = new ImageWatcher(activity);
            watcher.loader = loader;
        }
        watcher.errorImageRes = errorImageRes;
        if (watcher.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.show(uris, initPos);
    }

    /** Closes the viewer when it is showing; true when it took the back press. */
    public boolean handleBackPressed() {
        if (watcher == null || watcher.getParent() == null) return false;
        watcher.close();
        return true;
    }
}
