/*
 * Feeds a RecyclerView with the contract's tariffs, one row each, showing the title and the
 * formatted validity period. Rows of current tariffs that allow a cancel or change action get a
 * button styled for that action, tagged with the tariff id and wired to one of two listeners set
 * from outside. Other rows hide the button. The list and listeners are held by reference and
 * should be set before the rows bind.
 */
package ru.seltevo.myprovider.kernel.tariff;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.ContractTariff;
import ru.seltevo.myprovider.utils.TimeUtils;

public class TariffListAdapter extends RecyclerView.Adapter<TariffListAdapter.ViewHolder> {
    /**
     * Null until setValues is called; getItemCount then reports zero, so no row binds.
     */
    private List<ContractTariff> tariffs;
    private View.OnClickListener buttonListenerCancel;
    private View.OnClickListener buttonListenerChange;
    TariffListAdapter() {
    }

    /**
     * Only swaps the reference; the RecyclerView is not notified here, so a redraw needs a
     * separate notify call.
     */
    public void setValues(List<ContractTariff> tariffs) {
        this.tariffs = tariffs;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        private final TextView titleTextView;
        private final TextView periodTextView;
        private final Button changeTariffButton;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            titleTextView = view.findViewById(R.id.tariffTitle);
            periodTextView = view.findViewById(R.id.tariffPeriod);
            changeTariffButton = view.findViewById(R.id.buttonChangeTariff);
        }
    }


    public void setButtonListenerCancel(View.OnClickListener listener) {
        buttonListenerCancel = listener;
    }
    public void setButtonListenerChange(View.OnClickListener listener) {
        buttonListenerChange = listener;
    }

    @Override
    public int getItemCount() {
        if (this.tariffs != null) {
            return this.tariffs.size();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tariff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ContractTariff contractTariff = tariffs.get(position);
        holder.titleTextView.setText(contractTariff.getTitle());
        holder.periodTextView.setText(TimeUtils.formatPeriod(contractTariff.getDateFrom(), contractTariff.getDateTo()));

        // History tariffs never show the button, even if they carry actions. Holders are recycled,
        // so the else branch must hide the button, or a row reused from an actionable tariff would
        // keep its old button.
        if (!contractTariff.isHistoryTariff() && (contractTariff.isHaveCancelAction() || contractTariff.isHaveChangeAction())) {
            boolean cancelAction = contractTariff.isHaveCancelAction();
            String text = cancelAction ? "Отменить переход" : "Сменить";
            holder.changeTariffButton.setText(text);
            holder.changeTariffButton.setBackgroundResource(cancelAction ? R.drawable.button_neg : R.drawable.button_pos);
            int colorId = cancelAction ? R.color.colorButtonNegative : R.color.colorButtonPositive;
            holder.changeTariffButton.setTextColor(ContextCompat.getColor(holder.changeTariffButton.getContext(), colorId));
            int tariffId = contractTariff.getId();
            // The tariff id on the tag is the only per-row value the shared listener receives,
            // through the clicked view.
            holder.changeTariffButton.setTag(tariffId);

            // Cancel takes priority: a tariff with both cancel and change actions gets the cancel
            // text, the negative style and buttonListenerCancel.
            holder.changeTariffButton.setOnClickListener(contractTariff.isHaveCancelAction() ? buttonListenerCancel : buttonListenerChange);
            holder.changeTariffButton.setVisibility(View.VISIBLE);
        } else {
            holder.changeTariffButton.setVisibility(View.GONE);
        }
    }
}
