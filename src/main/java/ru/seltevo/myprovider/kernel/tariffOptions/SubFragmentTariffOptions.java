/*
 * Fragment that shows a contract's tariff options in a RecyclerView, swapping in an empty-text
 * view when there are none, plus a floating action button. onCreateView builds the list with a
 * divider and a TariffOptionsListAdapter. The owner later pushes rows, the empty-state text and up
 * to three click listeners through setData, which must run only after the view exists because it
 * uses the fields set there.
 */
package ru.seltevo.myprovider.kernel.tariffOptions;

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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.ContractTariffOption;
import ru.seltevo.myprovider.beans.TariffOption;

public class SubFragmentTariffOptions extends Fragment {

    private FloatingActionButton button;
    private TextView emptyView;
    private TariffOptionsListAdapter listAdapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_fragment_tariff_options, container, false);

        View recyclerViewAll = view.findViewById(R.id.list);
        // List setup and listAdapter depend on the layout's list view really being a RecyclerView.
        if (recyclerViewAll instanceof RecyclerView) {
            Context context = recyclerViewAll.getContext();
            this.recyclerView = (RecyclerView) recyclerViewAll;
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.list_divider);
            // If the divider drawable can't be loaded, the decoration keeps its default divider.
            if (drawable != null)
                dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
            this.listAdapter = new TariffOptionsListAdapter();
            recyclerView.setAdapter(listAdapter);
        }
        emptyView = view.findViewById(android.R.id.empty);
        button = view.findViewById(R.id.floatingActionButton);

        return view;
    }

    /**
     * Read-only variant: no other options and no listeners, so the floating button is hidden.
     */
    public void setData(List<ContractTariffOption> data, String emptyText)  {
        this.setData(data, null, emptyText, null, null, null);
    }

    public void setData(List<ContractTariffOption> data, List<TariffOption> allAvailableTariffOptions, String emptyText, View.OnClickListener fabButtonListener, View.OnClickListener buttonCancelListener, View.OnClickListener buttonOptionActivationListener) {
        // A null text leaves the empty view's current text; data itself must be non-null, since
        // isEmpty is called on it.
        if (emptyText != null)
            this.emptyView.setText(emptyText);

        if (data.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else  {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        if (fabButtonListener != null) {
            button.show();
        } else {
            button.hide();
        }

        // With a null listener the old listener stays on the button, which was hidden above.
        if (fabButtonListener != null)
            this.button.setOnClickListener(fabButtonListener);

        // Everything goes to the list adapter at once, then the whole list is redrawn.
        this.listAdapter.setValues(data, allAvailableTariffOptions, buttonCancelListener, buttonOptionActivationListener);
        this.listAdapter.notifyDataSetChanged();

    }
}
