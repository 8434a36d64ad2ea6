/*
 * Base for tabbed page screens. onCreateView inflates the page layout, lets the subclass fill a
 * pager adapter backed by the child fragment manager, and wires that adapter to the pager and the
 * tab strip. After that, the subclass binds its data.
 */
package ru.seltevo.myprovider.viewBeans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.utils.AppUtils;

public abstract class BasePageFragment extends Fragment {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_layout, container, false);

        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Pages are added before the adapter is set, so the pager and tabs start from the full
        // page list.
        setupViewPager(adapter);

        viewPager.setAdapter(adapter);

        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);


        // setData is skipped when either the contract data or the selected provider is missing.
        if (AppUtils.Companion.getContractData() != null && AppUtils.Companion.getSelectProvider() != null){
            setData();
        }
        return rootView;
    }

    protected abstract void setData();

    protected abstract void setupViewPager(ViewPagerAdapter adapter);
}
