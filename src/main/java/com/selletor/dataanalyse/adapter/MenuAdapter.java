/*
 * Binds MenuItem entries to the menu_item layout, showing each item's icon and text plus a
 * trailing go icon. Row views are recycled through a ViewHolder stored in the view's tag.
 */
package com.selletor.dataanalyse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.entity.MenuItem;

public class MenuAdapter extends ListBaseAdapter<MenuItem>
{
    public MenuAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (view == null)
        {
            viewHolder = new ViewHolder();
            view = getInflateView(R.layout.menu_item);
            viewHolder.iv_menu_icon = (ImageView)view.findViewById(R.id.iv_menu_icon);
            viewHolder.tv_item = (TextView)view.findViewById(R.id.tv_item);
            viewHolder.iv_menu_go = (ImageView)view.findViewById(R.id.iv_menu_go);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)view.getTag();
        }
        MenuItem menuItem = getItem(position);
        // Both tints are reapplied on every bind, a fixed color filter on the icon and
        // Color.LTGRAY on the go icon, so a recycled row always shows the same filters.
        viewHolder.iv_menu_icon.setImageResource(menuItem.getIconId());
        viewHolder.iv_menu_icon.setColorFilter(0xFFB7B7B7);
        viewHolder.tv_item.setText(menuItem.getItemText());
        viewHolder.iv_menu_go.setColorFilter(Color.LTGRAY);
        return view;
    }

    class ViewHolder
    {
        ImageView iv_menu_icon;
        TextView tv_item;
        ImageView iv_menu_go;
    }
}
