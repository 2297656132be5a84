/*
 * Shows three price-table entries. Tapping an entry row opens the price list screen for one
 * service code, "dj", "pt" or "zc", and the back control closes the screen. The annotated fields
 * must be bound before initDatas runs.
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

public class PriceListSubActivity extends BaseActivity {


    @BindView(R.id.wdprice_djjgb)
    TextView wdpriceDjjgb;
    @BindView(R.id.wdprice_djjgbll)
    LinearLayout wdpriceDjjgbll;
    @BindView(R.id.wdprice_ptjgb)
    TextView wdpricePtjgb;
    @BindView(R.id.wdprice_ptjgbline)
    TextView wdpricePtjgbline;
    @BindView(R.id.wdprice_ptjgbll)
    LinearLayout wdpricePtjgbll;
    @BindView(R.id.wdprice_zcjgb)
    TextView wdpriceZcjgb;
    @BindView(R.id.wdprice_zcjgbline)
    TextView wdpriceZcjgbline;
    @BindView(R.id.wdprice_zcjgbll)
    LinearLayout wdpriceZcjgbll;

    @Override
    protected int bindLayout() {
        // The layout must contain every id annotated in this class plus wdprice_back, which is
        // bound only as a click target.
        return R.layout.pricelistsub_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Sets each title and makes every row and separator visible, so all three tables appear
        // whatever visibility the layout declares.
        wdpriceDjjgb.setText("代驾价格表");
        wdpriceDjjgbll.setVisibility(View.VISIBLE);
        wdpricePtjgb.setText("跑腿价格表");
        wdpricePtjgbline.setVisibility(View.VISIBLE);
        wdpricePtjgbll.setVisibility(View.VISIBLE);
        wdpriceZcjgb.setText("专车价格表");
        wdpriceZcjgbll.setVisibility(View.VISIBLE);
        wdpriceZcjgbline.setVisibility(View.VISIBLE);
    }



    @OnClick({R.id.wdprice_back, R.id.wdprice_djjgbll, R.id.wdprice_ptjgbll, R.id.wdprice_zcjgbll})
    public void onViewClicked(View view) {
        // Each row id maps to its own code for gotoPriceListActivity; an id not listed here falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.wdprice_back:
                finish();
                break;
            case R.id.wdprice_djjgbll:
                ActivityJumpControl.getInstance(activity).gotoPriceListActivity("dj");
                break;
            case R.id.wdprice_ptjgbll:
                ActivityJumpControl.getInstance(activity).gotoPriceListActivity("pt");
                break;
            case R.id.wdprice_zcjgbll:
                ActivityJumpControl.getInstance(activity).gotoPriceListActivity("zc");
                break;
        }
    }



}
