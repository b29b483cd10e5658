package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.app.clockface.ClockFaceService;
import com.samsung.android.sdk.clockface.ClockFaceRequest;
import com.samsung.android.sdk.clockface.IClockFace;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app (the always-on-display service / clock pack), which is not rebuilt:
 * under Robolectric it installs the host package with its meta-data min_clock_face_version and this
 * app's own signature, keeps what the app writes to the host's settings providers, and binds
 * ClockFaceService and asks it for faces through IClockFace, as the host does.
 */
public final class HostStandIn {
    public static final String HOST_PACKAGE = "com.samsung.android.app.aodservice";
    private static final Signature SIGNATURE = new Signature("0102030405");
    private static final Map<String, ContentValues> sSettings = new HashMap<>();

    private HostStandIn() {
    }

    public static void install(Context context, int minClockFaceVersion) {
        PackageManager pm = context.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{SIGNATURE};
        PackageInfo host = new PackageInfo();
        host.packageName = HOST_PACKAGE;
        host.signatures = new Signature[]{SIGNATURE};
        host.applicationInfo = new ApplicationInfo();
        host.applicationInfo.packageName = HOST_PACKAGE;
        host.applicationInfo.metaData = new Bundle();
        host.applicationInfo.metaData.putInt("min_clock_face_version", minClockFaceVersion);
        shadowOf(pm).installPackage(host);
        sSettings.clear();
        Robolectric.setupContentProvider(SettingsProvider.class, "com.samsung.android.app.aodservice.provider");
        Robolectric.setupContentProvider(SettingsProvider.class, "com.samsung.android.app.clockpack.provider");
    }

    /**
     * What the app wrote to the host's settings, by uri path (e.g. "/settings/aod_clock_type").
     */
    public static Map<String, ContentValues> settings() {
        return sSettings;
    }

    /**
     * Binds ClockFaceService and talks to it through a binder proxy, so that every request and
     * reply crosses a Parcel as it does between the two apps.
     */
    public static IClockFace bind(Context context) {
        Intent intent = new Intent().setClassName(context, ClockFaceService.class.getName());
        IBinder service = Robolectric.buildService(ClockFaceService.class, intent).create().get().onBind(intent);
        return IClockFace.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
    }

    public static Bundle request(IClockFace face, ClockFaceRequest request) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putString("clock_face_request", request.getEncodedData());
        return face.getClockFaceInfo(bundle);
    }

    public static class SettingsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            sSettings.put(uri.getPath(), new ContentValues(values));
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
