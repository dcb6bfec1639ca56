/*
 * Describes the App Set feature by name "app_set_id" at version 1, and ALL lists it as the only
 * feature.
 */
package appset;

import com.google.android.gms.common.Feature;

/**
 * The App Set API's feature (play-services-appset holds it only in an obfuscated class).
 */
public final class AppSetFeatures {
    public static final Feature APP_SET_ID = new Feature("app_set_id", 1L);
    public static final Feature[] ALL = {APP_SET_ID};
}
