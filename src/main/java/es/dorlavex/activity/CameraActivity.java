package es.dorlavex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 拍照示例页：显示上一页传来的 "father"，点击图片调用系统相机并显示缩略图
 */
@ContentView(R.layout.activity_camera)
public class CameraActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_photo)
    ImageView ivPhoto;

    @Override
    protected void init() {
        tvTitle.setText(getIntent().getStringExtra("father"));
    }

    @Event(R.id.iv_photo)
    private void onTakePhoto(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            ivPhoto.setImageBitmap((Bitmap) data.getExtras().get("data"));
        }
    }
}
