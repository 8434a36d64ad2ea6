/*
 * Shows one list of tariffs with an empty-state text, filled by the parent through setData or
 * setDataHistory once the view exists. onCreateView builds the RecyclerView and its adapter.
 * setData hands the adapter its listeners and values and toggles the empty text.
 */
package ru.seltevo.myprovider.kernel.tariff;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.ContractTariff;

/**
 * Дочерний фрагмента списков тарифов.
 * Для страницы "Текущие Тарифы" передаются еще методы для слушателей на подключение и отключение
 */
public class SubFragmentTariff extends Fragment{

    /**
     * Stays null until onCreateView finds a RecyclerView. setData uses it without a check, so
     * setData must be called after the view is created.
     */
    private TariffListAdapter listAdapter = null;

    private TextView emptyView;

    public SubFragmentTariff() {
        //пустой конструктор
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.sub_fragment_tariff, container, false);

        final View listView = fragmentView.findViewById(R.id.list);
        if (listView instanceof RecyclerView) {
            final Context context = fragmentView.getContext();
            final RecyclerView recyclerView = (RecyclerView) listView;
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
            Drawable divider = ContextCompat.getDrawable(context, R.drawable.list_divider);
            if (divider != null) {
                dividerItemDecoration.setDrawable(divider);
            }
            recyclerView.addItemDecoration(dividerItemDecoration);

            listAdapter = new TariffListAdapter();
            recyclerView.setAdapter(listAdapter);
        }

        // May be null if the layout has no android.R.id.empty view; setData then skips the
        // empty-state handling.
        emptyView = fragmentView.findViewById(android.R.id.empty);

        return fragmentView;
    }

    /**
     * A null emptyText keeps the current text. The empty view is shown for a null or empty list
     * and hidden otherwise. Listeners are handed over before the values and the refresh.
     */
    public void setData(List<ContractTariff> listTariff, View.OnClickListener changeTariffListener, View.OnClickListener cancelTariffListener, String emptyText) {
        if (emptyView != null) {
            if (emptyText != null) emptyView.setText(emptyText);
            emptyView.setVisibility(listTariff == null || listTariff.isEmpty() ? View.VISIBLE : View.GONE);
        }

        listAdapter.setButtonListenerChange(changeTariffListener);
        listAdapter.setButtonListenerCancel(cancelTariffListener);
        listAdapter.setValues(listTariff);
        // After the values are set, a full refresh of every row is requested.
        listAdapter.notifyDataSetChanged();
    }

    public void setDataHistory(List<ContractTariff> listTariff, String emptyText) {
        // History rows get null for both button listeners; the empty text is applied as in
        // setData.
        setData(listTariff, null, null, emptyText);
    }
}
