/*
 * Robolectric tests of the teacher profile screen, rebuilt before each test for the
 * training-school teacher. Each editor (name, sex, birthday, mail) is built from the very intent
 * the profile row started; saved then waits for it to finish with the success toast, and the
 * change is checked on the profile and again at a fresh log-in. For the photo, a pop-up choice
 * starts a gallery or camera request. Its answer is fed back, which starts ClipImageActivity for a
 * result. That result, fed back in turn, triggers the upload that photoIsTheUpload checks. Refused
 * input is checked against toasts and the unchanged backend "accounts" record.
 */
package com.lorvenix.eduteacher.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.ModifyBirthActivity;
import com.lorvenix.eduteacher.activity.Manage.ModifyMailActivity;
import com.lorvenix.eduteacher.activity.Manage.ModifyNameActivity;
import com.lorvenix.eduteacher.activity.Manage.ModifySexActivity;
import com.lorvenix.eduteacher.activity.Manage.MyInfoActivity;
import com.lorvenix.eduteacher.activity.other.ClipImageActivity;
import com.lorvenix.eduteacher.bean.LoginInfo;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ProfileTest extends BackendTest {
    /**
     * Rebuilt by openMyInfo before every test; shown, edit and choose all act on it.
     */
    private MyInfoActivity myInfo;

    /** Signed in as the training-school teacher, with the profile open as "my page" opens it. */
    @Before
    public void openMyInfo() {
        loginAs(TEACHER);
        // setup() runs the activity to resumed, so the rows already show the signed-in account's
        // values.
        myInfo = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
    }

    private String shown(int id) {
        // Reads a profile row's text after any editor has saved, without rebuilding the screen.
        return ((TextView) myInfo.findViewById(id)).getText().toString();
    }

    /** Taps a row of the profile and opens the editor it starts. */
    private <T extends Activity> T edit(int row, Class<T> editor) {
        myInfo.findViewById(row).performClick();
        // The started intent is checked to target the expected editor before it is used, so the
        // editor gets the profile's own extras.
        Intent intent = shadowOf(myInfo).getNextStartedActivity();
        assertEquals(new ComponentName(app, editor), intent.getComponent());
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    private static void tick(Activity editor) {
        // The editors save on the title bar's right button.
        editor.findViewById(R.id.right_right_bt).performClick();
    }

    private static void saved(Activity editor) {
        // Finishing signals that the save request returned; the toast confirms it succeeded.
        waitFor(editor::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    private static TimePickerDialog birthPicker(ModifyBirthActivity birth) {
        // Idling commits the birthday picker fragment shown at start, so it can be found by its
        // "birth" tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (TimePickerDialog) birth.getSupportFragmentManager().findFragmentByTag("birth");
    }

    /** Taps the photo row and one choice of the pop-up; the request it starts. */
    private ShadowActivity.IntentForResult choose(int choice) {
        myInfo.findViewById(R.id.image_layout).performClick();
        // The photo row shows a pop-up with the gallery and camera choices.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        // Returns null when the choice started nothing, as with the camera and no storage.
        return shadowOf(myInfo).getNextStartedActivityForResult();
    }

    /** A real 40x30 picture written to a file of the app. */
    private Uri picture(String name) throws Exception {
        // ImageIO writes an actual PNG into the app cache, so the Uri handed back points at a
        // decodable picture.
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        // Uri.fromFile gives a file Uri, like one a gallery or camera might return.
        return Uri.fromFile(file);
    }

    /** Crops in ClipImageActivity as started, hands its result back and waits for the upload. */
    private void clipAndUpload(ShadowActivity.IntentForResult crop) {
        assertEquals(new ComponentName(app, ClipImageActivity.class), crop.intent.getComponent());
        // The crop screen is built from the profile's request intent, so it gets the picture's Uri
        // as passed.
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.right_right_text_bt).performClick();
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // Handing the result back with the original request intent lets Robolectric match its
        // request code, which starts the upload.
        shadowOf(myInfo).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The upload made the kept file the account's photo, here and at the next log-in. */
    private void photoIsTheUpload() {
        String icon = app.getLoginInfo().getUserIcon();
        // The stored icon must be a URL under the backend's files/ path ending in headFile.jpeg;
        // the message shows the actual value when it fails.
        assertTrue(icon, icon.startsWith(backend.getAddress() + "files/") && icon.endsWith("headFile.jpeg"));
        // A fresh log-in must return the same icon, so the server kept the upload and not just the
        // local login info.
        assertEquals(icon, login(TEACHER, PASSWORD).getLoginInfo().getUserIcon());
    }

    @Test
    public void profileShowsTheSignedInTeacher() {
        // The seeded values for TEACHER; the phone row shows the login mobile itself.
        assertEquals("李老师", shown(R.id.name_tx));
        assertEquals("女", shown(R.id.sex_tx));
        assertEquals("1990-05-12", shown(R.id.birth_tx));
        assertEquals("liming@example.com", shown(R.id.mail_tx));
        assertEquals(TEACHER, shown(R.id.phone_tx));
    }

    @Test
    public void photoFromTheGalleryIsClippedAndUploaded() throws Exception {
        ShadowActivity.IntentForResult pick = choose(R.id.photo_file);
        // The gallery choice asks the system picker for any image type.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Answering with a picture Uri makes the profile start the crop screen next.
        shadowOf(myInfo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture("gallery.png")));
        clipAndUpload(shadowOf(myInfo).getNextStartedActivityForResult());
        photoIsTheUpload();
    }

    @Test
    public void photoFromTheCameraIsClippedAndUploaded() throws Exception {
        // With external storage removed, the camera choice shows a toast and starts nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(choose(R.id.photo_camera));
        assertEquals("请插入内存卡", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.IntentForResult shot = choose(R.id.photo_camera);
        // With storage mounted, the camera choice starts an image capture request.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());

        // A camera that answers the picture's Uri: the same clip as the gallery (it went to the system crop).
        shadowOf(myInfo).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().setData(picture("camera.png")));
        // The camera answer with a data Uri is cropped and uploaded like a gallery pick.
        clipAndUpload(shadowOf(myInfo).getNextStartedActivityForResult());
        photoIsTheUpload();

        // A camera that answers only a thumbnail: clipped too.
        shadowOf(myInfo).receiveResult(shot.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // A thumbnail-only answer must also lead to the crop screen; the test stops before
        // cropping it.
        ShadowActivity.IntentForResult crop = shadowOf(myInfo).getNextStartedActivityForResult();
        assertEquals(new ComponentName(app, ClipImageActivity.class), crop.intent.getComponent());
    }

    @Test
    public void editedNameSexBirthdayAndMailShowAtOnceAndAtTheNextLogin() {
        ModifyNameActivity name = edit(R.id.name_layout, ModifyNameActivity.class);
        // The editor opens prefilled with the current name.
        assertEquals("李老师", ((EditText) name.findViewById(R.id.user_name)).getText().toString());
        ((EditText) name.findViewById(R.id.user_name)).setText(" 李明老师 ");
        // The surrounding spaces are trimmed before saving, as the later checks of "李明老师" show.
        tick(name);
        saved(name);

        ModifySexActivity sex = edit(R.id.sex_layout, ModifySexActivity.class);
        // The sex editor saves on tapping a choice, with no tick button.
        sex.findViewById(R.id.sex_male).performClick();
        saved(sex);

        ModifyBirthActivity birth = edit(R.id.birth_layout, ModifyBirthActivity.class);
        // setValue sets the wheels directly without firing listeners, and tv_sure then reads their
        // values into birth_text as yyyy-MM-dd.
        TimePickerDialog picker = birthPicker(birth);
        ((NumberPicker) picker.getView().findViewById(R.id.year)).setValue(1991);
        ((NumberPicker) picker.getView().findViewById(R.id.month)).setValue(6);
        ((NumberPicker) picker.getView().findViewById(R.id.day)).setValue(8);
        picker.getView().findViewById(R.id.tv_sure).performClick();
        assertEquals("1991-06-08", ((TextView) birth.findViewById(R.id.birth_text)).getText().toString());
        tick(birth);
        saved(birth);

        ModifyMailActivity mail = edit(R.id.mail_layout, ModifyMailActivity.class);
        ((EditText) mail.findViewById(R.id.mail_text)).setText("li.ming@example.cn");
        tick(mail);
        saved(mail);

        // The profile shows every edit at once, without being rebuilt.
        assertEquals("李明老师", shown(R.id.name_tx));
        assertEquals("男", shown(R.id.sex_tx));
        assertEquals("1991-06-08", shown(R.id.birth_tx));
        assertEquals("li.ming@example.cn", shown(R.id.mail_tx));
        // A fresh log-in proves that each edit was stored on the server.
        LoginInfo next = login(TEACHER, PASSWORD).getLoginInfo();
        assertEquals("李明老师", next.getUserName());
        assertEquals("男", next.getSex());
        assertEquals("1991-06-08", next.getBirthdate());
        assertEquals("li.ming@example.cn", next.getEmail());
    }

    @Test
    public void emptyNameAndMalformedMailAreRefusedOnTheScreen() {
        ModifyNameActivity name = edit(R.id.name_layout, ModifyNameActivity.class);
        ((EditText) name.findViewById(R.id.user_name)).setText("   ");
        // A name of spaces only is empty after trimming, so it is refused on the screen and the
        // editor stays open.
        tick(name);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        ModifyMailActivity mail = edit(R.id.mail_layout, ModifyMailActivity.class);
        ((EditText) mail.findViewById(R.id.mail_text)).setText("liming@example");
        // An address without a dot after the @ is refused the same way.
        tick(mail);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(mail.isFinishing());

        // The backend account still holds the old name and mail, so neither refusal sent a
        // request.
        assertEquals("李老师", backend.find("accounts", "Mobile", TEACHER).getString("UserName"));
        assertEquals("liming@example.com", backend.find("accounts", "Mobile", TEACHER).getString("Email"));
    }

    /** Cancelling the picker, also one rebuilt by a rotation, keeps the stored birthday. */
    @Test
    public void cancelledOrRotatedPickerKeepsTheBirthday() {
        myInfo.findViewById(R.id.birth_layout).performClick();
        // recreate() destroys and rebuilds the activity as a rotation does, so the fragment
        // manager restores the birthday picker.
        ModifyBirthActivity birth = Robolectric.buildActivity(ModifyBirthActivity.class,
                shadowOf(myInfo).getNextStartedActivity()).setup().recreate().get();
        // Cancelling the restored picker must leave the stored birthday in birth_text.
        birthPicker(birth).getView().findViewById(R.id.tv_cancel).performClick();
        assertEquals("1990-05-12", ((TextView) birth.findViewById(R.id.birth_text)).getText().toString());
        // Saving the unchanged birthday still succeeds and finishes the editor.
        tick(birth);
        saved(birth);

        // The local login info, the profile row and a fresh log-in all keep the original date.
        assertEquals("1990-05-12", app.getLoginInfo().getBirthdate());
        assertEquals("1990-05-12", shown(R.id.birth_tx));
        assertEquals("1990-05-12", login(TEACHER, PASSWORD).getLoginInfo().getBirthdate());
    }
}
