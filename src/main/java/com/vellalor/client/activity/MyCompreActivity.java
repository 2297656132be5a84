/*
 * Builds one shared profile screen whose visible rows depend on the "actiontype" extra: account
 * (balance, invoice), customer service (phone, feedback) or settings (saved drivers, about,
 * version, logout). The payment and invoice flags are read from the stored login JSON at start-up
 * and passed on when a row is tapped. Tapping the version row posts an update check. If the server
 * reports a newer build, a progress dialog is shown and VersionUpdate is handed the download,
 * which comes back through bindService. The bound DownloadService then reports progress into that
 * dialog and unbinds itself when done.
 */
package com.vellalor.client.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.entity.UserInfo;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.presenter.VersionUpdateImpl;
import com.vellalor.client.service.DownloadService;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.tools.VersionUpdate;
import com.vellalor.client.view.NumberProgressBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VersionUpdateImpl so that VersionUpdate can call back into bindService here to start
 * the APK download.
 */
public class MyCompreActivity extends BaseActivity implements VersionUpdateImpl {
    @BindView(R.id.mycompre_toptip)
    TextView mycompreToptip;
    @BindView(R.id.mycompre_balance)
    TextView mycompreBalance;
    @BindView(R.id.mycompre_invoice)
    TextView mycompreInvoice;
    @BindView(R.id.mycompre_callcenter)
    TextView mycompreCallcenter;
    @BindView(R.id.mycompre_callcenterll)
    LinearLayout mycompreCallcenterll;
    @BindView(R.id.mycompre_feedback)
    TextView mycompreFeedback;
    @BindView(R.id.mycompre_mydriver)
    TextView mycompreMydriver;
    @BindView(R.id.mycompre_guanyuwomen)
    TextView mycompreGuanyuwomen;
    @BindView(R.id.mycompre_version)
    TextView mycompreVersion;
    @BindView(R.id.mycompre_versionll)
    LinearLayout mycompreVersionll;
    @BindView(R.id.mycompre_exit)
    TextView mycompreExit;

