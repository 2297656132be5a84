/*
 * Reads this app's own PackageInfo and starts the system package installer for an APK given by
 * file path. getPackageInfo returns null when the lookup fails, so callers must check for it.
 */
package com.vellalor.client.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 本应用的包信息与APK安装
 */
public class APPUtil {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下载的APK设为所有人可读，安装程序才能读取
     */
    public static void setPermission(String path) {
        // ownerOnly is false, so the read bit is set for every user and not only the owner; the
        // boolean result is ignored.
        new File(path).setReadable(true, false);
    }

    /**
     * 调起系统安装界面；7.0及以上经FileProvider（authority：包名.fileprovider）给出content地址
     */
    public static void installNormal(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
