/*
 * Runs the app's update and splash-image flows under Robolectric against the local news server,
 * and checks what they leave behind: started services and activities, dialogs, toasts and files.
 * The update test goes through its stages in a fixed order: the install-permission prompt, the
 * version check, UpdateService's download, and the hand-off to the package installer. The
 * stub.version system property sets the version that the server's version route reports and the
 * only APK name that its androidapp route serves.
 */
package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;

import com.lannoren.android.activity.MainActivity;
import com.lannoren.android.activity.WelcomeActivity;
import com.lannoren.android.service.UpdateService;
import com.lannoren.android.widget.MyAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class UpdateTest extends AppTestBase {

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 84 becomes both the version the server reports and the file name newsapp_84.apk that it
        // will serve.
        System.setProperty("stub.version", "84");
        chooseEdition(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The condition never holds, so waitFor just lets the app run for the whole timeout; its
        // result is ignored.
        AppStart.waitFor(() -> false, 1000);
        // No download service has started yet, because the app cannot install packages and asks
        // for that permission first.
        assertNull(shadowOf(app).getNextStartedService());
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限。", ask.txtMsg.getText().toString());
        ask.txtbtnConfirm.performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());

        // Granting the permission and then pausing and resuming the activity makes the app check
        // again; this time it finds the newer version and starts the download.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        controller.pause().resume();
        assertTrue(AppStart.waitFor(() -> "发现新版本，开始下载".equals(lastToast()), WAIT));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("https://appdata.example/androidapp/newsapp_84.apk", service.getStringExtra("url"));

        // The controller's create() runs only onCreate, so onStartCommand is called by hand with
        // the same intent to start the download.
        UpdateService update = Robolectric.buildService(UpdateService.class, service).create().get();
        update.onStartCommand(service, 0, 1);
        assertTrue(shadowOf(update).isLastForegroundNotificationAttached() || shadowOf(update).getLastForegroundNotification() != null);
        // A one-slot array lets the lambda keep the intent, since getNextStartedActivity removes
        // each intent it returns.
        Intent[] install = new Intent[1];
        assertTrue(AppStart.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, WAIT));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK reaches the installer as a content URI through the app's FileProvider, not as a
        // file path.
        assertEquals("com.lannoren.android.fileprovider", install[0].getData().getAuthority());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The saved file holds exactly the body that the server's androidapp route builds for
        // version 84.
        assertEquals("newsapp 84 package", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void theCurrentVersionStartsNoUpdate() throws Exception {
        chooseEdition(0);
        start(MainActivity.class);
        // The wait lets a version check finish. The server's version is expected to match the
        // installed one, so no download service should have started.
        AppStart.waitFor(() -> false, 1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void welcomeImagesFollowTheServerAndTheNextSplashShowsOne() throws Exception {
        // External storage must be mounted for the app to write under lannoren/images/welcome.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "lannoren/images/welcome");
        dir.mkdirs();
        // This file is not on the server's welcome list, so the app must delete it when it syncs
        // that list.
        File old = new File(dir, "old.png");
        assertTrue(old.createNewFile());
        chooseEdition(0);
        start(MainActivity.class);
        // Waits until the unlisted file is gone and both listed images have been written with
        // content.
        assertTrue(AppStart.waitFor(() -> !old.exists() && new File(dir, "welcome1.png").length() > 0
                && new File(dir, "welcome2.png").length() > 0, WAIT));

        WelcomeActivity welcome = start(WelcomeActivity.class);
        ImageView image = welcome.findViewById(R.id.imgWelcomeMain);
        // The splash shows one of the downloaded images, identified here by its bitmap's pixel
        // width.
        assertEquals(180, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
