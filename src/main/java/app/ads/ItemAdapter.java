/*
 * Shows a list in one of two row styles, chosen by the mode passed at construction. Mode 0
 * inflates item_sound_navigation rows and shows each item as a string. Any other mode inflates
 * item_number_navigation rows and shows each item as a number plus one. The constructor stores the
 * mode, the list and an inflater taken from the context. onCreateViewHolder creates the holder
 * class for the mode, and onBindViewHolder casts to that same class, so the list's element type
 * must match the mode: String for mode 0, Number otherwise.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterix.megaphone.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ItemAdapter extends RecyclerView.Adapter {
    public final int mMode;
    public final List mItems;
    public final LayoutInflater mInflater;

    /**
     * Every mode value takes the same path, so any int is accepted; the list is kept by reference,
     * so later changes to it show up in getItemCount and binding.
     */
    public ItemAdapter(Context context, List arrayList, int mode) {
        super();
        switch (mode) {
            default:
            case 1:
                mMode = mode;
                mItems = arrayList;
                LayoutInflater inflater = LayoutInflater.from(context);
                Intrinsics.checkNotNullExpressionValue(inflater, "from(...)");
                mInflater = inflater;
        }
    }

    /**
     * Both branches ignore viewType, so every row in one adapter uses the same layout.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mMode) {
            case 0: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // attachToRoot is false because RecyclerView attaches the row view itself.
                View inflate = mInflater.inflate(R.layout.item_sound_navigation, parent, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                return new TextItemViewHolder(this, inflate);
            }
            default: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                View inflate = mInflater.inflate(R.layout.item_number_navigation, parent, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                return new NumberItemViewHolder(this, inflate);
            }
        }
    }

    public final int getItemCount() {
        switch (mMode) {
            case 0: {
                return mItems.size();
            }
            default:
                return mItems.size();
        }
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mMode) {
            case 0: {
                TextItemViewHolder textItem = (TextItemViewHolder) holder;
                textItem.mTextView.setText((String) mItems.get(position));
                return;
            }
            default: {
                NumberItemViewHolder numberItem = (NumberItemViewHolder) holder;
                // Stored values are 0-based: an item of 4 is shown as "5"; an item that is not a
                // Number throws ClassCastException at the cast.
                numberItem.mTextView.setText(String.valueOf(((Number) mItems.get(position)).intValue() + 1));
            }
        }
    }
}