    /**
     * These flags start as "0" and are overwritten in initDatas from the stored UserInfo before
     * any click can read them.
     */
    private String customer_invoice_model = "0";
    private String wechat_pay = "0";
    private String alipay = "0";
    private String mini_charge = "0";
    private String customer_id = "0";
    //=============================================版本更新=================================
    private boolean isBindService;
    /**
     * Created once and reused for every bind. The same instance must be passed to unbindService.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast directly, so this connection only works with the binder that
            // DownloadService returns.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = binder.getService();
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float fraction) {
                    LogUtil.showELog(TAG, "下载进度：" + fraction);
                    if (number_bar != null) {
                        // Progress is a fraction scaled to a whole percent: 0.375 becomes 37. The
                        // null check covers callbacks that arrive before showupdatedialog has
                        // created the bar.
                        number_bar.setProgress((int) (fraction * 100));
                    }
                }

                @Override
                public void onComplete(boolean isok, String message) {
                    // Unbinds as soon as the download ends, so the service can stop even while
                    // this activity stays open.
                    if (isBindService) {
                        unbindService(conn);
                        isBindService = false;
                    }
                    if (isok) {
                        if (number_bar != null) {
                            // Forces the bar to exactly 100 because the last fraction may not have
                            // reached 1.0.
                            number_bar.setProgress(100);//如果进度结束则为100
                        }
                        showMessage(message);
                        // Relies on showupdatedialog having run first; the click handler in
                        // checkUpdate calls it before starting the download.
                        updatedialog.dismiss();
                    } else {
                        showMessage(message);
                        updatedialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private Dialog updatedialog = null;

    private NumberProgressBar number_bar = null;




    @Override
    protected int bindLayout() {
        return R.layout.mycompre_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Both values come from the shared store that login writes; "json" holds the serialized
        // UserInfo.
        customer_id = FutileUtils.getValue(context, "customer_id");

        String loginjson = FutileUtils.getValue(context, "json");
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);

        wechat_pay = userInfo.getWechat_pay();
        alipay = userInfo.getAlipay();
        mini_charge = userInfo.getMini_charge();
        customer_invoice_model = userInfo.getCustomer_invoice_model();

        // Each case hides the rows that belong to the other two screens. A value that matches no
        // case leaves every row visible and the title unchanged.
        String actiontype = intent.getStringExtra("actiontype");
        switch (actiontype) {
            case "myacc":
                mycompreToptip.setText("账户");
                mycompreCallcenterll.setVisibility(View.GONE);
                mycompreFeedback.setVisibility(View.GONE);
                mycompreMydriver.setVisibility(View.GONE);
                mycompreGuanyuwomen.setVisibility(View.GONE);
                mycompreVersionll.setVisibility(View.GONE);
                mycompreExit.setVisibility(View.GONE);
                break;
            case "callcenter":
                mycompreToptip.setText("客服中心");
                mycompreBalance.setVisibility(View.GONE);
                mycompreInvoice.setVisibility(View.GONE);
                mycompreMydriver.setVisibility(View.GONE);
                mycompreGuanyuwomen.setVisibility(View.GONE);
                mycompreVersionll.setVisibility(View.GONE);
                mycompreExit.setVisibility(View.GONE);
                // The service row shows the same number that the dial dialog later uses.
                mycompreCallcenter.setText(Constants.DJ_kefuphone);
                break;
            case "set":
                mycompreToptip.setText("设置");
                mycompreBalance.setVisibility(View.GONE);
                mycompreInvoice.setVisibility(View.GONE);
                mycompreCallcenterll.setVisibility(View.GONE);
                mycompreFeedback.setVisibility(View.GONE);
                // The settings screen shows the build's own version name, not the version held by
                // the server.
                mycompreVersion.setText(Constants.VERSION_NAME);
                break;
        }
    }



    @OnClick({R.id.mycompre_back, R.id.mycompre_balance, R.id.mycompre_invoice, R.id.mycompre_callcenterll, R.id.mycompre_feedback, R.id.mycompre_mydriver, R.id.mycompre_guanyuwomen, R.id.mycompre_versionll, R.id.mycompre_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mycompre_back:
                finish();
                break;
            case R.id.mycompre_balance:
                // The third argument is always "0" from this screen; the other three come from the
                // stored login data.
                ActivityJumpControl.getInstance(activity).gotoRechargeActivity(wechat_pay,alipay,"0",mini_charge);
                break;
            case R.id.mycompre_invoice:
                // The invoice screen opens only when the stored invoice model is exactly "1"; any
                // other value shows a "not enabled" message instead.
                if(customer_invoice_model.equals("1")){
                    ActivityJumpControl.getInstance(activity).gotoMyInvoiceActivity();
                }else{
                    showMessage("未开通此功能!请联系管理员!");
                }
                break;
            case R.id.mycompre_callcenterll:
                dialogdefault("温馨提示", "是否拨打：" + Constants.DJ_kefuphone, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }, null);

                break;
            case R.id.mycompre_feedback:
                ActivityJumpControl.getInstance(activity).gotoFeedBackActivity();
                break;
            case R.id.mycompre_mydriver:
                ActivityJumpControl.getInstance(activity).gotoMyDriCollActivity();
                break;
            case R.id.mycompre_guanyuwomen:
                ActivityJumpControl.getInstance(activity).gotoAbuotUsActivity();
                break;
            case R.id.mycompre_versionll:
                checkUpdate();
                break;
            case R.id.mycompre_exit:
                dialogdefault("温馨提示", "是否退出登录?", "退出", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logout is delegated to the running MainActivity. If that activity is not
                        // alive, confirming does nothing.
                        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                            mainActivity.exituser();
                            // Waits 600 ms before closing this screen, so exituser has time to run
                            // first.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                        }
                    }
                }, null);
                break;
        }
    }

    /**
     * Deletes the APK left by an earlier update, using the path saved under "download.path".
     * Missing paths and directories are skipped.
     */
    private void removeOldApk() {
        String download_path = FutileUtils.getValue(context, "download.path");
        File fileName = new File(download_path);
        LogUtil.showELog(TAG, "老APK的存储路径 =" + download_path);
        if (fileName.exists() && fileName.isFile()) {
            fileName.delete();
            LogUtil.showELog(TAG, "存储器内存在老APK，进行删除操作");
        }
    }

