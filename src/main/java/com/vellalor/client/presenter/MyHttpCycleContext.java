/*
 * Adds getContext to HttpCycleContext so that request holders also expose a Context.
 */
package com.vellalor.client.presenter;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface MyHttpCycleContext extends HttpCycleContext {
    Context getContext();
}
