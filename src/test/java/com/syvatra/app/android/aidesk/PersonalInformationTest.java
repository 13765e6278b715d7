/*
 * Drives the personal information screen under Robolectric through its height wheel, unit and
 * photo popups, password check and confirm. Popup items are reached by reading the activity's
 * private popupWindow field, so renaming that field breaks these tests. Photo tests answer the
 * started intents with receiveResult and run ClipImageActivity on the intent the screen built.
 * Stored values are read back through SharedPreferencesTools, and the saved password is then tried
 * on LoginOneActivity.
 */
package com.syvatra.app.android.aidesk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvatra.app.android.aidesk.tools.SharedPreferencesTools;
import com.syvatra.app.android.aidesk.views.ClipImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {
    private PersonalInformationActivity screen;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Each test starts on the personal information screen, opened from the start screen's
        // button.
        screen = Screens.open(Screens.start().get(), R.id.button_personal_information, PersonalInformationActivity.class);
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    /** Confirms the height wheel at its first position, 175. */
    private void confirmHeight() {
        // Confirms without turning the wheel, so its first position counts: 175 in cm, 69 in inch.
        view(R.id.editbox_height_value).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the view and then an item of the popup window that it opened. */
    private void choose(int id, int itemId) throws Exception {
        screen.findViewById(id).performClick();
        // The click above must have created the popup before this field is read.
        Field popup = PersonalInformationActivity.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(screen)).getContentView().findViewById(itemId).performClick();
    }

    @Test
    public void heightWheelShowsTheSuggestedHeightsInTheChosenUnit() throws Exception {
        confirmHeight();
        // At 175 cm the suggested sitting and standing heights are 68.9 and 112.4, each followed
        // by the unit.
        assertEquals("175", view(R.id.editbox_height_value).getText().toString());
        assertEquals("68.9cm", view(R.id.editbox_suggested_height_sit).getText().toString());
        assertEquals("112.4cm", view(R.id.editbox_suggested_height_stand).getText().toString());

        choose(R.id.cb_height, R.id.tv_inch);
        assertEquals("inch", view(R.id.editbox_height_unit).getText().toString());
        confirmHeight();
        // 69 is the inch wheel's first value, close to 175 / 2.54 = 68.9; the suggestions become
        // 27.1 and 44.3 inch.
        assertEquals("69", view(R.id.editbox_height_value).getText().toString());
        assertEquals("27.1inch", view(R.id.editbox_suggested_height_sit).getText().toString());
        assertEquals("44.3inch", view(R.id.editbox_suggested_height_stand).getText().toString());
    }

    @Test
    public void confirmRefusesADifferentPasswordAndEmptyFieldsThenStoresTheProfile() throws Exception {
        view(R.id.ed_password).setText("secret");
        view(R.id.ed_password_con).setText("other");
        // Done on the confirmation field triggers the comparison; a different text gives
        // error_password and clears the confirmation.
        view(R.id.ed_password_con).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(screen.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", view(R.id.ed_password_con).getText().toString());

        // With the nickname still empty, confirm refuses with preferences_null.
        view(R.id.button_confirm).performClick();
        assertEquals(screen.getString(R.string.preferences_null), ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.editbox_nickname)).setText("Ann");
        view(R.id.ed_password_con).setText("other");
        // Now every field is filled, but the confirmation, "other", still differs from "secret".
        choose(R.id.cb_height, R.id.tv_inch);
        confirmHeight();
        view(R.id.button_confirm).performClick();
        assertEquals(screen.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Once both passwords match, confirm opens MainActivity and finishes. It stores the unit,
        // the stand height as the bare text "44.3", and login state "0".
        view(R.id.ed_password_con).setText("secret");
        view(R.id.button_confirm).performClick();
        Screens.started(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals("inch", SharedPreferencesTools.getHeightUnit(screen));
        assertEquals("44.3", SharedPreferencesTools.getStandHeight(screen));
        assertEquals("0", SharedPreferencesTools.getLogined(screen));

        // The saved password logs in.
        LoginOneActivity login = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_password)).setText("secret");
        // Opening MainActivity shows that the password saved by the confirm above is the one
        // LoginOneActivity compares with.
        login.findViewById(R.id.button_login).performClick();
        Screens.started(login, MainActivity.class);
    }

    @Test
    public void backBeforeLoginOpensLogin() {
        // With no login completed yet, back leads to LoginOneActivity.
        screen.findViewById(R.id.button_back).performClick();
        Screens.started(screen, LoginOneActivity.class);
    }

    @Test
    public void albumPictureIsCroppedAndShownRound() throws Exception {
        // Granted in advance, so the album choice starts the chooser at once instead of asking for
        // permission.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(screen.getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 60 x 40 PNG, so the clip screen keeps a centred 40 x 40 square.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        choose(R.id.icon_personal_information, R.id.btn_photo);
        ShadowActivity shadow = shadowOf(screen);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        // The album answers with a file: Uri of the picture, which the screen hands on to
        // ClipImageActivity.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent clip = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        // Built from the intent the screen started, so it decodes the same picture.
        ClipImageActivity clipScreen = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        clipScreen.findViewById(R.id.button_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clipScreen).getResultCode());
        // The clip result, a file: Uri of the JPEG, goes back to the screen, which loads it into
        // the round icon.
        shadow.receiveResult(clip, Activity.RESULT_OK, shadowOf(clipScreen).getResultIntent());

        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.icon_personal_information)).getDrawable()).getBitmap();
        // Both sides are min(60, 40) = 40, showing that the square crop reached the icon.
        assertEquals(40, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }

    @Test
    public void cameraPhotoIsCroppedEvenWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A screen of its own controller, so that recreate can be called on it.
        ActivityController<PersonalInformationActivity> controller = Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        screen = controller.get();
        choose(R.id.icon_personal_information, R.id.btn_camera);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // recreate replaces the activity before the camera answers, as a configuration change
        // would.
        screen = controller.recreate().get();
        // The camera result carries no data, so the .jpg path in the clip intent must come from
        // the recreated screen, which kept it across recreation.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent clip = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        assertTrue(clip.getData().getPath().endsWith(".jpg"));
    }

    @Test
    public void refusedCameraShowsAMessage() throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write is granted and camera denied, so the camera choice has to ask for CAMERA.
        shadowOf(screen.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        choose(R.id.icon_personal_information, R.id.btn_camera);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The denied answer is delivered by calling the callback directly, and the screen answers
        // with the enable-camera toast.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.toast_enable_camera_to_take_photo), ShadowToast.getTextOfLatestToast());
    }
}
