/*
 * Binds Cards entries to the cardview layout, showing each card's image resource and name. A click
 * on a row's container is forwarded to an optional AdapterView.OnItemClickListener. Rows are
 * recycled through a ViewHolder kept in the view's tag, while the item list and change
 * notification come from ListBaseAdapter.
 */
package com.selletor.dataanalyse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.entity.Cards;
import com.selletor.dataanalyse.ui.view.RoundImageView;

public class CardAdapter extends ListBaseAdapter<Cards>
{
    private AdapterView.OnItemClickListener onItemClickListener;

    public CardAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A new view is inflated and its children are looked up once; a recycled view reuses the
        // holder stored in its tag, so setTag and getTag must stay paired.
        if (view == null)
        {
            viewHolder = new ViewHolder();
            view = getInflateView(R.layout.cardview);
            viewHolder.iv_card_icon = (RoundImageView)view.findViewById(R.id.iv_card_icon);
            viewHolder.tv_card_name = (TextView)view.findViewById(R.id.tv_card_name);
            viewHolder.ll_card = (LinearLayout)view.findViewById(R.id.ll_card);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)view.getTag();
        }
        Cards card = getItem(position);
        viewHolder.iv_card_icon.setImageResource(card.getCardImageRes());
        viewHolder.tv_card_name.setText(card.getCardName());
        // A fresh listener is set on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        viewHolder.ll_card.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                // Nothing happens if no listener is set; the AdapterView argument is null and the
                // id passed is the clicked view's resource id, not getItemId.
                if (CardAdapter.this.onItemClickListener != null)
                    CardAdapter.this.onItemClickListener.onItemClick(null, clickedView, position, clickedView.getId());
            }
        });
        return view;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder
    {
        RoundImageView iv_card_icon;
        LinearLayout ll_card;
        TextView tv_card_name;
    }
}
