/*
 * Collects a feedback message and an optional business category, then posts them to the feedback
 * endpoint. The text box filters its input and caps it at 120 characters, and a counter shows the
 * length after each edit. The three category buttons act as a single choice and store a code of 1
 * to 3 in type_choose. Submitting a blank message shows a dialog. Otherwise feedback() checks the
 * network, posts the form, and finishes the screen only after the success dialog is dismissed.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.client.R;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描  述: 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.feedback_textnum)
    TextView feedbackTextnum;//字数

    @BindView(R.id.relative_choose)
    RelativeLayout choose_rell;
    @BindView(R.id.choose_dj)
    TextView btn_choose_dj;
    @BindView(R.id.choose_pt)
    TextView btn_choose_pt;
    @BindView(R.id.choose_zc)
    TextView btn_choose_zc;

    /**
     * Read in initDatas from the value stored under "customer_id" and sent as c_id; stays empty
     * until then.
     */
    private String customer_id = "";
    /**
     * Sent as business_type. Choosing choose_dj, choose_pt or choose_zc sets it to 1, 2 or 3. If
     * the user never picks one, 0 is sent.
     */
    private int type_choose = 0;


    @Override
    protected int bindLayout() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        customer_id = FutileUtils.getValue(context, "customer_id");
        // The LengthFilter limit must stay equal to the "/120" denominator used by the counter in
        // afterTextChanged.
        editFeedback.setFilters(new InputFilter[]{FutileUtils.getFeedInput(), new InputFilter.LengthFilter(120)});//设置edittext不能输入表情//设置字数
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including deletions, so typing 37 characters shows
                // "37/120". The counter keeps its layout text until the first edit.
                feedbackTextnum.setText(editable.length() + "/120");
            }
        });
        showTitle();
    }

    @OnClick({R.id.feedback_back, R.id.feedback_yes, R.id.choose_dj, R.id.choose_pt, R.id.choose_zc})
    public void onViewClicked(View view) {
        // Every handled tap hides the soft keyboard first, whichever button it came from.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.choose_dj:
                // The code is set on every tap. The selected states are changed only when this
                // button is not already selected, so exactly one button stays highlighted.
                type_choose = 1;
                if (!btn_choose_dj.isSelected()) {
                    btn_choose_dj.setSelected(true);
                    btn_choose_pt.setSelected(false);
                    btn_choose_zc.setSelected(false);
                }
                break;
            case R.id.choose_pt:
                type_choose = 2;
                if (!btn_choose_pt.isSelected()) {
                    btn_choose_dj.setSelected(false);
                    btn_choose_pt.setSelected(true);
                    btn_choose_zc.setSelected(false);
                }
                break;
            case R.id.choose_zc:
                type_choose = 3;
                if (!btn_choose_zc.isSelected()) {
                    btn_choose_dj.setSelected(false);
                    btn_choose_pt.setSelected(false);
                    btn_choose_zc.setSelected(true);
                }
                break;
            case R.id.feedback_yes:
                // Trimming makes a message of only spaces count as empty, so it never reaches the
                // server.
                String fb = editFeedback.getText().toString().trim();
                if (fb.equals("")) {
                    dialogdefault("温馨提示", "内容不能为空!", "知道了", "", null, null);
                } else {
                    feedback(fb);
                }
                break;
        }
    }

    public void showTitle() {
    }


    private void feedback(String content) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("content", content);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            params.addFormDataPart("business_type", type_choose);
            HttpRequest.post(URLManager.getFeedback(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The loading indicator shown here is removed in onFinish.
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "意见反馈>>>" + obj.toString());
                        // Only a "result" of "pass" counts as success. A missing "result", or a
                        // missing "message" in the else branch, throws JSONException and shows the
                        // jsonerr text instead.
                        if (obj.getString("result").equals("pass")) {
                            dialogdefault("温馨提示", "反馈已提交,谢谢！", "知道了", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The screen closes only when the user presses the dialog
                                    // button, not as soon as the server accepts the feedback.
                                    finish();
                                }
                            }, null);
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


}