    @Override
    public void bindService(String apkUrl, String title, String appName) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_url", apkUrl);
        intent.putExtra("title", title);
        intent.putExtra("app_name", appName);
        // BIND_AUTO_CREATE starts the service if it is not running. The returned flag records
        // whether binding succeeded, and later unbind calls depend on it.
        isBindService = bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clears any old APK first, then posts the customer id, this build's version code and fixed
     * client fields to the update endpoint.
     */
    private void checkUpdate() {
        LogUtil.showELog(TAG, "检测更新");
        removeOldApk();
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("c_id", customer_id);
        params.addFormDataPart("version", Constants.VERSION_CODE);
        params.addFormDataPart("client", "android");
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.customer_check_update(), params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                LogUtil.showELog(TAG, "检测更新" + jsonresult);
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "检测更新>>>" + obj.toString());
                    // "pass" means a newer build exists. Only then are updateurl and
                    // currentversion read. Any other result reports that this is already the
                    // latest version.
                    if (obj.getString("result").equals("pass")) {
                        final String updateurl = obj.getString("updateurl");
                        final String currentversion = obj.getString("currentversion");
                        dialogdefault("温馨提示!", "发现新版本!", "去下载!", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String title = "快帮助手正在更新";
                                final String packagename = "com.kuaibangzhushou.client";
                                // Dots are turned into commas and then split, because String.split
                                // takes a regex in which "." would match every character.
                                String[] strs = packagename.replace(".", ",").split(",");
                                String filename = "com.kuaibangzhushou.client_v" + currentversion;
                                if (strs.length > 2) {
                                    // Reorders the package parts when there are more than two. For
                                    // "a.b.client" at version 3, strs[2] is "client", so the name
                                    // becomes "client_b_v3"; for "a.b.c" it becomes "b_c_v3".
                                    filename = (strs[2].equals("client") ? "client" : strs[1]) + "_" + (strs[2].equals("client") ? strs[1] : strs[2]) + "_v" + currentversion;
                                }
                                // The dialog is created before the download starts, so number_bar
                                // and updatedialog exist when progress arrives.
                                showupdatedialog(title);
                                VersionUpdate.checkVersion(MyCompreActivity.this, updateurl, title, filename);
                            }
                        }, null);
                    } else {
                        showMessage("已是最新版本!!");
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed. The user sees no message in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Any network or HTTP failure shows the same generic error string.
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection if the download is still running, since Android reports a leaked
        // ServiceConnection when an activity is destroyed while still bound.
        if (isBindService) {
            unbindService(conn);
            isBindService = false;
        }
    }

    /**
     * Builds a fresh progress dialog on each call and points number_bar at its bar. The dialog
     * cannot be cancelled by back or an outside touch, so it closes only from onComplete.
     */
    private void showupdatedialog(String title) {
        updatedialog = new Dialog(context, R.style.myDialog_style);
        updatedialog.setContentView(R.layout.dialog_update);
        updatedialog.setCancelable(false);
        updatedialog.setCanceledOnTouchOutside(false);
        number_bar = (NumberProgressBar) updatedialog.findViewById(R.id.number_bar);
        TextView progress_title = (TextView) updatedialog.findViewById(R.id.progress_title);
        progress_title.setText(title);
        updatedialog.show();
    }
}
