/*
 * Feeds a list with a month header row followed by one row per balance item. setData stores a
 * calendar and an item list. The header shows that month and wires its left, right and title
 * controls to one caller-supplied click listener, which tells them apart by their tags. Rows after
 * the header read items from the list shifted by one. setData does not refresh the view, so the
 * caller has to call notifyDataSetChanged after it.
 */
package ru.seltevo.myprovider.kernel.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.BalanceItem;
import ru.seltevo.myprovider.utils.TimeUtils;
import ru.seltevo.myprovider.utils.Utils;

public class BalanceListAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    private Context context;
    private Calendar calendar;
    private List<BalanceItem> list;
    private View.OnClickListener buttonListener;

    BalanceListAdapter(Context context, View.OnClickListener buttonListener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.buttonListener = buttonListener;
    }

    public void setData(Calendar calendar, List<BalanceItem> balanceItemList){
        this.calendar = calendar;
        this.list = balanceItemList;
    }

    @Override
    public int getCount() {
        // The header counts only once a calendar is set: three items with a calendar give 4 rows,
        // and without one 3.
        return (list != null ? list.size() : 0) + (calendar != null ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the header, so position 1 maps to list index 0.
        return position == 0 ? calendar : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(position == 0){
            DateViewHolder viewHolder = null;
            // Header and item rows share one recycling pool, so a recycled view's tag type is
            // checked before it is treated as a header.
            if (view == null || !(view.getTag() instanceof DateViewHolder)) {
                view = layoutInflater.inflate(R.layout.list_item_balance_date, null);
                viewHolder = new DateViewHolder();
                viewHolder.title = view.findViewById(R.id.textViewDateBalance);
                viewHolder.leftButton = view.findViewById(R.id.buttonLeft);
                viewHolder.rightButton = view.findViewById(R.id.buttonRight);
            } else {
                viewHolder = (DateViewHolder) view.getTag();
            }
            if(calendar != null){
                viewHolder.title.setText( TimeUtils.format(calendar,"LLLL yyyy"));
            }else{
                viewHolder.title.setText("");
            }
            // The tags -1, 1 and 0 on the left button, right button and title let the shared
            // buttonListener read which control was clicked from the view it receives.
            viewHolder.title.setTag(0);
            viewHolder.leftButton.setText("<");
            viewHolder.leftButton.setTag(-1);
            viewHolder.rightButton.setText(">");
            viewHolder.rightButton.setTag(1);
            viewHolder.rightButton.setOnClickListener(buttonListener);
            viewHolder.leftButton.setOnClickListener(buttonListener);
            viewHolder.title.setOnClickListener(buttonListener);
        }else{
            // Position 1 reads list index 0, matching getItem.
            BalanceItem balanceItem =  list.get(position - 1);
            BalanceViewHolder viewHolder = null;
            if (view == null || !(view.getTag() instanceof BalanceViewHolder)) {
                view = layoutInflater.inflate(R.layout.list_item_balance_item, null);
                viewHolder = new BalanceViewHolder();
                viewHolder.title = view.findViewById(R.id.textViewBalanceTitleItem);
                viewHolder.value = view.findViewById(R.id.textViewBalanceValueItem);
            } else {
                viewHolder = (BalanceViewHolder) view.getTag();
            }
            viewHolder.title.setText(balanceItem.getTitle());
            viewHolder.value.setText(Utils.INSTANCE.formatCost(balanceItem.getValue()));
        }

        return view;
    }

    private static class DateViewHolder {
        TextView title;
        Button leftButton;
        Button rightButton;
    }

    private static class BalanceViewHolder {
        TextView title;
        TextView value;
    }
}
