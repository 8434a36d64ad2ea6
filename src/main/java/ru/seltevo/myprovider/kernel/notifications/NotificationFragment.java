/*
 * Fills the base page fragment's view pager with a single push-notification page and keeps that
 * page in pushFragment; setData does nothing.
 */
package ru.seltevo.myprovider.kernel.notifications;

import ru.seltevo.myprovider.viewBeans.BasePageFragment;
import ru.seltevo.myprovider.viewBeans.ViewPagerAdapter;

public class NotificationFragment extends BasePageFragment {

    SubFragmentNotification pushFragment;

    @Override
    protected void setupViewPager(ViewPagerAdapter adapter) {
        adapter.addFragment(pushFragment = new SubFragmentNotification(), "Push-уведомления" );
    }

    @Override
    protected void setData() {

    }
}
