/*
 * Shows one announcement received as JSON in the "messagedet" extra and records it as read. Its id
 * is appended to the comma-delimited "readmessageId" string in storage, which the list screen
 * checks with ",id,". When the id is all digits, it also cancels the system notification posted
 * under that number. The title, time and content are then filled in, and the image is loaded with
 * Picasso only when a usable URL is present.
 */
package com.vellalor.client.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.vellalor.client.R;
import com.vellalor.client.entity.MyAnnouncement;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.FutileUtils;
import com.squareup.picasso.Picasso;

public class SysMessDetActivity extends BaseActivity {
    @BindView(R.id.messdet_picture)
    ImageView messdetPicture;

    @BindView(R.id.messdet_title)
    TextView messdetTitle;

    @BindView(R.id.messdet_time)
    TextView messdetTime;


    @BindView(R.id.messdet_content)
    TextView messdetContent;

    @Override
    protected int bindLayout() {
        return R.layout.sysmessdet_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        String readmessageId = FutileUtils.getValue(context, "readmessageId");
        String messagedet = getIntent().getStringExtra("messagedet");
        MyAnnouncement announcement = JSON.parseObject(messagedet, MyAnnouncement.class);
        String announ_id = announcement.getId();
        // The id is appended only if absent. Starting from "" with id "7", mess becomes "7," and
        // then ",7,"; adding id "9" gives ",7,9,". The leading and trailing commas keep the list
        // screen's ",id," test exact.
        if (!readmessageId.contains("," + announ_id + ",")) {
            String mess = readmessageId + announ_id + ",";
            if (readmessageId.equals("")) {
                mess = "," + mess;
            }
            FutileUtils.saveValue(context, "readmessageId", mess);
        }


        // Non-numeric ids skip this step, which avoids the NumberFormatException parseInt would
        // throw.
        if (FutileUtils.contentisintegerNumer(announ_id)) {
            int notifyid = Integer.parseInt(announ_id);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notifyid);
        }


        messdetTitle.setText(announcement.getTitle());
        messdetTime.setText(announcement.getCreated_at());
        messdetContent.setText(announcement.getContent());


        // No image is shown when the value is null, empty, or the literal text "null". Otherwise
        // Picasso loads it and falls back to the launcher icon on error.
        if (announcement.getImg() == null || announcement.getImg().equals("") || announcement.getImg().equals("null")) {
            messdetPicture.setVisibility(View.GONE);

        } else {
            messdetPicture.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(announcement.getImg())
                    .error(R.mipmap.ic_launcher)
                    .into(messdetPicture);
        }

    }


    @OnClick({R.id.messdet_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.messdet_back:
                finish();
                break;
        }
    }


}
