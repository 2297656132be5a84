/*
 * Inflates small item views whose text pairs a grey label with darker content, formatted as HTML
 * so each part gets its own colour. One shared instance holds the Context used for inflation. The
 * builders without colour arguments fill in default colours and delegate to the versions that take
 * colours.
 */
package com.vellalor.client.tools;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vellalor.client.R;

public class UtilsforView {
    private  static UtilsforView utilsforView=null;
    private Context context=null;

    /**
     * Public, so code can build an instance with any Context and bypass getInstance and its switch
     * to the application context.
     */
    public UtilsforView(Context context) {
        this.context=context;
    }
    public static UtilsforView getInstance(Context context){
        if (utilsforView==null){
            utilsforView=new UtilsforView(context.getApplicationContext());
        }else{
            // On later calls the stored context is replaced by the caller's application context,
            // so the latest caller's one is used.
            utilsforView.context=context.getApplicationContext();
        }
        return utilsforView;
    }
    /**
     * 获取item布局
     * @param tip 布局第一部分
     * @param content 布局第二部分
     * @return
     */
    public View upitemtvforhtml_onetv(String tip,String content){

        String tipcolor="#b2b2b2";
        String contentcolor="#4a4a4a";
        return upitemtvforhtml_onetv(tip, content, tipcolor, contentcolor);
    }
    public View upitemtvforhtml_twotv(String tip1,String content1,String tip2,String content2){

        String tipcolor="#b2b2b2";
        String contentcolor="#4a4a4a";
        return upitemtvforhtml_twotv(tip1, content1,tip2,content2, tipcolor, contentcolor);
    }
    public View upitemtvforhtml_onetv(String tip,String content,String tipcolor,String contentcolor){

        // Inflated with a null parent, so the returned view is not attached to any container.
        View item_view= LayoutInflater.from(context).inflate(R.layout.item_view_onetv, null);
        TextView tvcontent = (TextView) item_view.findViewById(R.id.item_view_onetv);
        // tip and content are inserted unescaped, so any markup in them is parsed as well. For
        // example, tip Price and content 20 show as Price, a non-breaking space, then 20, each in
        // its own colour.
        tvcontent.setText(Html.fromHtml("<font color='" + tipcolor + "'>" + tip + "</font>&nbsp;<font color='" + contentcolor + "'>" + content + "</font>"));
        return item_view;
    }
    public View upitemtvforhtml_twotv(String tip1,String content1,String tip2,String content2,String tipcolor,String contentcolor){

        View item_view= LayoutInflater.from(context).inflate(R.layout.item_view_twotv, null);
        TextView tvtip= (TextView) item_view.findViewById(R.id.item_view_tvtip);
        TextView tvcontent = (TextView) item_view.findViewById(R.id.item_view_tvcontent);
        // Both TextViews use the same tipcolor and contentcolor pair, each showing its own tip and
        // content.
        tvtip.setText(Html.fromHtml("<font color='" + tipcolor + "'>" + tip1 + "</font>&nbsp;<font color='" + contentcolor + "'>" + content1 + "</font>"));
        tvcontent.setText(Html.fromHtml("<font color='" + tipcolor + "'>" + tip2 + "</font>&nbsp;<font color='" + contentcolor + "'>" + content2 + "</font>"));
        return item_view;
    }
}
