/*
 * Builds alert dialogs without showing them; the caller must call show.
 */
package loan.kmmob.com.loan2.until;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyDialog {

    /**
     * One positive button. If the listener is null, the button still closes the dialog when
     * tapped.
     */
    public static Dialog createMessageDialog(Context context, String title, String message, String button,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, listener).create();
    }

    /**
     * cancel labels the negative button and ok the positive one, each with its own listener.
     */
    public static Dialog createConfirmDialog(Context context, String title, String message, String cancel, String ok,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(cancel, cancelListener).setPositiveButton(ok, okListener).create();
    }
}
