package appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * App Set ID client that fails early when the availability check does not pass.
 */
public final class AppSetClient extends GoogleApi<Api.ApiOptions.NoOptions> implements AppSetIdClient {
    public static final Api<Api.ApiOptions.NoOptions> API;
    public final Context appContext;
    public final GoogleApiAvailabilityLight availabilityChecker;

    static {
        Api.ClientKey<AppSetServiceClient> apiKey = new Api.ClientKey<>();
        ApiBuilder apiBuilder = new ApiBuilder(1);
        API = new Api<>("AppSet.API", apiBuilder, apiKey);
    }

    public AppSetClient(Context context, GoogleApiAvailabilityLight availabilityChecker) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.appContext = context;
        this.availabilityChecker = availabilityChecker;
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        // The request goes out only when the check returns SUCCESS for version 212800000, the same
        // minimum that AppSetServiceClient declares.
        if (this.availabilityChecker.isGooglePlayServicesAvailable(this.appContext, 212800000) == ConnectionResult.SUCCESS) {
            TaskApiCall.Builder<AppSetServiceClient, AppSetIdInfo> builder = TaskApiCall.builder();
            builder.setFeatures(AppSetFeatures.APP_SET_ID);
            // AppSetServiceProxy defines no service calls, so a connected client cannot ask for the
            // ID either: the task fails the same way as without Play services.
            builder.run((client, source) -> source.setException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED))));
            // Missing features are not resolved automatically for this call.
            builder.setAutoResolveMissingFeatures(false);
            builder.setMethodKey(27601);
            return doRead(builder.build());
        }
        // Play services is missing or too old: fail the task right away
        ApiException exception = new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        // The task is failed before it is returned, so callers handle this case like any other
        // failed task.
        TaskCompletionSource<AppSetIdInfo> task = new TaskCompletionSource<>();
        task.setException(exception);
        return task.getTask();
    }
}
