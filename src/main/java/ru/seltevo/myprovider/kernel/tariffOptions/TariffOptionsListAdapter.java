/*
 * Shows contract tariff options as RecyclerView rows with title, period, sum and one action
 * button. setValues supplies the rows and listeners and builds lookups by id for tariff options
 * and their activation modes. onBindViewHolder uses these lookups to decide whether a row's button
 * deactivates the option, reactivates it or stays hidden.
 */
package ru.seltevo.myprovider.kernel.tariffOptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.ContractTariffOption;
import ru.seltevo.myprovider.beans.TariffOption;
import ru.seltevo.myprovider.beans.TariffOptionActivateMode;
import ru.seltevo.myprovider.utils.AppUtils;
import ru.seltevo.myprovider.utils.TimeUtils;
import ru.seltevo.myprovider.utils.Utils;

public class TariffOptionsListAdapter extends RecyclerView.Adapter<TariffOptionsListAdapter.ViewHolder> {

    /**
     * Both maps are rebuilt on each setValues call; a repeated id keeps the entry added last.
     */
    private Map<Integer, TariffOptionActivateMode> tariffOptionActivateModeMap;
    private Map<Integer, TariffOption> tariffOptionMap;

    private List<ContractTariffOption> options;
    private View.OnClickListener buttonListenerDeactivate;
    private View.OnClickListener buttonListenerReactivate;

    public void setValues(List<ContractTariffOption> items, List<TariffOption> tariffOptions, View.OnClickListener listenerDeactivate, View.OnClickListener listenerReactivate) {
        this.options = items;
        this.buttonListenerDeactivate = listenerDeactivate;
        this.buttonListenerReactivate = listenerReactivate;
        tariffOptionMap = new HashMap<>();
        tariffOptionActivateModeMap = new HashMap<>();
        // A null or empty tariff list leaves both maps empty, which turns off the reactivate
        // branch in onBindViewHolder.
        if(tariffOptions != null && tariffOptions.size()>0) {
            for (TariffOption tariffOption : tariffOptions) {
                tariffOptionMap.put(tariffOption.getId(), tariffOption);
                for (TariffOptionActivateMode tariffOptionActivateMode : tariffOption.getActivateModeList()) {
                    tariffOptionActivateModeMap.put(tariffOptionActivateMode.getId(), tariffOptionActivateMode);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return options!=null ? options.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tariff_options, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ContractTariffOption item = options.get(position);
        holder.titleTextView.setText(item.getOptionTitle());
        holder.periodTextView.setText(TimeUtils.formatPeriodWithTime(item.getTimeFrom(), item.getTimeTo()));
        // summa is used when present, otherwise sum.
        BigDecimal sum = item.getSumma();
        if (sum == null) {
            sum = item.getSum();
        }
        holder.sumTextView.setText(Utils.INSTANCE.formatCost(sum.doubleValue()));

        // The button is hidden by default, and visibility is set on every bind, so a reused holder
        // never keeps a button from an earlier row.
        int show = View.GONE;
        // An option with no end time is still running, and it gets a deactivate button when a
        // deactivate listener was supplied.
        if (item.getTimeTo() == null && buttonListenerDeactivate != null){
            holder.actionButton.setText(R.string.tariffOptionDeactivate);
            holder.actionButton.setBackgroundResource(R.drawable.button_neg);
            holder.actionButton.setTextColor(ContextCompat.getColor(holder.actionButton.getContext(), R.color.colorButtonNegative));
            // The fragment's listener reads this tag as the contract option id.
            holder.actionButton.setTag(item.getId());
            holder.actionButton.setOnClickListener(buttonListenerDeactivate);
            show = View.VISIBLE;
        }else if (buttonListenerReactivate!=null && tariffOptionMap.size()>0 && item.getDeactivatedTime() != null && item.getTimeTo() != null && item.getTimeTo().getTime() > AppUtils.Companion.getContractData().getServerDate().getTime() + 2 * 60 * 1000){
            TariffOption tariffOption = tariffOptionMap.get(item.getOptionId());
            TariffOptionActivateMode tariffOptionActivateMode = tariffOptionActivateModeMap.get(item.getActivatedMode());
            // The option and the mode it was activated with must both be found by id, and that
            // mode must allow reactivation; otherwise the button stays hidden.
            if (tariffOption != null && tariffOptionActivateMode != null && tariffOptionActivateMode.getReactivationMode() == TariffOptionActivateMode.Companion.getREACTIVATE_MODE_ON()){
                holder.actionButton.setText(R.string.tariffOptionReactivate);
                holder.actionButton.setBackgroundResource(R.drawable.button_pos);
                holder.actionButton.setTextColor(ContextCompat.getColor(holder.actionButton.getContext(), R.color.colorButtonPositive));
                holder.actionButton.setTag(item.getId());
                holder.actionButton.setOnClickListener(buttonListenerReactivate);
                show = View.VISIBLE;
            }
        }
        holder.actionButton.setVisibility(show);

    }


    /**
     * Caches the row's views, looked up once by id from the inflated item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView titleTextView;
        public final TextView periodTextView;
        public final TextView sumTextView;
        public final Button actionButton;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            titleTextView = view.findViewById(R.id.tariffTitle);
            periodTextView = view.findViewById(R.id.tariffPeriod);
            sumTextView = view.findViewById(R.id.textViewSum);
            actionButton = view.findViewById(R.id.buttonChangeTariff);
        }
    }
}
