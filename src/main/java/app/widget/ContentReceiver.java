/*
 * Puts pasted or dropped clip content into a TextView whose text is Editable. Content from the
 * input method is returned untouched for the caller to handle, and every other payload is fully
 * consumed. The first non-null clip item replaces the current selection. Each later item is added
 * at the cursor after a newline, as plain text when the payload asks for conversion and as styled
 * text otherwise.
 */
package app.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class ContentReceiver implements OnReceiveContentListener {
    public final ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        if (payload.getSource() == ContentInfoCompat.SOURCE_INPUT_METHOD) {
            // Leave this source unhandled and return the payload as-is.
            return payload;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        // The view must be a TextView holding an Editable, or these casts throw
        // ClassCastException.
        TextView tv = (TextView) view;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;
        // Items whose text is null are skipped without adding a newline, and didFirst changes only
        // on a non-null item.
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence text;
            if ((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
                // Plain text requested: drop any styling spans.
                text = item.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = item.coerceToStyledText(context);
            }
            if (text != null) {
                if (!didFirst) {
                    int start = Selection.getSelectionStart(editable);
                    int end = Selection.getSelectionEnd(editable);
                    // The selection ends may come in either order, or be -1 when there is no
                    // selection; min and max sort them and clamp to 0, so start 8 and end 3
                    // replace the range 3 to 8, and -1 and -1 insert at 0.
                    int startPos = Math.max(0, Math.min(start, end));
                    int endPos = Math.max(0, Math.max(start, end));
                    // Moving the cursor to the end of the range first leaves it after the inserted
                    // text once replace() runs, which the later items rely on.
                    Selection.setSelection(editable, endPos);
                    editable.replace(startPos, endPos, text);
                    didFirst = true;
                } else {
                    // Each later item goes at the cursor after a newline: items A and B pasted
                    // into an empty field give A, a newline, then B.
                    int endPos = Selection.getSelectionEnd(editable);
                    editable.insert(endPos, "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }
        // Consume the entire payload.
        return null;
    }
}
