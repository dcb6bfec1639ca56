/*
 * Gives the Play services API machinery its factory for the App Set client. When AppSetClient.API
 * is used, buildClient passes the context, looper, client settings and connection callbacks
 * straight into a new AppSetServiceClient. The NoOptions value is not passed on.
 */
package appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builds the AppSetServiceClient for AppSetClient.API (kind 1, the only kind).
 */
public final class ApiBuilder extends Api.AbstractClientBuilder<AppSetServiceClient, Api.ApiOptions.NoOptions> {
    public ApiBuilder(int kind) {
    }

    @Override
    public AppSetServiceClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        // 300 is the App Set service id.
        return new AppSetServiceClient(context, looper, 300, settings, callbacks, failedListener);
    }
}
