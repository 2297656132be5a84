/*
 * Lets the banner library load each slide through Picasso; path must be a String, because it is
 * cast before loading and any other type throws ClassCastException.
 */
package com.vellalor.client.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 广告轮播图的图片加载：path 是广告图片地址（SlidesAD.getImg()），用 Picasso 载入。
 */
public class PicassoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Picasso.with(context).load((String) path).into(imageView);
    }
}
