package com.selletor.dataanalyse.adapter;

import android.content.Context;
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
            viewHolder.iconId = (ImageView)view.findViewById(R.id.iv_menu_icon);
            viewHolder.itemText = (TextView)view.findViewById(R.id.tv_item);
            viewHolder.iv_menu_go = (ImageView)view.findViewById(R.id.iv_menu_go);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)view.getTag();
        }
        MenuItem menuItem = getItem(position);
        viewHolder.iconId.setImageResource(menuItem.getIconId());
        viewHolder.iconId.setColorFilter(-4737097);
        viewHolder.itemText.setText(menuItem.getItemText());
        viewHolder.iv_menu_go.setColorFilter(-3355444);
        return view;
    }

    class ViewHolder
    {
        ImageView iconId;
        TextView itemText;
        ImageView iv_menu_go;

        ViewHolder()
        {
        }
    }
}
