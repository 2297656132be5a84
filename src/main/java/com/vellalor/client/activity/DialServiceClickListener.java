/*
 * Opens the phone dialer with the customer-service number from Constants already entered, starting
 * the intent from the PTFillInActivity it was given.
 */
package com.vellalor.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vellalor.client.tools.Constants;

/**
 * 电话客服按钮实现监听
 */

class DialServiceClickListener implements View.OnClickListener {
    final PTFillInActivity activity;

    DialServiceClickListener(PTFillInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL only shows the number; the user still has to place the call.
        Intent phoneIntent = new Intent(
                Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + Constants.DJ_kefuphone);
        phoneIntent.setData(data);
        activity.startActivity(phoneIntent);
    }
}
