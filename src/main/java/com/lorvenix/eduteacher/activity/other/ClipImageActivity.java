/*
 * Takes an image as encoded bytes in the "bitmap" extra and shows it in a ClipImageLayout for
 * cropping. The title bar's right button returns the clipped area as JPEG bytes, under the same
 * "bitmap" key, with RESULT_OK. Back finishes without setting a result.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.view.ClipImage.ClipImageLayout;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.ByteArrayOutputStream;

public class ClipImageActivity extends BaseActivity {

    private TitleBar titleBar;
    private Bitmap bitmap;
    private ClipImageLayout clipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        byte[] b = getIntent().getByteArrayExtra("bitmap");
        // decodeByteArray returns null for bytes it cannot decode, and the screen then calls
        // finish.
        bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        if (bitmap == null)
            finish();
        initBar();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        clipImageLayout.setImageSrc(bitmap);
    }

    /**
     * 初始化标题
     */
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setRightRightTextBt("确定");
        titleBar.setBarTitle("剪裁图片");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                ClipImageActivity.this.finish();
            }
        });
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                Sure();
            }
        });
    }

    private void Sure() {
        // The clipped region is a new Bitmap, separate from the decoded field of the same name.
        Bitmap bitmap = clipImageLayout.clip();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This is JPEG at quality 100, written to an in-memory buffer whose bytes travel in the
        // result intent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] datas = baos.toByteArray();
        Intent intent = new Intent();
        intent.putExtra("bitmap", datas);
        setResult(RESULT_OK, intent);
        finish();
    }
}
