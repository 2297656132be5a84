/*
 * Base for the app's activities: onCreate registers the activity with ActivityJumpControl,
 * inflates the subclass layout from bindLayout, binds views, prepares text-to-speech and then
 * hands control to initDatas. Helpers for the loading dialog, the two-button dialog, toasts and
 * speech first check isDestroyedCompatible, so they do nothing once the activity is gone, and
 * onDestroy dismisses whatever they left open. A single permission request passes through
 * permissionRequests and onRequestPermissionsResult, which share the stored listener and request
 * code 1. HTTP tasks are grouped under a per-instance key so they can be dropped together on
 * destroy.
 */
package com.vellalor.client.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.vellalor.client.R;
import com.vellalor.client.geomap.TTSController;
import com.vellalor.client.tools.ActivityJumpControl;

public abstract class BaseActivity extends FragmentActivity implements MyHttpCycleContext {
    /**
     * Unique per instance through hashCode; getHttpTaskKey hands it out and onDestroy passes it to
     * removeTask, so this activity's requests are removed as a group.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    protected Activity activity;
    protected Context context;
    /**
     * Each field keeps only the latest dialog of its kind; showing a new one dismisses the old one
     * before the reference is replaced.
     */
    private Dialog loadingdialog = null, dialog;
    private Toast toast = null;
    private TTSController mTtsManager;
    protected String TAG = "BaseActivity";
    /**
     * Set in onDestroy; isDestroyedCompatible reads it only on API levels below 17, where the
     * framework's isDestroyed is not available.
     */
    private boolean destroyed = false;

    protected abstract int bindLayout();

    protected abstract void initDatas(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityJumpControl.addActivity(this, getClass());
        context = this;
        activity = this;
        // Runs after activity is assigned, so the log tag becomes the concrete subclass's simple
        // name rather than BaseActivity.
        TAG = activity.getClass().getSimpleName();

        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // by the inflater.
        View view = LayoutInflater.from(getApplicationContext()).inflate(bindLayout(), null);

        setContentView(view);
        // Must follow setContentView, because ButterKnife.bind looks up the annotated views in the
        // content already set; initDatas then runs with the views bound and the TTS controller
        // initialised.
        befDatasset();
        initDatas(savedInstanceState);
    }

