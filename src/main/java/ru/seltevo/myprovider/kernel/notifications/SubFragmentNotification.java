/*
 * Shows the push notifications stored for the selected provider's contract and merges in ones
 * fetched from the server. onCreateView reads the local list through NotificationDao and shows it
 * at once, then requests "pushNotificationList". Notifications whose ids are not yet stored are
 * saved and acknowledged with "pushNotificationConfirmReceipt", and the list is reloaded from
 * storage. Rows get a swipe callback whose snackbar dismissal deletes the item from storage. The
 * options menu offers delete-all after a confirmation, and a tap opens NotificationActivity, whose
 * result can remove a row. The menu field is shared by onCreateOptionsMenu, the fetch callback and
 * onDetach.
 */
package ru.seltevo.myprovider.kernel.notifications;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.MobileContractNotification;
import ru.seltevo.myprovider.kernel.notification.NotificationListAdapter;
import ru.seltevo.myprovider.utils.AppUtils;
import ru.seltevo.myprovider.utils.BaseResponse;
import ru.seltevo.myprovider.utils.ConUtils;
import ru.seltevo.myprovider.utils.Utils;
import ru.seltevo.myprovider.viewBeans.BaseListAdapter;
import ru.seltevo.myprovider.viewBeans.SimpleCallbackOnLeftSwipeForRemove;

public class SubFragmentNotification extends Fragment  implements SimpleCallbackOnLeftSwipeForRemove.OnSnackbarDismissedCallback<MobileContractNotification>{

    private RecyclerView recyclerView;
    private NotificationListAdapter adapter;
    /**
     * Current contents given to the adapter. It is replaced by a fresh list after a sync or
     * delete-all, and the fetch callback reads it when the reply arrives to find which server ids
     * are already stored.
     */
    private List<MobileContractNotification> listNotifications;
    /**
     * Bound to the selected provider's id and created only when a provider is selected; the fetch
     * callback and snackbarDismissed both use it.
     */
    NotificationDao notificationDao;
    /**
     * Holds the menu passed to onCreateOptionsMenu; null means there is no menu to clear.
     */
    private Menu menu;
    private TextView emptyView;

    public SubFragmentNotification() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu runs and the delete-all item is offered, which needs a
        // selected provider.
        setHasOptionsMenu(AppUtils.Companion.getSelectProvider() != null);
        final View view = inflater.inflate(R.layout.sub_fragment_notification, container, false);

        emptyView  = view.findViewById(android.R.id.empty);

