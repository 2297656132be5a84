/*
 * Shows announcements fetched from the server as a list, greys out the ones already opened, and
 * starts a detail screen when a row is tapped. initDatas reads the stored "notifications" value
 * and the "cityname" extra, then creatAdapter attaches an empty adapter and calls
 * getNotifications, which POSTs both values. On a "pass" reply the parsed list is reversed and
 * handed to the adapter. Read state is the stored comma-delimited "readmessageId" string, which
 * SysMessDetActivity extends. It is re-read for every row, so the notifyDataSetChanged in onResume
 * is what greys out rows opened since the last draw.
 */
package com.vellalor.client.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.adapter.MyBaseAdapter;
import com.vellalor.client.entity.MyAnnouncement;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.Constants;
import com.vellalor.client.tools.FutileUtils;
import com.vellalor.client.tools.LogUtil;
import com.vellalor.client.tools.NetworkUtil;
import com.vellalor.client.tools.URLManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMessActivity extends BaseActivity {

    @BindView(R.id.sysmess_list)
    ListView sysmessList;
    private String notifications = "";
    private String cityname = "";
    private MyBaseAdapter<MyAnnouncement> adapter;
    private List<MyAnnouncement> list = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.sysmess_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // When the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance closes
        // before any field is read or any request is sent, and adapter stays null.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // This stored value is sent unchanged as the "notification_ids" form field.
        notifications = FutileUtils.getValue(context, "notifications");
        cityname = getIntent().getStringExtra("cityname");
        // Must run after notifications and cityname are set, because creatAdapter ends by posting
        // both of them.
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The size check also keeps adapter from being used while null: if initDatas returned
        // early, list is still the empty starting ArrayList.
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.sysmess_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sysmess_back:
                finish();
                break;
        }
    }


    private void creatAdapter() {
        // Each call to initialData fills one recycled row view for the announcement at position.
        adapter = new MyBaseAdapter<MyAnnouncement>(this, R.layout.sysmess_activity_item, list) {
            @Override
            protected void initialData(final int position, View converView, ViewGroup viewgroup) {

                LinearLayout message_ll = (LinearLayout) converView.findViewById(R.id.message_ll);
                final TextView message_type = (TextView) converView.findViewById(R.id.message_type);
                final TextView message_content = (TextView) converView.findViewById(R.id.message_content);
                final TextView message_title = (TextView) converView.findViewById(R.id.message_title);
                final TextView message_time = (TextView) converView.findViewById(R.id.message_time);

                final MyAnnouncement message = getItem(position);
                // The whole announcement is serialized to a JSON string so it can travel to the
                // detail screen as a single string.
                final String messagedet = JSON.toJSONString(message);
                String message_id = message.getId();
                // Read per row on every bind rather than cached, so ids saved on the detail screen
                // show up on the next redraw.
                String readmessageId = FutileUtils.getValue(SysMessActivity.this.context, "readmessageId");
                // The commas stop partial matches: with a stored ",3,12,", id "12" finds ",12,"
                // and is read, but id "2" looks for ",2," and is not.
                boolean is_readed = readmessageId.contains("," + message_id + ",");
                message_time.setText(message.getCreated_at());
                message_title.setText(message.getTitle());
                message_content.setText(message.getContent());
                message_type.setText(message.getType());
                // Read rows use the light grey for both title and time; unread rows use the dark
                // grey.
                if (is_readed) {
                    message_title.setTextColor(Color.parseColor("#B9BABA"));
                } else {
                    message_title.setTextColor(Color.parseColor("#3b3b3b"));
                }

                if (is_readed) {
                    message_time.setTextColor(Color.parseColor("#B9BABA"));
                } else {
                    message_time.setTextColor(Color.parseColor("#3b3b3b"));
                }
                message_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityJumpControl.getInstance(SysMessActivity.this.activity).gotoMessageDetailsActivity(messagedet);
                    }
                });
            }
        };
        sysmessList.setAdapter(adapter);
        // Called only after setAdapter, so the success callback always has an attached adapter to
        // update.
        getNotifications();
    }


    private void getNotifications() {


        // When offline, only the error text is shown and no request is made, so the list stays
        // empty.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("branch_name", cityname);
            params.addFormDataPart("notification_ids", notifications);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            LogUtil.showELog(TAG, "URL>>>" + URLManager.getNotifications());
            HttpRequest.post(URLManager.getNotifications(), params, new
                    BaseHttpRequestCallback<String>() {
                        @Override
                        public void onStart() {
                            // onStart shows the loading indicator and onFinish hides it, on both
                            // the success and failure paths.
                            showloading();
                        }

                        @Override
                        protected void onSuccess(String jsonresult) {
                            try {
                                LogUtil.showELog(TAG, "获取公告>>" + jsonresult);
                                JSONObject obj = new JSONObject(jsonresult);
                                LogUtil.showELog(TAG, "获取公告>>" + obj.toString());
                                // Only a "pass" result is parsed. Any other result shows the
                                // server's "msg" text. A missing key throws JSONException and ends
                                // in the jsonerr message.
                                if (obj.getString("result").equals("pass")) {
                                    String messages = obj.getString("notifications");
                                    // Replaces the list field with a newly parsed list and
                                    // reverses it in place, so server order [A, B, C] is displayed
                                    // as C, B, A.
                                    list = JSON.parseArray(messages, MyAnnouncement.class);
                                    Collections.reverse(list);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    String message = obj.getString("msg");
                                    showMessage(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessage(getResources().getString(R.string.jsonerr));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // Every transport failure shows the same generic network error,
                            // whatever the errorCode.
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
