/*
 * Hosts the shop comment form and uploads its photos through a bound UploadService. init adds
 * StrategyCommentShoperFragment for the shop id, and that fragment is read back from the fragment
 * manager as entry 0. onStart binds the service, and once connected the service reports upload
 * results to this activity and uses clTop as its progress view. startToUploadImage sends the
 * fragment's selected media to the service. On success the returned paths are put into the
 * fragment's photo list and the fragment submits the comment. MyResultCallback carries picker
 * results into a grid adapter.
 */
package es.dorlavex.activity.strategy;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.strategy.StrategyCommentShoperFragment;
import es.dorlavex.impl.OnHttpResultListener;
import es.dorlavex.service.UploadService;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.picselector.GridImageAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 攻略店铺产品评论回复
 */
@ContentView(R.layout.activity_strategy_comment_shoper)
public class StrategyCommentShoperActivity extends BaseActivity implements OnHttpResultListener {

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.tv_name)
    TextView tvName;

    @ViewInject(R.id.cl_strategy_comment_top)
    ConstraintLayout clTop;


    private String shoperId = "0";
    public String shoperName = "";

    private String TAG = "StrategyCommentShoperActivity";

    /**
     * Set only between onServiceConnected and onDestroy, so it stays null until the binding
     * completes.
     */
    private UploadService uploadService;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);


        shoperId = getIntent().getStringExtra("shoperId");
        shoperName = getIntent().getStringExtra("shoperName");

        tvName.setText(shoperName);

        //添加评论的Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This is the only fragment added here, and later code relies on it being at index 0 of
        // getFragments().
        transaction.add(R.id.fl_container, StrategyCommentShoperFragment.getInstance(shoperId)).commit();
    }


    /**
     * 浅色模式
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();


        StatusBarUtil.setLightMode(this);

    }


    @Override
    protected void onStart() {
        super.onStart();
        //绑定服务
        Intent bindIntent = new Intent(StrategyCommentShoperActivity.this, UploadService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running, and the connection
        // then delivers the binder to conn.
        bindService(bindIntent, conn, Service.BIND_AUTO_CREATE);//绑定服务
    }

    /**
     * activity生命周期结束的时候
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clears the listener and progress view, then unbinds the connection bound in onStart, so
        // the service does not keep a reference to this activity after it is gone.
        if (uploadService != null) {
            uploadService.setHttpResultListener(null);
            uploadService.setConverViewCtx(null, null);
            uploadService = null;
        }
        unbindService(conn);//解绑服务
    }

    /**
     * 包含上传service的对象
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {


        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 绑定成功后，设置上传结果回调和显示进度的视图
            uploadService = ((UploadService.MyBinder) service).getService();
            // The service keeps this activity as its result listener and clTop as its progress
            // view until this activity is destroyed.
            uploadService.setHttpResultListener(StrategyCommentShoperActivity.this);
            // From here on the service holds references to this activity and to clTop, which is
            // why onDestroy clears both before unbinding.
            uploadService.setConverViewCtx(clTop, StrategyCommentShoperActivity.this.context);

        }
    };


    /**
     * 返回按键
     *
     * @param view
     */
    @RxViewAnnotation({R.id.rl_back})
    private void onBack(View view) {

        this.finish();
    }

    /**
     * 成功回调
     *
     * @param pathList
     */
    @Override
    public void onUploadSuccess(List<String> pathList, boolean isPublishDynamic) {

        // Empty results are ignored, and so are results flagged as a dynamic publish, so only
        // uploads for this comment reach the fragment.
        if (pathList.size() > 0 && !isPublishDynamic) {
            Log.i(TAG, "onUploadSuccess: " + pathList.toString());

            // add(i, ...) inserts each path at index i, so uploaded paths go in order ahead of
            // existing entries. For example, photoList [a] with paths [x, y] becomes [x, y, a].
            for (int i = 0; i < pathList.size(); i++) {
                ((StrategyCommentShoperFragment)context.getSupportFragmentManager().getFragments().get(0)).photoList.add(i, pathList.get(i));

            }
            ((StrategyCommentShoperFragment)context.getSupportFragmentManager().getFragments().get(0)).toSubmitInfo();
        }

    }


    /**
     * 执行上传照片
     */
    public void startToUploadImage() {


        // The media list comes straight from the fragment's grid adapter, so it holds whatever the
        // picker last put there.
        StrategyCommentShoperFragment strategyCommentShoperFragment = ((StrategyCommentShoperFragment) context.getSupportFragmentManager().getFragments().get(0));
        List<LocalMedia> selectList = strategyCommentShoperFragment.mAdapter.getData();

        Intent startIntent = new Intent(context, UploadService.class);
        // The cast throws ClassCastException if the adapter's List implementation is not
        // Serializable.
        startIntent.putExtra("UploadService", (Serializable) selectList);
        // Starting the service hands it the media. Results come back through the listener set in
        // onServiceConnected, not through this call.
        startService(startIntent);


    }

    /**
     * 上传失败
     */
    @Override
    public void onUploadError() {

    }


    public static class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        private String TAG = StrategyCommentShoperActivity.class.getSimpleName() + "MyResultCallback";

        /**
         * A weak reference means this callback does not keep the adapter from being garbage
         * collected. If the adapter is gone when results arrive, they are dropped.
         */
        private WeakReference<GridImageAdapter> mAdapterWeakReference;
        private Activity activity;

        public MyResultCallback(GridImageAdapter adapter, Activity activity) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
            this.activity = activity;
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // A null result is ignored, and the adapter keeps its previous list.
            if (result != null) {
                for (LocalMedia media : result) {
                    Log.i(TAG, "是否压缩:" + media.isCompressed());
                    Log.i(TAG, "压缩:" + media.getCompressPath());
                    Log.i(TAG, "原图:" + media.getPath());
                    Log.i(TAG, "绝对路径:" + media.getRealPath());
                    Log.i(TAG, "是否裁剪:" + media.isCut());
                    Log.i(TAG, "裁剪:" + media.getCutPath());
                    Log.i(TAG, "是否开启原图:" + media.isOriginal());
                    Log.i(TAG, "原图路径:" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                    Log.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                    Log.i(TAG, "Size: " + media.getSize());
                }
                if (mAdapterWeakReference.get() != null) {

                    // The adapter's list is replaced with the full picker result, not appended to,
                    // and then the grid is redrawn.
                    mAdapterWeakReference.get().setList(result);
                    mAdapterWeakReference.get().notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onCancel() {
            // On cancel the grid is left unchanged, and only a log line is written.
            Log.i(TAG, "PictureSelector Cancel");
        }
    }


}
