/*
 * Fragment template using xUtils. onCreateView lets x.view().inject inflate the @ContentView
 * layout, and onViewCreated then runs init, which is empty. newInstance stores its argument in the
 * arguments Bundle. getIndexOtherImagesList posts an empty JSON body with callbacks that do
 * nothing.
 */
package es.dorlavex.demo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import es.dorlavex.R;
import es.dorlavex.core.MyApp;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_demo)
public class BlankFragment extends Fragment {

    /**
     * Used as the Bundle key under which newInstance stores its argument.
     */
    private static final String paramValue = "";

    private Context context;
    private Intent intent;
    private ProgressDialog dialog;


    //--Created----------------------------------------------------------------------------------------------------------------------------------------------------
    public static BlankFragment newInstance(String paramValue) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        // The key is the static constant, not the method parameter, which shadows it by name; the
        // caller's value is what gets stored.
        args.putString(BlankFragment.paramValue, paramValue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so any input
     * must travel in the arguments Bundle instead.
     */
    public BlankFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the application context rather than the activity. getActivity is non-null here
        // because onCreate runs while the fragment is attached.
        this.context = getActivity().getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inject inflates the layout named by @ContentView into container and binds the annotated
        // fields and handlers.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        init();
    }

    //--自定义方法----------------------------------------------------------------------------------------------------------------------------------------------------

    protected void getIndexOtherImagesList() {
        String url = MyApp.apiUrl + "ImagesInfo/get_index_other_images_list";
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String strJson = "{}";
        params.setBodyContent(strJson);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void init() {

    }

}
