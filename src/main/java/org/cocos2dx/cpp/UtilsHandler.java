/*
 * A `Handler` that turns coded messages into UI work: a toast, a forced-update prompt that
 * downloads and installs an APK, or a copy of an image into the gallery. Each message carries a
 * `UtilsMessage` in `obj`, and the message code decides what its two strings mean. The update flow
 * runs from `showUpdateTips`, which starts the download and hands the saved path to `installAPK`;
 * a failure goes to `showError`, which ends the process. The static native methods are entry
 * points into the native side.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import download.DownloadListener;

public class UtilsHandler extends Handler {

    /**
     * These codes are matched in `handleMessage`, and a message with any other `what` is silently
     * ignored.
     */
    public static final int HANDLER_UPDATE_TIP = 0x0001;
    public static final int HANDLER_SAVE_IMAGE = 0x0002;
    public static final int HANDLER_TOAST = 0x0003;

    /**
     * For `HANDLER_TOAST`, data1 is the text. For `HANDLER_UPDATE_TIP`, data1 is the download URL.
     * For `HANDLER_SAVE_IMAGE`, data1 is the directory and data2 is the file name; data2 is
     * ignored for the other two codes.
     */
    static public class UtilsMessage {
        public String data1;
        public String data2;
        public  UtilsMessage(String data1,String data2){
            this.data1 = data1;
            this.data2 = data2;
        }
    }

    /**
     * Used for dialogs, toasts, `FileProvider` and `startActivity`. The `AlertDialog`s built here
     * need it to be an `Activity` context.
     */
    private Context mainActive = null;

    public UtilsHandler(Context _mainActive){
        mainActive = _mainActive;
    }


    /**
     * Implemented in native code. The native library must already be loaded before any of these
     * are called, or JNI throws `UnsatisfiedLinkError`.
     */
    public static native void setVersionPhone(String version);

    public static native void setPlatfromAndorid(String version);

    public static native void setCameraPath(String version);

    public static native void setPlatformLoginData(String openid, String platalbum);

    public static native void setapplicationId(String applicationId);
    public static native void setLoginID(int loginTabId);

    public static native void onViewChange(int eventId, int viewId);
    public static native void downapkprogress(int total, int current);


    /**
     * Returns null if the file cannot be opened or cannot be decoded as an image, so callers must
     * check for null.
     */
    private Bitmap getBitmap(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            return BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }


    //打开系统安装界面安装指定路径的apk
    public static void installApkEx(Context context, String fileName)
    {
        // Gives the file mode 777 before handing it to the system installer.
        setPermission(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.kyzgame.batugame.ssbt1125.fileprovider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    /**
     * Same as `installApkEx`, but uses the stored context. Here `FLAG_ACTIVITY_NEW_TASK` is set
     * once, before the version branch.
     */
    private void installAPK(String fileName)
    {
        setPermission(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(fileName);
            Uri contentUri = FileProvider.getUriForFile(mainActive, "com.kyzgame.batugame.ssbt1125.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(
                    Uri.fromFile(new File(fileName)),
                    "application/vnd.android.package-archive");
        }
        mainActive.startActivity(intent);
    }

    /**
     * The dialog's only button kills the app's own process, so any error shown here ends the app.
     */
    private void showError(String title, String info){
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActive)
                .setTitle(title)
                .setMessage(info)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        builder.show();
    }
    private void showUpdateTips(Message msg){

     final String url =  ((UtilsMessage)msg.obj).data1;
        // The dialog cannot be cancelled, so the user must either download or exit. The file is
        // saved as "batu.apk". Success installs from the returned path, and failure goes to
        // `showError`, which also exits.
        AlertDialog alertDialog = new AlertDialog.Builder(mainActive)
                .setTitle("提示")
                .setMessage("发现新版本是否前往下载更新?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AndroidDownloadManager(mainActive, url, "batu.apk")
                                .setListener(new DownloadListener() {
                            @Override
                            public void onPrepare() {
                                Toast.makeText(mainActive, "开始下载文件", Toast.LENGTH_SHORT).show();
                                Log.d("ContentValues", "onPrepare");
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                showError("下载文件失败", "下载文件失败");
                            }

                            @Override
                            public void onSuccess(final String path) {
                                installAPK(path);
                            }

                        }).download();

                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).create();

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public static void setPermission(String fileName) {
        // 以参数数组执行，文件名不会被拆分成多个参数
        String[] command = {"chmod", "777", fileName};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies data1/data2 into the `MediaStore`, with data2 as the title. If the file is missing,
     * it shows a toast and returns false. On success it asks the media scanner to index the path,
     * which finishes asynchronously and only logs. `handleMessage` ignores the return value.
     */
    private boolean saveImageToGallery(Message msg) {
        UtilsMessage um = (UtilsMessage)msg.obj;
        String photo = um.data2;
        File file = new File(um.data1, photo); // 保存的地址
        try {
            MediaStore.Images.Media.insertImage(mainActive.getContentResolver(),
                    file.getAbsolutePath(), photo, photo +"已经保存到相册");
        } catch (FileNotFoundException e) {
            Toast.makeText(mainActive, "保存失败" , Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return false;
        }

        // 最后通知图库更新
        MediaScannerConnection.scanFile(mainActive, new String[] { file.getAbsolutePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        return true;
    }

    public void ToastMessage(Message msg){
        UtilsMessage um = (UtilsMessage)msg.obj;
        // Shows only data1 of the payload.
        Toast.makeText(mainActive, um.data1 , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleMessage(Message msg) {
        // All of these run on the looper this handler is bound to, so they run in the order the
        // messages arrive.
        switch (msg.what) {
            case HANDLER_TOAST:
                ToastMessage(msg);
                break;
            case HANDLER_UPDATE_TIP:
                showUpdateTips(msg);
                break;
            case HANDLER_SAVE_IMAGE:
                saveImageToGallery(msg);
                break;
        }
    }
}
