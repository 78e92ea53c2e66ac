/*
 * Shows an integer progress stream as a percentage in a non-cancelable dialog with a transparent
 * background, and closes itself when the stream ends. The stream is given at construction and
 * subscribed in onViewCreated, with delivery moved to the main thread. Each value is written into
 * the progress text, and completion or error dismisses the dialog. The subscription handle is kept
 * so onDestroyView can dispose it. An optional tip replaces the layout's tip text only when it is
 * non-null and non-empty.
 */
package es.dorlavex.widget.videorecord;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.dorlavex.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CircleProgressDialog extends DialogFragment {

    private Observable<Integer> progressObservable;
    private TextView tvProgress;
    private TextView tvTips;
    /**
     * Stays null until onSubscribe runs, which is why onDestroyView checks it before disposing.
     */
    private Disposable disposable;
    private String tips;

    public static CircleProgressDialog newInstance(Observable<Integer> progressObservable){
        return new CircleProgressDialog(progressObservable);
    }

    public static CircleProgressDialog newInstance(Observable<Integer> progressObservable, String tips){
        return new CircleProgressDialog(progressObservable, tips);
    }

    /**
     * For the system to recreate the dialog. The caller's stream is not recreated, so the dialog
     * gets an empty one and closes itself.
     */
    public CircleProgressDialog(){
        this(Observable.empty());
    }

    public CircleProgressDialog(Observable<Integer> progressObservable){
        this.progressObservable = progressObservable;
        this.tips = null;
    }

    public CircleProgressDialog(Observable<Integer> progressObservable, String tips){
        this.progressObservable = progressObservable;
        this.tips = tips;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_circle_progress, null);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do nothing, so only the stream finishing or failing
        // closes the dialog.
        setCancelable(false);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvProgress = view.findViewById(R.id.tv_progress);
        tvTips = view.findViewById(R.id.tv_tips);
        if(tips != null && !tips.equalsIgnoreCase("")){
            tvTips.setText(tips);
        }
        // The source may emit on any thread, but the TextView may only be touched on the main
        // thread, so delivery is switched there before subscribing.
        progressObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Values are shown as given, with no clamping: 42 becomes "42%", and 150
                        // would show "150%".
                        tvProgress.setText(integer+"%");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is handled like completion: the dialog just closes and no
                        // message is shown.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onComplete() {
                        // The stream may end while the host is stopped, after its state is saved.
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops onNext from writing into tvProgress after its view has been torn
        // down.
        if(disposable != null){
            disposable.dispose();
        }
    }
}