    /**
     * Setup shared by every subclass between setting the layout and loading data: it gets and
     * initialises the TTSController singleton that showtts uses, binds the views and switches the
     * status bar to light mode.
     */
    private void befDatasset() {
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        ButterKnife.bind(this);
        StatusBarCompat.StatusBarLightMode(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On API levels below 17 this flag is what makes the later show calls no-ops.
        destroyed = true;
        ActivityJumpControl.removeActivity(this);
        // The toast and both dialogs are released here so they do not outlive the window, and the
        // HTTP tasks registered under this activity's key are removed.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (loadingdialog != null) {
            loadingdialog.dismiss();
            loadingdialog = null;
        }
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Guard for the dialog, toast and speech helpers: API 17 and later ask the framework's
     * isDestroyed, while older versions fall back to the local flag or isFinishing, so there a
     * finishing activity also counts as gone.
     */
    protected boolean isDestroyedCompatible() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    /**
     * Holds only the most recent listener, so a second request started before the first one is
     * answered replaces it, and the first caller is never told the result.
     */
    private RequestPermissionsListener onPermissionListener;

    /**
     * 权限申请
     */
    protected void permissionRequests(String permission, RequestPermissionsListener onBooleanListener) {
        // Stored first because the system's answer arrives later in onRequestPermissionsResult;
        // the listener is called below without a null check, so it must not be null.
        this.onPermissionListener = onBooleanListener;
        if (ContextCompat.checkSelfPermission(getContext(),
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            // If the user denied before and the system suggests a rationale, the listener gets
            // false at once and no dialog is requested; otherwise the system dialog is requested
            // with request code 1.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission)) {
                onPermissionListener.PermissionRationale(false);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            }
        } else {
            // The permission is already held, so true is reported synchronously without asking.
            onPermissionListener.PermissionRationale(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 with at least one result is handled here, and only the first result
        // is read, matching the single permission that was asked for; an empty result array, as
        // when the request is interrupted, and any other code go to the superclass.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (onPermissionListener != null) {
                    onPermissionListener.PermissionRationale(true);
                }
            } else {
                if (onPermissionListener != null) {
                    onPermissionListener.PermissionRationale(false);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Kept in its own method so the API 17 call is reached only behind the version check in
     * isDestroyedCompatible.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * Focuses the view at once, then after 200 ms shows the keyboard only if that view still has
     * focus, or unconditionally when view is null.
     */
    protected void showKeyboardDelayed(final View view) {
        if (view != null) {
            view.requestFocus();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view == null || view.isFocused()) {
                    showKeyboard(true);
                }
            }
        }, 200);
    }

    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // With nothing focused there is no view to attach input to, so the keyboard is toggled
            // with SHOW_FORCED; otherwise it is shown for the focused view, and hiding does
            // nothing when no view has focus.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 带提示的加载框
     */
    protected void showloading() {
        // Same loading dialog with an empty message.
        showloading("");
    }

    /**
     * 带提示的加载框
     */
    protected void showloading(String mess) {
        if (!isDestroyedCompatible()) {
            // Dismisses any loading dialog still showing, so only one is ever on screen.
            if (loadingdialog != null) {
                loadingdialog.dismiss();
            }
            loadingdialog = new Dialog(context, R.style.myDialog_style);
            loadingdialog.setContentView(R.layout.loading);
            // The text view is looked up after show, once the content is in place; the window
            // attributes are read and written back with only the gravity set to centre.
            loadingdialog.show();
            TextView loading_tv = (TextView) loadingdialog.findViewById(R.id.loading_tv);
            loading_tv.setText(mess);
            Window dialogWindow = loadingdialog.getWindow();
            assert dialogWindow != null;
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            // Outside touches do not close it; dismissloading or onDestroy does.
            loadingdialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 关闭加载框
     */
    protected void dismissloading() {
        // Dismisses the dialog but keeps the reference, which onDestroy clears later.
        if (!isDestroyedCompatible()) {
            if (loadingdialog != null) {
                loadingdialog.dismiss();
            }
        }
    }

    /**
     * 语音播报
     */
    protected void showtts(final String message) {
        if (!isDestroyedCompatible()) {
            // Each call speaks on a new thread, so the caller does not wait; mTtsManager is ready
            // because befDatasset runs in onCreate.
            new Thread() {
                @Override
                public void run() {
                    mTtsManager.startSpeaking(message);
                }
            }.start();
        }
    }

    /**
     * 吐司
     */
    protected void showMessage(String content) {
        if (!isDestroyedCompatible()) {
            // Cancels the previous toast so a burst of messages shows only the newest one instead
            // of queuing them all.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 带确定按钮的弹窗
     */
    protected void dialogdefault(String title, String message, String ok, String cannel, View.OnClickListener oklistener, View.OnClickListener cannellistener) {
        // Defaults to a dialog that neither Back nor an outside touch can cancel.
        dialogdefault(title, message, ok, cannel, oklistener, cannellistener, false);
    }

    /**
     * 带确定按钮的弹窗
     *
     * @param flag           是否可取消弹窗
     */
    protected void dialogdefault(String title, String message, String ok, String cannel, View.OnClickListener oklistener, View.OnClickListener cannellistener, boolean flag) {
        // Passes 0 for both colours, which leaves the button colours from the layout.
        dialogdefault(title, message, ok, cannel, oklistener, cannellistener, 0, 0, flag);
    }

    /**
     * Closes the current two-button dialog if there is one; the reference stays until onDestroy.
     */
    protected void dismissdefaultdialog() {
        if (!isDestroyedCompatible()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 带确定按钮的弹窗
     */
    protected void dialogdefault(String title, String message, String ok, String cannel, View.OnClickListener oklistener, View.OnClickListener cannellistener, @ColorInt int okcolor, @ColorInt int cancolor, boolean flag) {
        if (!isDestroyedCompatible()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new Dialog(context, R.style.myDialog_style);
            dialog.setContentView(R.layout.dialog_default);
            // flag governs both Back cancellation and outside-touch cancellation.
            dialog.setCancelable(flag);
            dialog.setCanceledOnTouchOutside(flag);
            dialog.show();
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
            TextView btn_OK = (TextView) dialog.findViewById(R.id.btn_OK);
            TextView btn_Cannel = (TextView) dialog.findViewById(R.id.btn_Cannel);
            // title and cannel must be non-null because equals is called on them; an empty title
            // hides the title row, and an empty cannel hides the cancel button, giving a
            // one-button dialog.
            if (title.equals("")) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(title);
            }
            tv_message.setText(message);
            if (cannel.equals("")) {
                btn_Cannel.setVisibility(View.GONE);
            } else {
                btn_Cannel.setVisibility(View.VISIBLE);
                btn_Cannel.setText(cannel);
                // 0 means keep the layout's colour, so a colour value of 0 (fully transparent)
                // cannot be chosen through this parameter.
                if (cancolor != 0) {
                    btn_Cannel.setTextColor(cancolor);
                }
                btn_Cannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the caller's listener runs, so a dialog the
                        // listener opens is not dismissed by this click.
                        dialog.dismiss();
                        if (cannellistener != null) {
                            cannellistener.onClick(v);
                        }
                    }
                });
            }
            btn_OK.setText(ok);
            if (okcolor != 0) {
                btn_OK.setTextColor(okcolor);
            }
            btn_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (oklistener != null) {
                        oklistener.onClick(v);
                    }
                }
            });
            Window dialogWindow = dialog.getWindow();
            WindowManager windowManager = getWindowManager();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            assert dialogWindow != null;
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 80% of the display width, truncated to int; for example, a 1080-pixel-wide
            // display gives 864.
            lp.width = (int) (defaultDisplay.getWidth() * 0.8);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);

        }
    }

}
