/*
 * Fragment version of the activity helpers: onCreateView inflates the layout only once and keeps
 * it, and each time the view is created it binds views with ButterKnife, initialises
 * text-to-speech and calls initDatas. onDestroy clears the alive flag, dismisses open dialogs and
 * removes the HTTP tasks filed under the per-instance key. Unlike the activity version, the
 * two-button dialog runs the caller's listener before it dismisses, and it has no colour,
 * cancel-flag or width options.
 */
package com.vellalor.client.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.vellalor.client.R;
import com.vellalor.client.geomap.TTSController;

/**
 * Fragment counterpart of BaseActivity. The alive flag is set true in
 * onCreateView, and the show methods run only while it is true.
 */
public abstract class BaseFragment extends Fragment implements MyHttpCycleContext {
    /**
     * Per-instance key returned by getHttpTaskKey and passed to removeTask in onDestroy.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    protected Activity activity;
    protected Context context;
    /**
     * Only the latest dialog of each kind is kept; a new one dismisses the previous one.
     */
    private Dialog loadingdialog = null, dialog;
    private Toast toast = null;
    /**
     * Cached across view recreation: inflated on the first onCreateView and returned again after
     * that.
     */
    private View contentView = null;
    private TTSController mTtsManager;
    private Unbinder unbinder;
    /**
     * Cleared only in onDestroy, so it stays true between onDestroyView and a later onCreateView.
     */
    private boolean alive = false;

    protected abstract int bindLayout();

    protected abstract void initDatas(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        alive = true;
        // Both fields point at the host activity, which the dialog, toast and keyboard helpers
        // use.
        context = getActivity();
        activity = getActivity();
        if (contentView == null) {
            contentView = inflater.inflate(bindLayout(), container, false);
        }
        mTtsManager = TTSController.getInstance(context);
        mTtsManager.init();
        // Binding is redone on each view creation and the Unbinder is kept for onDestroyView;
        // initDatas therefore runs once per view creation, not once per fragment.
        unbinder = ButterKnife.bind(this, contentView);
        initDatas(savedInstanceState);
        // contentView is set just above, so the superclass fallback applies only if inflation
        // produced null.
        return contentView != null ? contentView : super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, the same object stored in the context field.
        return getActivity();
    }

    /**
     * The cached view is detached from its old container first, because onCreateView returns it
     * again and a view that still has a parent cannot be added to another one; the bindings are
     * released afterwards.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) contentView.getParent()).removeView(contentView);
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on the show helpers do nothing.
        alive = false;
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

    /**
     * Requests focus now and, 200 ms later, shows the keyboard only if the view still has focus or
     * no view was given.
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
        // Works on the host activity's current focus and window.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // With no focused view the keyboard is toggled with SHOW_FORCED, and hiding does
            // nothing unless some view has focus.
            if (activity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 带提示的加载框
     */
    protected void showloading() {
        showloading("");
    }

    /**
     * 带提示的加载框
     */
    protected void showloading(String mess) {
        if (alive) {
            // Only one loading dialog at a time: any previous one is dismissed before the
            // reference is replaced.
            if (loadingdialog != null) {
                loadingdialog.dismiss();
            }
            loadingdialog = new Dialog(context, R.style.myDialog_style);
            loadingdialog.setContentView(R.layout.loading);
            loadingdialog.show();
            TextView loading_tv = (TextView) loadingdialog.findViewById(R.id.loading_tv);
            loading_tv.setText(mess);
            Window dialogWindow = loadingdialog.getWindow();
            assert dialogWindow != null;
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            // Outside touches do not close it.
            loadingdialog.setCanceledOnTouchOutside(false);

        }
    }

    /**
     * 关闭加载框
     */
    protected void dismissloading() {
        // Dismisses but keeps the reference, which onDestroy clears.
        if (alive) {
            if (loadingdialog != null) {
                loadingdialog.dismiss();
            }
        }
    }

    /**
     * 语音播报
     */
    protected void showtts(final String message) {
        if (alive) {
            // Speaks on a new thread per call, so the caller does not wait.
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
        if (alive) {
            // Cancels the previous toast so the newest message replaces it.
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
        // The title is set even when empty, and cannel must be non-null; an empty cannel hides the
        // cancel button, and the dialog keeps the default cancel behaviour and window size.
        if (alive) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new Dialog(context, R.style.myDialog_style);
            dialog.setContentView(R.layout.dialog_default);
            dialog.show();
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
            TextView btn_OK = (TextView) dialog.findViewById(R.id.btn_OK);
            TextView btn_Cannel = (TextView) dialog.findViewById(R.id.btn_Cannel);
            tv_title.setText(title);
            tv_message.setText(message);
            btn_OK.setText(ok);
            if (cannel.equals("")) {
                btn_Cannel.setVisibility(View.GONE);
            } else {
                btn_Cannel.setVisibility(View.VISIBLE);
                btn_Cannel.setText(cannel);
                // The caller's listener runs first, and the dialog is dismissed afterwards.
                btn_Cannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cannellistener != null) {
                            cannellistener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                });
            }
            btn_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oklistener != null) {
                        oklistener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
