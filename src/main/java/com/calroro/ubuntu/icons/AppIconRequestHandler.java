/*
 * Picasso request handler that serves launcher icons for "app-icon" URIs from an in-memory app
 * list. load searches the list for the entry whose label and package, joined together, equal the
 * URI's scheme-specific part, skipping section entries. It then loads that activity's icon through
 * AppUtils and returns it as a bitmap, or null when nothing matches.
 */
package com.calroro.ubuntu.icons;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.calroro.ubuntu.model.AppInfo;
import com.calroro.ubuntu.util.AppUtils;

import java.util.ArrayList;

public class AppIconRequestHandler extends RequestHandler {
    private static final String SCHEME_APP_ICON = "app-icon";
    private Activity context;
    private PackageManager mPackageManager;
    private ArrayList<AppInfo> apps;

    public AppIconRequestHandler(Activity context, ArrayList<AppInfo> apps) {
        this.context = context;
        mPackageManager = context.getPackageManager();
        this.apps = apps;
    }

    /**
     * Callers must pass the combined label+pkg string, not only the package name, because load
     * matches against that joined key.
     */
    public static Uri getUri(String packageName) {
        return Uri.fromParts(SCHEME_APP_ICON, packageName, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME_APP_ICON.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int networkPolicy) {

        String pkgName = data.uri.getSchemeSpecificPart();
        int index = 0;
        for (; index < apps.size(); index++) {
            // Section headers are never matched and the first match wins. For example, label
            // "Clock" with pkg "com.example.clock" matches the part "Clockcom.example.clock".
            if (!apps.get(index).isSection() && (apps.get(index).label + apps.get(index).pkg).equals(pkgName)) {
                break;
            }
        }
        if (index >= apps.size()) {
            return null;
        }
        ActivityInfo info = AppUtils.getActivityInfo(context, apps.get(index).pkg, apps.get(index).info.name);
        Bitmap bitmap = null;
        if (info != null) {
            bitmap = AppUtils.drawableToBmp(context, info.loadIcon(mPackageManager), 35);
        }

        // When the activity or its icon cannot be resolved, the result is null and Picasso gets no
        // bitmap for this request.
        return bitmap != null ? new Result(bitmap, Picasso.LoadedFrom.DISK) : null;
    }

}
