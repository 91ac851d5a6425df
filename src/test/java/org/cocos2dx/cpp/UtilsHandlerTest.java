/*
 * Robolectric tests that drive UtilsHandler through its Looper. Each helper posts a message to
 * AppActivity.utilsHandler and idles the main looper. The test then inspects the shadow toast,
 * dialog, DownloadManager, content resolver, media scanner or started intent. The update flow
 * chains acceptUpdate, which clicks the dialog's positive button, with finishDownload, which fakes
 * the completion broadcast for the first enqueued request.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilsHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AppActivity activity;

    @Before
    public void setUp() {
        // FileProvider keeps its path mappings in a static cache. Emptying it makes each test
        // build the mapping from its own application's directories instead of reusing one from an
        // earlier test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * data1 and data2 travel in a UtilsMessage. Idling the main looper makes handleMessage run
     * before send returns.
     */
    private void send(int what, String data1, String data2) {
        AppActivity.utilsHandler.obtainMessage(what, new UtilsHandler.UtilsMessage(data1, data2)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void acceptUpdate(String url) {
        send(UtilsHandler.HANDLER_UPDATE_TIP, url, null);
        // The second idle runs whatever the click posts, such as the download start or the failure
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Marks request 0 with the given status and broadcasts completion for id 0L. This relies on
     * the first request enqueued in the test getting id 0.
     */
    private void finishDownload(int status) {
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(status);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertInstallIntentFor(String name) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The content URI's path is the "download" root followed by the file name, served under
        // the app's fileprovider authority.
        assertEquals("content://com.kyzgame.batugame.ssbt1125.fileprovider/download/" + name, intent.getData().toString());
    }

    private static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void toastShowsData1() {
        send(UtilsHandler.HANDLER_TOAST, "你好", null);
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptedUpdateDownloadsAndInstallsTheApk() {
        // The install URI below ends in batu.apk, the url's last path segment.
        acceptUpdate("https://example.com/batu.apk");
        assertEquals("开始下载文件", ShadowToast.getTextOfLatestToast());
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        assertInstallIntentFor("batu.apk");
    }

    @Test
    public void refusedUrlOrFailedDownloadShowsTheFailureDialog() {
        // The ftp url fails in the Request constructor and enqueues nothing. Because of that, the
        // https attempt that follows is still getRequest(0) in finishDownload.
        acceptUpdate("ftp://example.com/batu.apk");
        assertEquals("下载文件失败", latestDialogTitle());

        acceptUpdate("https://example.com/batu.apk");
        finishDownload(DownloadManager.STATUS_FAILED);
        assertEquals("下载文件失败", latestDialogTitle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveInsertsTheImageAndScansItsPath() throws Exception {
        File png = tmp.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // data1 is the directory and data2 the file name.
        send(UtilsHandler.HANDLER_SAVE_IMAGE, png.getParent(), "shot.png");
        // A successful save shows as one insert through the content resolver and one media scan of
        // the file's absolute path.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals(Collections.singleton(png.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void saveOfMissingFileToastsFailure() {
        send(UtilsHandler.HANDLER_SAVE_IMAGE, tmp.getRoot().getPath(), "missing.png");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installApkExOpensTheFileAndStartsTheInstaller() throws Exception {
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        apk.createNewFile();
        UtilsHandler.installApkEx(activity, apk.getPath());
        assertInstallIntentFor("game.apk");

        // Polls for up to 50 × 100 ms = 5 s, because the permission change can land after
        // installApkEx returns.
        for (int i = 0; i < 50 && !apk.canExecute(); i++) Thread.sleep(100);
        // rwxrwxrwx means read, write and execute for owner, group and others. Reading POSIX
        // permissions needs a POSIX file system.
        assertEquals(PosixFilePermissions.fromString("rwxrwxrwx"), Files.getPosixFilePermissions(apk.toPath()));
    }
}
