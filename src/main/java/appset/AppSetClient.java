package appset;

import android.content.Context;

import appsetapi.AppSetFeatures;
import appsetapi.AppSetIdClient;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.dk;

import common.Variant;

import gmsapi.ApiClient;
import gmsapi.ApiFailureException;
import gmsapi.ApiSettings;
import gmsapi.NoApiOptions;

import gmsbase.ApiBuilder;

import gmscommon.ApiFeature;
import gmscommon.AvailabilityChecker;
import gmscommon.RemoteCall;

import taskcall.TaskCallBuilder;

import tasks.SettableTask;

/**
 * App Set ID client that fails early when the availability check does not pass.
 */
public final class AppSetClient extends ApiClient implements AppSetIdClient {
    public static final dk API;
    public final Context appContext;
    public final AvailabilityChecker options;

    static {
        Variant apiKey = new Variant(6);
        ApiBuilder apiBuilder = new ApiBuilder(1);
        API = new dk("AppSet.API", apiBuilder, apiKey);
    }

    public AppSetClient(Context context, AvailabilityChecker availabilityChecker) {
        super(context, API, NoApiOptions.INSTANCE, ApiSettings.DEFAULT);
        this.appContext = context;
        this.options = availabilityChecker;
    }

    @Override
    public final SettableTask getAppSetIdInfo() {
        // The request goes out only when the check returns 0 for version 212800000, the same
        // minimum that AppSetServiceClient declares.
        if (this.options.checkAvailability(this.appContext, 212800000) == 0) {
            TaskCallBuilder builder = new TaskCallBuilder();
            builder.features = new ApiFeature[]{AppSetFeatures.APP_SET_ID};
            builder.call = new RemoteCall(this);
            // Missing features are not resolved automatically for this call.
            builder.autoResolveMissingFeatures = false;
            builder.methodKey = 27601;
            return submitRequest(0, builder.build());
        }
        // Play services is missing or too old: fail the task right away
        ApiFailureException exception = new ApiFailureException(new Status(17, null, null, null));
        // The task is failed before it is returned, so callers handle this case like any other
        // failed task.
        SettableTask task = new SettableTask();
        task.setException(exception);
        return task;
    }
}
