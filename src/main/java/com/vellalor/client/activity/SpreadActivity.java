/*
 * Shows the customer's invite points and a QR code for their invite link. During setup it posts
 * the stored customer id, with app and company identifiers, to the invite endpoint. A pass reply
 * fills the points text and encodes invite_url as a QR bitmap of size 400; other replies show the
 * server's msg field.
 */
package com.vellalor.client.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

import zxing.encoding.EncodingHandler;

/**
 * 邀请好友
 */
public class SpreadActivity extends BaseActivity {
    private String customer_id = "";
    @BindView(R.id.spread_img)
    ImageView spreadImg;
    @BindView(R.id.spread_points)
    TextView spreadPoints;


    @Override
    protected int bindLayout() {
        return R.layout.spread_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The customer id comes from stored preferences and is sent as is, even when empty.
        customer_id = FutileUtils.getValue(context, "customer_id");
        getInviteinfo();
    }

    @OnClick(R.id.spread_back)
    public void onViewClicked(View view) {
        // Only the back view is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.spread_back:
                finish();
                break;
        }
    }

    private void getInviteinfo() {
        // Without a network the request is skipped and only an error message is shown; the views
        // keep their layout defaults.
        if (!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
        }else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id",customer_id);
            params.addFormDataPart("appname","快帮助手");//app标识
            params.addFormDataPart("company", Constants.ComPany);//公司标识
            HttpRequest.post(URLManager.getInviteinfo(), params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG,"推广神器>>"+obj.toString());
                        // Non-pass replies read their error text from the msg key, whereas the
                        // recharge endpoint uses message.
                        if (obj.getString("result").equals("pass")){
                            String invite_score = obj.getString("invite_score");
                            spreadPoints.setText("我的积分："+invite_score+"分");
                            String inviteUrl = obj.getString("invite_url");
                            // A QR encoding failure is caught separately, so the points text
                            // already set stays visible and no message is shown.
                            try {
                                Bitmap qrcodeBitmap = EncodingHandler.createQRCode(inviteUrl, 400);
                                spreadImg.setImageBitmap(qrcodeBitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        // A missing key or a malformed body in the reply lands here and shows the
                        // JSON error text.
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
                    // Hides the loading indicator opened in onStart, whether the request succeeded
                    // or failed.
                    dismissloading();
                }
            });
        }
    }
}
