/*
 * Serves as an RxJava Consumer of a Subscription: each accept call puts a fixed waiting title on
 * the wrapped SweetAlertDialog and shows it as cancelable, and callers close it with dismiss. The
 * null checks only guard a field that the constructor always sets.
 */
package es.dorlavex.widget;

import android.content.Context;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

public class LoadingDialog implements Consumer<Subscription> {

    private SweetAlertDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new SweetAlertDialog(context,null);
    }

    @Override
    public void accept(Subscription s) throws Exception {
        dialog.setTitleText("请稍候...");
        showDialog();
    }

    public boolean isShowing(){
        if(dialog!=null){
            return dialog.isShowing();
        }
        return false;
    }
    public void dismiss(){
        if(dialog!=null){
        dialog.dismiss();
        }
    }
    public void showDialog(){
        if(dialog!=null){
            dialog.show();
            dialog.setCancelable(true);
        }
    }

}
