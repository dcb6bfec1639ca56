/*
 * Closes the dialog whichever button was pressed; the which argument is not read.
 */
package dialog;

import android.content.DialogInterface;

/** Dialog button listener that only dismisses the dialog. */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
