/*
 * A ListPreference that replaces the stock picker with its own dialogs, chosen by the preference
 * key. The tones key gets a plain single-choice list whose clicks go to PreferenceClickListener
 * with argument 0, and its rows are watched by ListHierarchyListener. Keys listed in a
 * string-array resource first read a stored boolean and show only a warning when it is false.
 * Every other case gets a titled list with OK and Cancel. Each of the four constructors creates an
 * AudioPlayer.
 */
package com.lanterix.megaphone.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanterix.megaphone.R;

import dialog.DismissClickListener;
import dialog.PreferenceClickListener;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import listeners.ListHierarchyListener;

import player.AudioPlayer;

public final class CustomListPreference extends ListPreference {
    /**
     * Starts at the index of the stored value among the entry values, and is -1 when the value is
     * not among them, since ArraysKt.indexOf returns -1 for no match.
     */
    public int selectedIndex;
    /**
     * Created once per instance by each constructor.
     */
    public final AudioPlayer audioPlayer;

    public CustomListPreference(Context context) {
        super(context, null);
        Intrinsics.checkNotNull(context);
        this.audioPlayer = new AudioPlayer(context);
    }

    @Override // androidx.preference.Preference
    public final void onClick() {
        Context context = getContext();
        String tonesKey = ContextCompat.getString(context, R.string.key_tones);
        String key = getKey();
        // areEqual accepts null, so a preference without a key never counts as the tones key.
        boolean isTonesKey = Intrinsics.areEqual(key, tonesKey);
        CharSequence[] entries = getEntries();
        AlertDialog dialog;
        if (isTonesKey) {
            CharSequence[] entryValues = getEntryValues();
            Intrinsics.checkNotNullExpressionValue(entryValues, "getEntryValues(...)");
            ArraysKt.indexOf(entryValues, getValue());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            CharSequence[] currentEntryValues = getEntryValues();
            Intrinsics.checkNotNullExpressionValue(currentEntryValues, "getEntryValues(...)");
            // The checked row is the index of the stored value; when that index is -1, no row
            // starts checked.
            dialog = builder.setSingleChoiceItems(entries, ArraysKt.indexOf(currentEntryValues, getValue()), new PreferenceClickListener(this, 0)).create();
            // The list view already exists after create(), so the listener is attached before
            // show() adds any rows.
            dialog.getListView().setOnHierarchyChangeListener(new ListHierarchyListener(this, 1));
        } else {
            Resources resources = context.getResources();
            if (resources != null) {
                // The array is looked up again on every click; keys missing from it skip the
                // stored-flag check and go straight to the list.
                String[] premiumKeys = resources.getStringArray(2130903048);
                if (premiumKeys != null && ArraysKt.contains(premiumKeys, key)) {
                    SharedPreferences preferences = getSharedPreferences();
                    Boolean subscribed;
                    if (preferences != null) {
                        // A missing flag reads as false. When getSharedPreferences returns null,
                        // the checkNotNull below throws and no dialog opens.
                        subscribed = preferences.getBoolean(ContextCompat.getString(context, 2131820644), false);
                    } else {
                        subscribed = null;
                    }
                    Intrinsics.checkNotNull(subscribed);
                    // without a subscription only a warning is shown
                    if (!subscribed) {
                        String title = ContextCompat.getString(context, R.string.premium_title);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        String message = ContextCompat.getString(context, R.string.premium_msg);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        androidx.appcompat.app.AlertDialog warningDialog = new MaterialAlertDialogBuilder(context).setTitle(title).setMessage(message).setIcon(R.drawable.ic_premium).create();
                        warningDialog.show();
                        // The message view is only found after show() has built the dialog
                        // content, so the italic styling must follow show().
                        TextView textView = (TextView) warningDialog.findViewById(android.R.id.message);
                        if (textView != null) {
                            textView.setTypeface(null, Typeface.ITALIC);
                        }
                        // Returning here skips the list dialog, so this click leaves the stored
                        // value as it was.
                        return;
                    }
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            CharSequence[] entryValues = getEntryValues();
            Intrinsics.checkNotNullExpressionValue(entryValues, "getEntryValues(...)");
            // OK commits selectedIndex, so it starts at the row shown checked.
            selectedIndex = ArraysKt.indexOf(entryValues, getValue());
            // The list opens on the same index that was just put in selectedIndex, so OK without a
            // tapped row keeps the current value.
            dialog = builder.setSingleChoiceItems(entries, ArraysKt.indexOf(entryValues, getValue()), new PreferenceClickListener(this, 1))
                    .setPositiveButton(R.string.ok, new PreferenceClickListener(this, 2)).setNegativeButton(R.string.cancel, new DismissClickListener())
                    .setTitle(getTitle()).create();
        }
        // Both list branches end here, and the warning path has already returned.
        dialog.show();
    }

    /**
     * Same as the one-argument form, except that attributes come from the layout.
     */
    public CustomListPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNull(context);
        this.audioPlayer = new AudioPlayer(context);
    }

    /**
     * Passes 0 as defStyleRes to the four-argument super constructor.
     */
    public CustomListPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
        Intrinsics.checkNotNull(context);
        this.audioPlayer = new AudioPlayer(context);
    }

    public CustomListPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNull(context);
        this.audioPlayer = new AudioPlayer(context);
    }
}
