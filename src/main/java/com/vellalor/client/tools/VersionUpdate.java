/*
 * Passes the APK URL, title and file name unchanged to the presenter's bindService, keeping no
 * state.
 */
package com.vellalor.client.tools;

import com.vellalor.client.presenter.VersionUpdateImpl;

public class VersionUpdate  {

    public static void checkVersion(VersionUpdateImpl presenter,String apkUrl,String title,String filename){
            presenter.bindService(apkUrl, title, filename);

    }

}
