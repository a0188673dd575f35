/*
 * Shows the logged-in teacher's account fields and routes each row tap. The sex, name, birth and
 * mail rows start their editor screens, and the head image row opens a picker for the gallery or
 * the camera. A picked or captured image becomes a Bitmap and is passed as JPEG bytes to
 * ClipImageActivity. The clipped result is compressed to a file and uploaded. On a successful
 * upload the returned icon address is stored in the login info, the image loader's cache entries
 * for it are cleared, the image is shown again and the change broadcast is sent. A receiver
 * registered in onCreate and removed in onDestroy refills every field whenever that broadcast
 * arrives.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiscCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.activity.other.ClipImageActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.LoginInfo;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.FileUtils;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.PicturesUtils;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyPopuWindows.PhotoSelectWindows;
import com.lorvenix.eduteacher.view.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Account screen: shows the login info and opens one editor per field. It refreshes whenever the
 * "com.lorvenix.change.userInfo" local broadcast arrives, including the one it sends itself after a
 * head image upload.
 */
public class MyInfoActivity extends BaseActivity {
    /**
     * The row layouts are click targets, and each TextView beside them shows the matching
     * LoginInfo value.
     */
    private RelativeLayout imageLayout, sexLayout, nameLayout, birthLayout, mailLayout, phoneLayout;
    private TextView sexTx, nameTx, birthTx, mailTx, phoneTx;
    private CircleImageView imageView;
    private TitleBar titleBar;
    /**
     * Built once in initPopup; its two callbacks start the gallery request or the camera request.
     */
    private PhotoSelectWindows photoSelectWindows;
    /**
     * Request codes told apart in onActivityResult; the gallery and the camera both end in
     * ClipImageActivity under CROP_REQUE_CODE.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;

    private static final int CROP_REQUE_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // The receiver is registered here and removed only in onDestroy, not onStop. It therefore
        // stays active while an editor screen started from this one is on top, and the edit shows
        // up on return without a result callback.
        IntentFilter filter = new IntentFilter("com.lorvenix.change.userInfo");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        initBar();
        initView();
        initPopup();
        // The first fill reads the login info from SharePreferenceHelper. Later refreshes read
        // SchoolTeacher's in-memory copy, which the editors and the upload update.
        setText(SharePreferenceHelper.getLoginInfo(this));
    }


    //初始化popwindow
    private void initPopup() {
        photoSelectWindows = new PhotoSelectWindows(MyInfoActivity.this);
        photoSelectWindows.setOnPhotoSelect(new PhotoSelectWindows.OnPhotoSelect() {
            @Override
            public void onSelectFile() {
                Intent intentFromGallery = getPickPhotoIntent();
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);

            }

            @Override
            public void onSelectCamera() {
                getImageFromCamera();
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("账号管理");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Every field is overwritten on each call. The head image is loaded asynchronously by
     * ImageLoader into the same view, with MyHeadLoadingListener attached.
     */
    private void setText(LoginInfo info) {

        sexTx.setText(info.getSex());
        nameTx.setText(info.getUserName());
        birthTx.setText(info.getBirthdate());
        mailTx.setText(info.getEmail());
        phoneTx.setText(info.getMobile());
        ImageLoader.getInstance().displayImage(info.getUserIcon(), imageView, new MyHeadLoadingListener(imageView));
    }

