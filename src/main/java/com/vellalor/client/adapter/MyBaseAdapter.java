/*
 * Feeds a ListView from a list the caller owns. The count and items come straight from that list,
 * and each row's id is its position. getView reuses a recycled row when one is offered, then has
 * the subclass fill it through initialData. Since the list object is shared, changes made through
 * getList, removeAll or by the caller show up in the next getCount, but the ListView redraws only
 * after notifyDataSetChanged.
 */
package com.vellalor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：持有调用方传入的list（同一个对象），行布局只在没有可复用的行时才加载，
 * 子类在initialData里给一行填数据。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int itemLayoutRes;
    private List<T> list;

    public MyBaseAdapter(Context context, int itemLayoutRes, List<T> list) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.list = list;
    }

    /**
     * 给一行填数据，convertView 已是 itemLayoutRes 的布局（可能是复用的行）
     */
    protected abstract void initialData(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // A null list reads as empty; getItem has no such guard, so call it only with positions
        // below getCount.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are inserted or removed and do not
        // identify an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row's XML layout params apply while
            // leaving the ListView to add the row itself.
            convertView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        }
        initialData(position, convertView, parent);
        return convertView;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * 换成新的list（不刷新，调用方自己notifyDataSetChanged）
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * 清空当前持有的list（原对象上清空）
     */
    public void removeAll() {
        if (list != null) {
            list.clear();
        }
    }
}
