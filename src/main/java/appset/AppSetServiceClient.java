/*
 * Connects to the Play services app-set service through the GmsClient machinery. It supplies the
 * intent action used to start the service, the interface descriptor to match, the minimum Play
 * services version and the feature list, and it wraps the returned binder for callers. The API key
 * built in AppSetClient is typed to this class, which ties the two together when GoogleApi
 * connects.
 */
package appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class AppSetServiceClient extends GmsClient<IInterface> {
    public AppSetServiceClient(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks connectionListener, OnConnectionFailedListener failedListener) {
        super(context, looper, serviceId, settings, connectionListener, failedListener);
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        // GmsClient compares this value with the installed Play services version before binding to
        // the service.
        return 212800000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        AppSetServiceProxy appSetServiceProxy;
        // A null binder yields a null interface instead of a proxy.
        if (iBinder == null) {
            appSetServiceProxy = null;
        } else {
            // When the binder lives in this process and already carries a proxy under the
            // descriptor, that object is reused; otherwise a new proxy wraps the remote binder.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
            if (localInterface instanceof AppSetServiceProxy) {
                return (AppSetServiceProxy) localInterface;
            }
            appSetServiceProxy = new AppSetServiceProxy(iBinder);
        }
        return appSetServiceProxy;
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return AppSetFeatures.ALL;
    }

    @Override
    public final String getServiceDescriptor() {
        // Must stay equal to the string passed to queryLocalInterface in createServiceInterface.
        return "com.google.android.gms.appset.internal.IAppSetService";
    }
}