    private void initView() {
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        birthLayout = (RelativeLayout) findViewById(R.id.birth_layout);
        mailLayout = (RelativeLayout) findViewById(R.id.mail_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);

        sexTx = (TextView) findViewById(R.id.sex_tx);
        nameTx = (TextView) findViewById(R.id.name_tx);
        birthTx = (TextView) findViewById(R.id.birth_tx);
        mailTx = (TextView) findViewById(R.id.mail_tx);
        phoneTx = (TextView) findViewById(R.id.phone_tx);
        imageView = (CircleImageView) findViewById(R.id.user_image);

        imageLayout.setOnClickListener(onClickListener);
        sexLayout.setOnClickListener(onClickListener);
        nameLayout.setOnClickListener(onClickListener);
        birthLayout.setOnClickListener(onClickListener);
        mailLayout.setOnClickListener(onClickListener);
        phoneLayout.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The editors are started without asking for a result, because they report changes
            // back through the broadcast. The image row only shows the popup anchored on itself.
            if (v.getId() == R.id.image_layout) {
                photoSelectWindows.show(imageLayout, true);
            } else if (v.getId() == R.id.sex_layout) {
                Intent intent = new Intent(MyInfoActivity.this, ModifySexActivity.class);
                MyInfoActivity.this.startActivity(intent);
            } else if (v.getId() == R.id.name_layout) {
                Intent intent = new Intent(MyInfoActivity.this, ModifyNameActivity.class);
                MyInfoActivity.this.startActivity(intent);
            } else if (v.getId() == R.id.birth_layout) {
                Intent intent = new Intent(MyInfoActivity.this, ModifyBirthActivity.class);
                MyInfoActivity.this.startActivity(intent);
            } else if (v.getId() == R.id.mail_layout) {
                Intent intent = new Intent(MyInfoActivity.this, ModifyMailActivity.class);
                MyInfoActivity.this.startActivity(intent);
            } else if (v.getId() == R.id.phone_layout) {

            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads from SchoolTeacher rather than the preferences, because that is the object the
            // editors and the upload pass to setLoginInfo before broadcasting.
            if ("com.lorvenix.change.userInfo".equals(intent.getAction())) {
                setText(SchoolTeacher.getInstance().getLoginInfo());
            }
        }
    };