        final View listView = view.findViewById(R.id.listPushNotification);
        // Without a RecyclerView in the layout or a selected provider, the view is returned bare:
        // no adapter, DAO or request is set up.
        if (listView instanceof RecyclerView && AppUtils.Companion.getSelectProvider() != null) {
            final Context context = view.getContext();
            recyclerView = (RecyclerView) listView;
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
            Drawable divider = ContextCompat.getDrawable(context, R.drawable.list_divider);
            if (divider != null) {
                dividerItemDecoration.setDrawable(divider);
            }
            recyclerView.addItemDecoration(dividerItemDecoration);

            adapter = new NotificationListAdapter();
            recyclerView.setAdapter(adapter);

            notificationDao = new NotificationDao(context, AppUtils.Companion.getSelectProvider().getId());
            // Stored notifications are read synchronously for the current contract id, so the list
            // shows before the server replies.
            listNotifications = notificationDao.getList(AppUtils.Companion.getContractData().getId());

            adapter.setList(listNotifications);
            adapter.setOnItemClickEvent(getNotificationClickEvent());

            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("storable", "1");
            requestParams.put("notConfirm", "1");
            // The callback runs when the reply comes, after onCreateView has returned, so it works
            // on whatever listNotifications holds at that time.
            BaseResponse notificationResponse = new BaseResponse(getActivity(), "pushNotificationList") {
                @Override
                public void response(JSONObject jsonObject) {
                    try {
                        final Gson gson = ConUtils.INSTANCE.getGson();
                        JSONArray data = jsonObject.optJSONArray("notifications");
                        Type collectionType = new TypeToken<List<MobileContractNotification>>() {}.getType();
                        if (data != null) {
                            List<MobileContractNotification> listData = gson.fromJson(data.toString(), collectionType);
                            // New notifications are picked by id only. For example, stored ids {3,
                            // 5} and server ids {5, 7} give newIds {7}, and only 7 is saved and
                            // confirmed.
                            Set<Integer> existsIds = new HashSet<>();
                            Set<Integer> newIds = new HashSet<>();

                            for (MobileContractNotification notification : listNotifications) {
                                existsIds.add(notification.getId());
                            }

                            for (MobileContractNotification notification : listData) {
                                if (!existsIds.contains(notification.getId())) {
                                    newIds.add(notification.getId());
                                    //добавляем не дубли
                                    notificationDao.add(notification);
                                }
                            }

                            // Confirmation and the reload run only when something was stored; the
                            // reload takes the DAO's list so the adapter shows what storage holds.
                            if (newIds.size() > 0) {
                                //подтверждаем загрузку новых уведомлений на сервер
                                confirmNotifications(newIds);
                                listNotifications = notificationDao.getList(AppUtils.Companion.getContractData().getId());
                                adapter.setList(listNotifications);
                                setEmptyText(listNotifications);
                            }
                        }
                        // Swipe-to-remove is attached here, so it only works once a reply has been
                        // handled, whether or not the reply carried notifications.
                        ItemTouchHelper.SimpleCallback touchCallback = new SimpleCallbackOnLeftSwipeForRemove<>(adapter, " Уведомление удалено!", SubFragmentNotification.this);
                        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);

                        // With nothing left to delete, the menu is cleared and the field is
                        // dropped, so onDetach does not clear it again.
                        if ((listNotifications == null || listNotifications.size() == 0) && menu != null) {
                            menu.clear();
                            menu = null;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            ConUtils.INSTANCE.httpRequest(requestParams, notificationResponse, false, null, null);

            // Sets the empty text from the local list right away; the callback updates it again
            // only when new notifications were added.
            setEmptyText(listNotifications);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items already in the menu so only this fragment's items are inflated into it.
        menu.clear();
        this.menu = menu;
        inflater.inflate(R.menu.menu_notification_fragment, this.menu);
        super.onCreateOptionsMenu(this.menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (R.id.action_delete_all_notification == menuItem.getItemId() && getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Вы уверены, что хотите удалить все уведомления ?")
                    .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // A fresh DAO for the currently selected provider wipes storage. The
                            // adapter then gets a new empty list and the empty text appears.
                            new NotificationDao(getContext(), AppUtils.Companion.getSelectProvider().getId()).deleteAll();
                            listNotifications = new ArrayList<>();
                            adapter.setList(listNotifications);
                            setEmptyText(listNotifications);
                        }
                    })
                    .setNegativeButton("Отмена", null);

            AlertDialog dialog = builder.create();
            dialog.show();
            // The buttons are recolored after show() because AlertDialog.getButton returns them
            // only once the dialog has been shown.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#165ad9"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f0112b"));
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDetach() {
        // Clears this fragment's items from the shared menu when leaving, so the delete-all action
        // does not stay behind.
        if (menu != null) {
            this.menu.clear();
            this.menu = null;
        }

        super.onDetach();
    }

    @Override
    public void snackbarDismissed(Snackbar snackbar, int event, MobileContractNotification deletedItem, int position) {
        // Deletes the swiped item from storage on any dismissal event; event and position are not
        // used.
        notificationDao.delete(deletedItem);
    }

    private BaseListAdapter.OnItemClickEvent<MobileContractNotification> getNotificationClickEvent() {
        return new BaseListAdapter.OnItemClickEvent<MobileContractNotification>() {
            @Override
            public void onItemClick(View view, int position, MobileContractNotification item) {
                // The item travels as JSON along with its adapter position; request code 1 is
                // matched in onActivityResult.
                Intent intent = new Intent(getContext(), NotificationActivity.class);
                intent.putExtra("notification", new GsonBuilder().create().toJson(item));
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Only a result code above zero counts, so RESULT_OK (-1) and RESULT_CANCELED (0) are
            // ignored. A returned position of 2 removes adapter row 2, and a missing extra gives
            // -1, so nothing is removed.
            if (resultCode > 0 && data != null) {
                int positionDeleted = data.getIntExtra("position", -1);
                if (positionDeleted > -1) {
                    adapter.removeItem(positionDeleted);
                }
            }
        }
    }

    private void setEmptyText(List<MobileContractNotification> listNotifications) {
        // Does nothing if the layout has no empty view. Otherwise the text shows for a null or
        // empty list and is hidden when there is any item.
        if (emptyView != null) {
            int vis = View.VISIBLE;
            if (listNotifications != null && !listNotifications.isEmpty()) {
                vis = View.GONE;
            } else {
                emptyView.setText("Нет push уведомлений");
            }
            emptyView.setVisibility(vis);
        }
    }

    /**
     * ПОДТВЕРЖДАЕМ ЗАГРУЗКУ НОВЫХ УВЕДОМЛЕНИЙ С СЕРВЕРА
     */
    private void confirmNotifications(Set<Integer> newIds) {
        // Sends the ids as one "notificationsIds" parameter built by Utils.toString. The reply is
        // ignored, so the screen does not change whatever the server answers.
        if (newIds != null && newIds.size() > 0) {
            String strIds = Utils.toString(newIds);
            Map<String, String> confirmParams = new HashMap<>();
            confirmParams.put("notificationsIds", strIds);
            BaseResponse confirmResponse = new BaseResponse(getActivity(), "pushNotificationConfirmReceipt") {
                @Override
                public void response(JSONObject jsonObject) {
                }
            };

            ConUtils.INSTANCE.httpRequest(confirmParams, confirmResponse, false, null, null);
        }
    }
}
