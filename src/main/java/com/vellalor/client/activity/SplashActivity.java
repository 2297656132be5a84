/*
 * Shows a splash screen that fades the loading background in over two seconds, then opens the main
 * screen and finishes itself. When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, it
 * closes at once without animating, and the back button is ignored while it runs.
 */
package com.vellalor.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vellalor.client.R;
import com.vellalor.client.presenter.BaseActivity;
import com.vellalor.client.tools.ActivityJumpControl;
import com.vellalor.client.tools.FutileUtils;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.ll_loading_bg)
    LinearLayout llLoadingBg;
    /**
     * Only the end callback acts, so navigation waits for the fade to finish.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            gotoMainAct();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    private String customer_id = "";


    @Override
    protected int bindLayout() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        int intentFlags = getIntent().getFlags();
        // Set when the launch only brought an existing task forward, so this extra instance closes
        // instead of replaying the splash.
        if ((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            customer_id = FutileUtils.getValue(context, "customer_id");
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(2000);
            alphaAnimation.setAnimationListener(animationListener);
            llLoadingBg.startAnimation(alphaAnimation);
        }
    }

    /**
     * Left empty so back cannot interrupt the splash before navigation.
     */
    @Override
    public void onBackPressed() {

    }

    private void gotoMainAct() {
        ActivityJumpControl.getInstance(activity).gotoMainActivity();
        // Finishing after the jump keeps the splash off the back stack.
        finish();
    }
}
