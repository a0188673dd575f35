/*
 * Publishes a post with an optional title, required content and any number of gallery pictures.
 * Each picked picture is decoded, compressed to a file and recorded twice. One record is an
 * ImageItem holding the file path for upload. The other is a file URI string in thumbnails, the
 * list TopPicAdapter draws. publish() turns the ImageItems into parallel File and file-name lists
 * and sends them with AddBBSNoteInfo under the classGuid taken from the intent.
 */
package com.lorvenix.eduteacher.activity.Topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.impl.TopicAction;
import com.lorvenix.eduteacher.activity.Manage.MyInfoActivity;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BBSDetail;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.FileUtils;
import com.lorvenix.eduteacher.view.NoScrollGridView;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表动态：标题、内容和相册里选的图片，发到 TopicFragment 当前的班级（extra "classGuid"）。
 * 成功后发本地广播 TopicAction.ADDBBS，讨论区收到后刷新列表。
 */
public class PublishedActivity extends BaseActivity {

    /**
     * Request code for the photo picker. onActivityResult ignores any other code and any result
     * other than RESULT_OK.
     */
    private static final int IMAGE_REQUEST_CODE = 1;

    private String classGuid;
    private TitleBar titleBar;
    private EditText titleEdit;
    private EditText contentEdit;
    private NoScrollGridView pictureGrid;
    private TopPicAdapter adapter;
    //已选的图片（压缩后的文件）
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Kept in step with images, in the same order and at the same size: entry i is the file URI of
     * images[i]. The adapter reads this very list, so onActivityResult appends to both and then
     * calls notifyDataSetChanged.
     */
    private List<String> thumbnails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published);
        classGuid = getIntent().getStringExtra("classGuid");
        initBar();
        initView();
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("发表动态");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightTextBt("发表");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                publish();
            }
        });
    }

    private void initView() {
        titleEdit = (EditText) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        pictureGrid = (NoScrollGridView) findViewById(R.id.pictures);
        adapter = new TopPicAdapter(this, thumbnails, null);
        pictureGrid.setAdapter(adapter);
        findViewById(R.id.add_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen picture comes back as the data URI of the result intent.
                startActivityForResult(MyInfoActivity.getPickPhotoIntent(), IMAGE_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            File file = null;
            try {
                // A missing intent or URI leaves bitmap null, which ends in the same error toast
                // as an IOException.
                Bitmap bitmap = data == null || data.getData() == null ? null : FileUtils.getBitmapFormUri(this, data.getData());
                // With two pictures already picked, the new file name is the current millis
                // followed by _2, so the suffix equals the new item's index.
                if (bitmap != null) {
                    // 文件名带上序号，同一毫秒里选的两张不会互相覆盖
                    file = FileUtils.compressImage(this, System.currentTimeMillis() + "_" + images.size(), bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nothing is added on failure, so images and thumbnails keep the same length.
            if (file == null) {
                SchoolTeacher.getInstance().showToast("选择图片文件出错");
                return;
            }
            ImageItem item = new ImageItem();
            item.imagePath = file.getAbsolutePath();
            // imagePath is the plain path later used to build the upload File, and thumbnailPath
            // is a file URI string for display.
            item.thumbnailPath = Uri.fromFile(file).toString();
            images.add(item);
            thumbnails.add(item.thumbnailPath);
            adapter.notifyDataSetChanged();
        }
    }

    private void publish() {
        // The title may be empty; only the content is required.
        String title = titleEdit.getEditableText().toString().trim();
        String content = contentEdit.getEditableText().toString().trim();
        if (content.length() == 0) {
            SchoolTeacher.getInstance().showToast("请输入内容");
            return;
        }
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Builds two parallel lists in picked order, so files[i] and names[i] belong to the same
        // picture. Each name is the compressed file's own name.
        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i).imagePath);
            files.add(file);
            names.add(file.getName());
        }
        DialogUtils.dialogShow(this, "发表中");
        // The files and names go as the two parallel lists built above, and classGuid is the value
        // read from the intent in onCreate, which may be null if the extra was absent.
        SchoolTeacher.getInstance().getTopicAction().AddBBSNoteInfo(this, classGuid, title, content,
                BBSDetail.TYPE_COMMOM, 0, files, names, new ObjectCallBack(BaseResult.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        BaseResult result = (BaseResult) response;
                        if (result != null) {
                            // On success the local broadcast is sent before finish, so listeners
                            // hear of the new post as the page closes.
                            if (result.IsSuccess()) {
                                LocalBroadcastManager.getInstance(PublishedActivity.this).sendBroadcast(new Intent(TopicAction.ADDBBS));
                                finish();
                            }
                            // Shown whether IsSuccess is true or not, so the server's Tips report
                            // failures as well as success.
                            SchoolTeacher.getInstance().showToast(result.getTips());
                        } else {
                            SchoolTeacher.getInstance().showToast("发表失败");
                        }
                    }
                });
    }
}
