/*
 * Shows a menu of three order-history sections and opens the history list for whichever section is
 * tapped, passing the code "dj", "pt" or "zc"; a back control closes the screen.
 */
package com.vellalor.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalor.client.R;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;

public class HistoryOrdSubActivity extends BaseActivity {
    @BindView(R.id.wddd_djddll)
    LinearLayout wdddDjddll;
    @BindView(R.id.wddd_ptddline)
    TextView wdddPtddline;
    @BindView(R.id.wddd_ptddll)
    LinearLayout wdddPtddll;
    @BindView(R.id.wddd_zcddline)
    TextView wdddZcddline;
    @BindView(R.id.wddd_zcddll)
    LinearLayout wdddZcddll;

    /**
     * Returns the layout resource this screen uses to BaseActivity.
     */
    @Override
    protected int bindLayout() {
        return R.layout.historyordsub_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Every section starts out visible.
        wdddDjddll.setVisibility(View.VISIBLE);
        wdddPtddline.setVisibility(View.VISIBLE);
        wdddPtddll.setVisibility(View.VISIBLE);
        wdddZcddll.setVisibility(View.VISIBLE);
        wdddZcddline.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.wddd_back, R.id.wddd_djddll, R.id.wddd_ptddll, R.id.wddd_zcddll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wddd_back:
                finish();
                break;
            case R.id.wddd_djddll:
                // Each section passes its own code to the same jump helper, obtained with this
                // screen's activity reference.
                ActivityJumpControl.getInstance(activity).gotoHistoryOrdActivity("dj");

                break;
            case R.id.wddd_ptddll:
                ActivityJumpControl.getInstance(activity).gotoHistoryOrdActivity("pt");
                break;
            case R.id.wddd_zcddll:
                ActivityJumpControl.getInstance(activity).gotoHistoryOrdActivity("zc");
                break;
        }
    }
}
