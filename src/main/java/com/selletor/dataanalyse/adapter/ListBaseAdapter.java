/*
 * Keeps a list of items for an Android BaseAdapter and calls notifyDataSetChanged after each
 * change through its methods. Subclasses build each row in getView using getItem and
 * getInflateView. Positions double as item ids, so an id changes when items before it are added or
 * removed.
 */
package com.selletor.dataanalyse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<T> lists;

    public ListBaseAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list starts empty, so getCount is 0 until items are added; only the constructor and
        // setList assign lists, both with a non-null list, so the null checks below never fire.
        this.lists = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addItem(T item)
    {
        if (lists == null)
            lists = new ArrayList<>();
        // A null item is ignored and triggers no notification.
        if (item != null)
        {
            lists.add(item);
            notifyDataSetChanged();
        }
    }

    public void addList(List<T> list)
    {
        if (lists == null)
            lists = new ArrayList<>();
        // A null list is ignored in the same way.
        if (list != null)
        {
            lists.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear()
    {
        if (lists != null)
        {
            lists.clear();
            notifyDataSetChanged();
        }
    }

    protected Context getContext()
    {
        return this.context;
    }

    @Override
    public int getCount()
    {
        return this.lists == null ? 0 : this.lists.size();
    }

    protected View getInflateView(int layoutId)
    {
        // The view is inflated with no parent, so the root's layout_ attributes are not applied
        // from the layout file.
        return this.inflater.inflate(layoutId, null);
    }

    @Override
    public T getItem(int position)
    {
        // There is no bounds check: a position outside 0..getCount()-1 throws
        // IndexOutOfBoundsException.
        return this.lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public List<T> getList()
    {
        // Returns the live list; changes made through it skip notifyDataSetChanged.
        return lists;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public T removeItem(int position)
    {
        if (lists == null)
        {
            return null;
        }
        else
        {
            // An out-of-range position throws here, before any notification.
            T item = lists.remove(position);
            notifyDataSetChanged();
            return item;
        }
    }

    public void setList(List<T> list)
    {
        // Copies into a new list, so later changes to the caller's list do not reach the adapter;
        // null leaves it empty.
        lists = new ArrayList<>();
        if (list != null)
        {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }
}
