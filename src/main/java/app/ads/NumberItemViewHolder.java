/*
 * Holds one numbered row for ItemAdapter; it looks up number_text once when created so binding
 * only sets its text, and it registers itself as the row's click listener.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterix.megaphone.R;

import kotlin.jvm.internal.Intrinsics;

public final class NumberItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView mTextView;

    public final ItemAdapter mAdapter;

    public NumberItemViewHolder(ItemAdapter adapter, View view) {
        super(view);
        mAdapter = adapter;
        // The row layout must contain number_text, or the null check below fails.
        View findViewById = view.findViewById(R.id.number_text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.mTextView = (TextView) findViewById;
        view.setOnClickListener(this);
    }

    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        mAdapter.getClass();
    }
}
