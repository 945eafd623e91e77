/*
 * Shows a single non-cancelable progress dialog, creating it on first use and discarding it on
 * dismiss so the next call builds a fresh one.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    private Context context;
    ProgressDialog dialog;

    public ProgressDialogHelper(Context context){
        this.context = context;
    }

    public void showProgress(String text){
        if(dialog == null){
            dialog = new ProgressDialog(context, 0);
            dialog.setCancelable(false);
            dialog.setMessage(text);
            dialog.show();
        }else if(!dialog.isShowing()){
            dialog.setMessage(text);
            dialog.show();
        }
    }

    public void dismissProgress(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
