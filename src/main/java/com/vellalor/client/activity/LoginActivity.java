/*
 * Signs a user in with a phone number and an SMS code, over a looping background video. initDatas
 * restores the last saved number, code and login state, attaches text watchers that enable the
 * get-code and login buttons, starts listening for incoming SMS, and registers for location
 * updates. A get-code tap passes checks and then calls getAccount, which starts a 60-second
 * TimeCount on success. A login tap, or a code arriving by SMS, runs the same checks and then
 * calls login, which saves the result and closes the screen. Both requests read gdlocation, so
 * every caller first makes sure it is not null.
 */
package com.vellalor.client.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.amap.api.location.AMapLocation;
import com.vellalor.client.R;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.presenter.LocationChangeListener;
import com.vellalor.client.presenter.MyApplication;
import com.vellalor.client.presenter.RequestPermissionsListener;
import com.vellalor.client.service.SmsContent;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.TimeUtils;
import com.vellalor.client.tools.URLManager;
import com.vellalor.client.view.CustomVideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_getyzm)
    TextView loginGetyzm;
    @BindView(R.id.login_yzm)
    EditText loginYzm;
    @BindView(R.id.login_lg)
    TextView loginLogin;

    @BindView(R.id.login_customvideo)
    CustomVideoView loginCustomvideo;
    @BindView(R.id.login_phone_clear)
    ImageView login_phone_clear;
    /**
     * Phone number saved by the last successful login, or empty if none. A get-code request for
     * this same number is refused.
     */
    private String account = "";
    /**
     * Stays null until the location listener fires or MainActivity has a fix. login and getAccount
     * dereference it without checking, so each caller checks it first.
     */
    private AMapLocation gdlocation = null;
    /**
     * Registered with MyApplication at the end of initDatas; each callback replaces the previous
     * fix.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            gdlocation = amapLocation;
        }
    };
    /**
     * Kept in step with the two input fields by the text watchers, so setviewvis can read them
     * without touching the views.
     */
    private String phone = "";
    private String yzm = "";

    @Override
    protected int bindLayout() {
        return R.layout.login_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        //获取登录的账号密码
        String customer_id = FutileUtils.getValue(context, "customer_id");//获取登录状态
        String password = FutileUtils.getValue(context, "password");//获取上次输入的验证码
        account = FutileUtils.getValue(context, "account");//获取上次输入的手机号
        // The code field takes only characters passed by the FutileUtils filter, and at most 6 of
        // them.
        loginYzm.setFilters(new InputFilter[]{FutileUtils.getEnglishNumberInput(), new InputFilter.LengthFilter(6)});
        // A saved customer_id means a login already succeeded, so the get-code button is hidden.
        if (!customer_id.equals("")) {
            loginGetyzm.setVisibility(View.GONE);
        } else {
            loginGetyzm.setVisibility(View.VISIBLE);
        }
        // Takes MainActivity's current location so a request can be sent before this screen's own
        // listener reports.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            gdlocation = mainActivity.getGeolocation();
        }

        // READ_SMS lets the SMS observer fill in the code. A refusal only shows a message, and
        // setup continues either way.
        permissionRequests(Manifest.permission.READ_SMS, new RequestPermissionsListener() {
            @Override
            public void PermissionRationale(boolean passRequestPermiss) {
                if (!passRequestPermiss) {
                    showMessage("自动获取短信已禁止!");
                }
            }
        });
        setsmslistener();
        //设置输入框输入监听
        loginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString();
                if (phone.length() > 0) {
                    login_phone_clear.setVisibility(View.VISIBLE);
                } else {
                    login_phone_clear.setVisibility(View.INVISIBLE);
                }

                // Only exactly 11 characters enable the get-code button. A 10-digit or 12-digit
                // entry leaves it disabled.
                if (phone.length() == 11) {
                    loginGetyzm.setEnabled(true);
                } else {
                    loginGetyzm.setEnabled(false);
                }
                setviewvis();
            }
        });
        loginYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                yzm = editable.toString();
                setviewvis();
            }
        });
        //设置上次输入的手机号及验证码
        loginPhone.setText(account);
        loginYzm.setText(password);

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The location listener is registered after the video starts, keyed by TAG plus the method
        // name.
        initVideo();
        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "initDatas");
    }

    /**
     * Plays a bundled resource, picked by its numeric id, through an android.resource URI. On each
     * completion the player is muted and restarted, so the video loops silently from the second
     * pass on.
     */
    private void initVideo() {
        loginCustomvideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131230721"));
        loginCustomvideo.start();
        loginCustomvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.start();
            }
        });
    }

    @Override
    protected void onRestart() {
        // onStop released playback, so the video is set up again before the activity becomes
        // visible.
        initVideo();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        loginCustomvideo.stopPlayback();
        super.onStop();
    }

    /**
     * Login is enabled only when the phone has 11 characters and the code is non-empty. For
     * example, 11 digits with an empty code keeps it disabled.
     */
    private void setviewvis() {
        if (phone.length() == 11 && !yzm.equals("")) {
            loginLogin.setEnabled(true);
        } else {
            loginLogin.setEnabled(false);
        }
    }

    @OnClick({R.id.login_back, R.id.login_lg, R.id.login_getyzm, R.id.login_phone_clear})
    public void onViewClicked(View view) {
        // Hides the keyboard before any of the buttons acts.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_phone_clear:
                loginPhone.setText("");
                break;
            case R.id.login_getyzm:
                // The permission is requested again on every tap, and the checks run inside the
                // callback whatever the answer.
                permissionRequests(Manifest.permission.READ_SMS, new RequestPermissionsListener() {
                    @Override
                    public void PermissionRationale(boolean passRequestPermiss) {
                        if (!passRequestPermiss) {
                            showMessage("自动获取短信已禁止!");
                        }
                        phone = loginPhone.getText().toString().trim();
                        if (!FutileUtils.contentisphone(phone)) {
                            showMessage(context.getResources().getString(R.string.phonehint1));
                        } else if (!account.equals("") && phone.equals(account)) {
                            showMessage("当前账号已登录");
                        } else if (gdlocation == null) {//判断是否已经定位
                            showMessage(context.getResources().getString(R.string.zzdwqsh));
                            if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                                MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                                gdlocation = mainActivity.getGeolocation();
                            }
                        } else {
                            getAccount(phone);
                        }
                    }
                });
                break;
            case R.id.login_lg://登录
                phone = loginPhone.getText().toString().trim();
                yzm = loginYzm.getText().toString().trim();
                // Checks run in order: phone format, then a non-empty code, then location. Only
                // the first failing check is reported.
                if (!phone.equals("12345678901") && !FutileUtils.contentisphone(phone)) {//测试号码不校验格式
                    showMessage(context.getResources().getString(R.string.phonehint1));
                } else if (yzm.equals("")) {
                    showMessage(context.getResources().getString(R.string.yzmhint1));
                } else if (gdlocation == null) {//判断是否已经定位
                    showMessage(context.getResources().getString(R.string.zzdwqsh));
                    if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                        MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                        gdlocation = mainActivity.getGeolocation();
                    }
                } else {
                    login(phone, yzm);
                }
                break;
        }
    }

    /**
     * @param phone     手机号
     * @param smscode   短信验证码
     */
    private void login(final String phone, final String smscode) {
        // Nothing is posted without a network. The form carries the phone, the code, the current
        // coordinates, device info and fixed client fields.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("phoneno", phone);
            params.addFormDataPart("smscode", smscode);
            params.addFormDataPart("latitude", gdlocation.getLatitude() + "");
            params.addFormDataPart("longitude", gdlocation.getLongitude() + "");
            params.addFormDataPart("device_info", FutileUtils.getDevice_info(context));
            params.addFormDataPart("requset", "requestsmscode");
            params.addFormDataPart("client", "android");
            params.addFormDataPart("version_number", Constants.VERSION_NAME);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);//分公司

            // onStart and onFinish show and hide the loading indicator around the request, whether
            // it succeeds or fails.
            HttpRequest.post(URLManager.getLogin(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "登录>>" + obj.toString());
                        String result = obj.getString("result");
                        // Only the result "pass" counts as a login. Any other value shows the
                        // server's message, and a missing key throws JSONException, which shows
                        // the generic JSON error.
                        if (result.equals("pass")) {
                            String user_id = obj.getString("customer_id");
                            // These keys are the ones initDatas reads back on the next launch.
                            // Saving customer_id is what hides the get-code button next time.
                            FutileUtils.saveValue(context, "account", phone);//保存登录账号
                            FutileUtils.saveValue(context, "password", smscode);//保存登录的验证码
                            FutileUtils.saveValue(context, "customer_id", user_id);//保存登录的customer_id
                            FutileUtils.saveValue(context, "json", jsonresult);
                            // Closing the screen is the only success signal; no result is set for
                            // the caller.
                            finish();
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * 获取验证码
     * @param phone 手机号
     */
    private void getAccount(final String phone) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The same time string is sent as time and hashed as token, so the server can
            // recompute the token from the request alone.
            String nowtime = TimeUtils.getnowtimedata();

            RequestParams params = new RequestParams(this);
            params.addFormDataPart("phoneno", phone);//手机号
            params.addFormDataPart("latitude", gdlocation.getLatitude() + "");//定位经纬度
            params.addFormDataPart("longitude", gdlocation.getLongitude() + "");
            params.addFormDataPart("requset", "requestsmscode");//请求方式
            params.addFormDataPart("client", "android");//运行平台
            // Unlike login, this request sends a fixed version "1.0" plus the time and token pair.
            params.addFormDataPart("version", "1.0");//版本号
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);//分公司
            params.addFormDataPart("time", nowtime);//获取当前时间
            params.addFormDataPart("token", FutileUtils.md5(nowtime));//md5加密

            HttpRequest.post(URLManager.getAccount(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "获取验证码>>"+jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        String result = obj.getString("result");
                        if (result.equals("pass")) {
                            // Counts down from 60000 ms, ticking every 1000 ms. The button stays
                            // disabled until onFinish re-enables it.
                            timeCount = new TimeCount(60000, 1000);    //60秒倒计时
                            timeCount.start();
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        showMessage(getResources().getString(R.string.jsonerr));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * 倒计时类
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            // After the countdown the button reads as a resend option and can be tapped again.
            loginGetyzm.setEnabled(true);
            loginGetyzm.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            loginGetyzm.setEnabled(false);
            // Integer division truncates the remaining time, so 59400 ms shows "59s后重发" and the
            // last tick shows 0 or 1 second.
            loginGetyzm.setText(millisUntilFinished / 1000 + "s后重发");
        }
    }


    /**
     * 短信监听
     */
    private SmsContent smsContent;
    /**
     * Set only after a successful code request; onDestroy cancels it if it exists.
     */
    private TimeCount timeCount;

    /**
     * SmsContent is given the activity, a handler and the value 4. It reports a code by sending
     * message 1 with the text in obj.
     */
    private void setsmslistener() {
        smsContent = new SmsContent(activity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The received text goes into the code field, then both fields are read
                        // back trimmed. The same checks as the login button follow, so a valid SMS
                        // logs in with no tap.
                        String smsBody = msg.obj.toString();
                        LogUtil.showELog(TAG, "smsBody received, length = " + smsBody.length());
                        loginYzm.setText(smsBody);
                        String phone = loginPhone.getText().toString().trim();
                        String yzm = loginYzm.getText().toString().trim();
                        if (!phone.equals("12345678901") && !FutileUtils.contentisphone(phone)) {
                            showMessage(context.getResources().getString(R.string.phonehint1));
                        } else if (yzm.equals("")) {
                            showMessage(context.getResources().getString(R.string.yzmhint1));
                        } else if (gdlocation == null) {//判断是否已经定位
                            showMessage(context.getResources().getString(R.string.zzdwqsh));
                            if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                                MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                                gdlocation = mainActivity.getGeolocation();
                            }
                        } else {
                            login(phone, yzm);
                        }
                        break;
                }
            }
        }, 4);
        //注册内容观察者
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from updating the button after the
        // activity is gone.
        super.onDestroy();
        //解除注册监听
        getContentResolver().unregisterContentObserver(smsContent);
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