    /*
* 从相机获取图片
*/
    protected void getImageFromCamera() {
        // The capture intent sets no output location, so the camera returns its result inside the
        // reply intent. If external storage is not mounted, a toast is shown and nothing starts.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
        } else {
            SchoolTeacher.getInstance().showToast("请插入内存卡");
        }
    }

    public static Intent getPickPhotoIntent() {
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 调用自定义裁剪
     *
     */
    private void goToCropPhoto(Bitmap photoBitmap) {
        // A null bitmap, for example after a failed decode in onActivityResult, ends the flow
        // quietly and starts no crop. The bitmap is re-encoded as JPEG at quality 100 because the
        // intent extra carries bytes rather than the Bitmap object.
        if (photoBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] datas = baos.toByteArray();
            Intent intent = new Intent(MyInfoActivity.this, ClipImageActivity.class);
            intent.putExtra("bitmap", datas);
            startActivityForResult(intent, CROP_REQUE_CODE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result skips every branch and goes straight to the super call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // 从相册选择图片
                if (data == null) {
                    SchoolTeacher.getInstance().showToast("选择图片路径出错");
                    return;
                }
                //获取到用户所选图片的地址
                Uri picUri = data.getData();
                if (picUri == null) {
                    SchoolTeacher.getInstance().showToast("选择图片文件出错");
                    return;
                }
                Bitmap photoBitmap = null;
                try {
                    // If this throws an IOException, photoBitmap stays null and goToCropPhoto does
                    // nothing.
                    photoBitmap = FileUtils.getBitmapFormUri(this, picUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //调用裁剪
                goToCropPhoto(photoBitmap);
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                // 从相机获取图片
                if (data == null) {
                    SchoolTeacher.getInstance().showToast("选择图片路径出错");
                    return;
                }
                //获取到用户所选图片的地址
                Uri picUri = data.getData();
                // With no output location set, the camera can return no Uri and instead put a
                // small thumbnail Bitmap under the data extra; that thumbnail is what gets
                // cropped. When a Uri does come back, its resolved path has to pass isPhotoFile
                // before it is decoded.
                if (picUri == null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photoBitmap = (Bitmap) extras.get("data");
                        goToCropPhoto(photoBitmap);
                    } else {
                        SchoolTeacher.getInstance().showToast("文件出错");
                    }
                } else {
                    String realPath = FileUtils.uriToFilePath(this, picUri);
                    if (!PicturesUtils.isPhotoFile(realPath)) {
                        SchoolTeacher.getInstance().showToast("选择图片文件出错");
                        return;
                    }
                    try {
                        //调用裁剪
                        goToCropPhoto(FileUtils.getBitmapFormUri(this, picUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == CROP_REQUE_CODE) {
                //处理裁剪后的照片
                byte[] b = data.getByteArrayExtra("bitmap");
                // ClipImageActivity returns the clip as the "bitmap" byte-array extra.
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                if (bitmap != null) {
                    // The current time in milliseconds names the compressed file, so each upload
                    // gets a new file name. A null file means nothing is uploaded.
                    File file = FileUtils.compressImage(this, String.valueOf(System.currentTimeMillis()), bitmap);
                    if (file != null) {
                        upLoadPic(file);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void upLoadPic(File imgfile) {
        if (imgfile != null) {
            DialogUtils.dialogShow(this, "上传中");
            List<File> list = new ArrayList<>();
            list.add(imgfile);
            // The file is sent under the fixed name headFile.jpeg. The progress dialog shown above
            // is dismissed first in the callback, whatever the outcome.
            SchoolTeacher.getInstance().getTeacherAction().UploadPic(this, "headFile.jpeg", imgfile, 1, new ObjectCallBack(BaseResult.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    BaseResult baseResult = (BaseResult) response;
                    if (baseResult != null) {
                        if (baseResult.IsSuccess()) {
                            LoginInfo loginInfo = SchoolTeacher.getInstance().getLoginInfo();
                            // On success, the reply's tips field carries the new icon address,
                            // which replaces the stored one before any caches are touched.
                            loginInfo.setUserIcon(baseResult.getTips());
                            SchoolTeacher.getInstance().setLoginInfo(loginInfo);

                            // The memory and disc cache entries for the icon address are cleared
                            // so the next display fetches the image again instead of showing the
                            // old picture. This matters when the server returns the same address
                            // for the new image.
                            MemoryCacheUtils.removeFromCache(SchoolTeacher.getInstance().getLoginInfo().getUserIcon(), ImageLoader.getInstance().getMemoryCache());
                            DiscCacheUtils.removeFromCache(SchoolTeacher.getInstance().getLoginInfo().getUserIcon(), ImageLoader.getInstance().getDiscCache());
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }
                            ImageLoader.getInstance().displayImage(SchoolTeacher.getInstance().getLoginInfo().getUserIcon(), imageView, new SimpleImageLoadingListener() {
                                // Set when loading starts. It becomes true if the address already
                                // has a memory cache key, or, failing that, a disc cache file that
                                // exists.
                                boolean cacheFound;

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    List<String> memCache = MemoryCacheUtils.findCacheKeysForImageUri(imageUri, ImageLoader.getInstance().getMemoryCache());
                                    cacheFound = !memCache.isEmpty();
                                    if (!cacheFound) {
                                        File discCache = DiscCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiscCache());
                                        if (discCache != null) {
                                            cacheFound = discCache.exists();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // If the bitmap just shown came from a cache, those entries
                                    // are dropped and the image is displayed again. The second
                                    // load then has to fetch a fresh copy.
                                    if (cacheFound) {
                                        MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
                                        DiscCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiscCache());
                                        ImageLoader.getInstance().displayImage(imageUri, (CircleImageView) view);
                                    }
                                }
                            });
                            SchoolTeacher.getInstance().showToast("上传成功");
                            //更新头像
                            Intent intent = new Intent("com.lorvenix.change.userInfo");
                            //发送广播
                            LocalBroadcastManager.getInstance(MyInfoActivity.this).sendBroadcast(intent);
                        } else {
                            SchoolTeacher.getInstance().showToast(baseResult.getTips());
                        }
                    } else {
                        SchoolTeacher.getInstance().showToast("上传失败");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the local broadcast manager no longer holds
        // this activity's receiver after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }


}
