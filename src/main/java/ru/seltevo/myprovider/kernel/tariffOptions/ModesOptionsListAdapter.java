/*
 * Backs a ListView of tariff options that can be activated. Each row shows the option's title and
 * description, and a spinner of its activation modes preceded by an empty placeholder entry. One
 * selection is shared by the whole list in three fields. A user pick in any row's spinner records
 * that option, the spinner position and the mode id, then redraws so that only that row shows the
 * activate button. The button carries the option and mode ids as view tags for the listener passed
 * in the constructor.
 */
package ru.seltevo.myprovider.kernel.tariffOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.TariffOption;
import ru.seltevo.myprovider.beans.TariffOptionActivateMode;
import ru.seltevo.myprovider.utils.Utils;

public class ModesOptionsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<TariffOption> list;
    /**
     * Option id whose row shows the button; -1 means no pick yet, so every button is hidden.
     */
    private int selectOptionId = -1;
    /**
     * Spinner position, counted with the placeholder at 0, so the chosen mode is at index position
     * - 1 of the option's mode list.
     */
    private int selectedItemPosition = -1;
    /**
     * Item id reported by the spinner adapter: a mode id, or -1 if the placeholder was picked.
     */
    private int selectedModeId = -1;
    private View.OnClickListener buttonListener;


    public ModesOptionsListAdapter(Context context, List<TariffOption> list, View.OnClickListener activateListener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.buttonListener = activateListener;
    }

    @Override
    public int getCount() {
        if (list != null)
            return this.list.size();
          return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.list.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TariffOption option = this.list.get(position);

        ViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder){
           holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = this.layoutInflater.inflate(R.layout.list_item_tariff_option_activation, null);
            holder = new ViewHolder();
            holder.titleTextView = convertView.findViewById(R.id.textViewOptionTitle);
            holder.commentTextView = convertView.findViewById(R.id.textViewComment);
            holder.spinner = convertView.findViewById(R.id.spinner);
            holder.button = convertView.findViewById(R.id.buttonActivateOption);
        }

        holder.titleTextView.setText(option.getTitle());
        holder.commentTextView.setText(option.getDescription());

        // A new spinner adapter and listener are attached on every bind, so each redraw resets the
        // spinner to position 0 and gives the fresh listener its own swallowed first callback.
        SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.row_option_mode, option.getActivateModeList());
        holder.spinner.setAdapter(adapter);
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // the first callback comes from attaching the adapter, not from the user
            private boolean spinnerInitialized = false;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spinnerInitialized){
                    spinnerInitialized = true;
                } else {
                    // A pick in a different option's spinner, or another mode in the selected
                    // one's, changes the selection. The list is then redrawn so the button and
                    // its tags follow.
                    if (selectOptionId != option.getId() || selectedItemPosition != position) {
                        selectOptionId = option.getId();
                        notifyDataSetChanged();
                        selectedItemPosition = position;
                        selectedModeId = (int) id;
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the pick after the redraw reset the spinner. Example: choosing the second mode
        // of option 7 stores 7, position 2 and that mode's id; on redraw row 7's spinner is set
        // back to 2 and its button is tagged with 7 and the mode id. Position 0, the placeholder,
        // needs no restore.
        if (option.getId() == selectOptionId && selectedItemPosition > 0) {
           holder.spinner.setSelection(selectedItemPosition);
        }

        boolean selected = selectOptionId == option.getId();
        holder.button.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            // Resource ids serve as tag keys so the two values don't clash; the activity reads
            // them back with the same keys.
            holder.button.setTag(R.id.TAG_OPTION_ID, selectOptionId);
            holder.button.setTag(R.id.TAG_MODE_ID, selectedModeId);
            holder.button.setOnClickListener(buttonListener);
        }

        return convertView;
    }


    public class ViewHolder {
        TextView titleTextView;
        TextView commentTextView;
        Spinner spinner;
        Button button;
    }

    /**
     * Wraps the mode list for the spinner and reports one extra item; the closed spinner and the
     * open drop-down draw their rows from two different layouts.
     */
    public class SpinnerAdapter extends ArrayAdapter<TariffOptionActivateMode> {
        private List<TariffOptionActivateMode> modes;
        private LayoutInflater inflater;
        /**
         * Single blank view, built with the enclosing adapter's context, returned for the
         * placeholder in the drop-down.
         */
        private View emptyView = new View(context);

        SpinnerAdapter(Context context, int resourceId, List<TariffOptionActivateMode> list) {
            super(context, resourceId, list);
            inflater = LayoutInflater.from(context);
            this.modes = list;
        }

        // position 0 is the empty placeholder, modes start at position 1
        @Override
        public long getItemId(int position) {
            if (position == 0) {
                // The outer listener stores this -1 as selectedModeId when the placeholder is
                // picked, and the activity ignores ids below 1.
                return -1;
            } else {
                return modes.get(position - 1).getId();
            }
        }

        @Override
        public int getCount() {
            return super.getCount() + 1;
        }


        @Override
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return emptyView;
            }

             // Inflated fresh on every call; the passed convertView is not reused.
             convertView = inflater.inflate(R.layout.row_option_mode, parent, false);
            TextView textTitle = convertView.findViewById(R.id.textViewTitle);
            TextView textSum = convertView.findViewById(R.id.textViewSum);
            TariffOptionActivateMode mode = this.modes.get(position-1);
            textTitle.setText(mode.getModeTitle());
            textSum.setText(Utils.INSTANCE.formatCost(mode.getChargeSumma().doubleValue()));
            return convertView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.row_option_mode_select, parent, false);
            TextView textTitle = convertView.findViewById(R.id.textViewTitle);
            TextView textSum = convertView.findViewById(R.id.textViewSum);
            if (position == 0) {
                textSum.setText("");
                // Dashes and an empty sum show in the closed spinner while nothing is chosen.
                textTitle.setText("- - - -");
            } else {
                TariffOptionActivateMode mode = this.modes.get(position-1);
                textTitle.setText(mode.getModeTitle());
                textSum.setText(Utils.INSTANCE.formatCost(mode.getChargeSumma().doubleValue()));
            }

            return convertView;
        }
    }
}
