/*
 * Shows the contract's tariffs on two pages, current and history, and drives changing or
 * cancelling a tariff through dialogs and server requests. setData requests "tariffList" and
 * splits the tariffs between the pages. It also keeps two maps that the change listener reads
 * later: the targets allowed per current contract tariff, and tariff plan titles by id. Changing
 * runs a tariff choice, a "tariffChangeAvailableDateList" request, a date choice, then
 * "tariffChange"; cancelling asks for confirmation, then sends "tariffContractCancel". Both final
 * requests call setData again, so the pages and maps are rebuilt from the server. Each listener
 * reads the contract tariff id from the clicked view's tag.
 */
package ru.seltevo.myprovider.kernel.tariff;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.seltevo.myprovider.beans.ContractTariff;
import ru.seltevo.myprovider.beans.IdTitle;
import ru.seltevo.myprovider.utils.BaseResponse;
import ru.seltevo.myprovider.utils.ConUtils;
import ru.seltevo.myprovider.utils.TimeUtils;
import ru.seltevo.myprovider.utils.Utils;
import ru.seltevo.myprovider.viewBeans.BasePageFragment;
import ru.seltevo.myprovider.viewBeans.ViewPagerAdapter;

/**
 * Contains ViewPager (2 pages):
 * 1) SubFragmentTariff - Текущие тарифы
 * 2) SubFragmentTariff - История
 **/
public class TariffFragment extends BasePageFragment {

    /**
     * Assigned in setupViewPager; setData checks both for null before filling them.
     */
    private SubFragmentTariff currentFragment;
    private SubFragmentTariff historyFragment;

    /**
     * Maps a current contractTariffId to the tariff plan ids it may switch to. It is rebuilt on
     * every tariffList reply and is null until the first reply arrives.
     */
    private Map<Integer, List<Integer>> availableMap;
    /**
     * Maps a tariff plan id to its id and title; used only to label the targets in the change
     * dialog.
     */
    private Map<Integer, IdTitle> tariffPlanMap;

    public TariffFragment() {
        // empty
    }

    @Override
    protected void setupViewPager(ViewPagerAdapter adapter){
        // The order of the addFragment calls sets the page order: current tariffs first, history
        // second.
        adapter.addFragment(currentFragment = new SubFragmentTariff(), "Текущие Тарифы");
        adapter.addFragment(historyFragment = new SubFragmentTariff(), "История");
    }


    @Override
    protected void setData() {
        // Each call sends a new "tariffList" request; the reply rebuilds both maps and both pages.
        BaseResponse response = new BaseResponse(getActivity(), "tariffList") {
            @Override
            public void response(JSONObject jsonObject) {
                try {
                    Utils.INSTANCE.log(jsonObject.toString());
                    final Gson gson = ConUtils.INSTANCE.getGson();

                    //список подключенных Тарифов
                    List<ContractTariff> listTariff = new ArrayList<>();
                    JSONArray data = jsonObject.optJSONArray("tariffList");
                    if (data != null) {
                        for (int j = 0; j < data.length(); j++) {
                            // Each element is parsed by the ContractTariff constructor; one that
                            // fails throws into the catch below and stops the whole update.
                            ContractTariff contractTariff = new ContractTariff(data.getJSONObject(j));
                            listTariff.add(contractTariff);
                        }
                    }

                    //список доступных Тарифов для подключения (map ключ - текущий contractTariffId)
                    availableMap = new HashMap<>();
                    JSONObject availableData = jsonObject.optJSONObject("availableTariffs");
                    if (availableData != null) {
                        // Gson turns the JSON object's string keys into Integer keys, e.g.
                        // {"12":[3,4]} becomes 12 → [3, 4].
                        Type availableMapType = new TypeToken<Map<Integer, ArrayList<Integer>>>() {}.getType();
                        // Without "availableTariffs" the map stays empty, so no current tariff
                        // gets change targets.
                        availableMap = gson.fromJson(availableData.toString(), availableMapType);
                    }

                    //разделить Текущие и Исторические тарифы
                    List<ContractTariff> currentList = new ArrayList<>();
                    List<ContractTariff> historyList = new ArrayList<>();
                    for (ContractTariff tariff : listTariff) {
                        Utils.INSTANCE.log(tariff.getTitle());
                        // Only current tariffs get their change targets from availableMap; history
                        // tariffs are passed on unchanged.
                        if (tariff.isHistoryTariff()) {
                            historyList.add(tariff);
                        } else {
                            //установить тариф в которые можно сменить текущий
                            tariff.setMobIncludeInAvailable(availableMap);
                            currentList.add(tariff);
                        }
                    }

                    //сортировка текущих и исторических тарифов
                    Utils.INSTANCE.sortListById(currentList, true);
                    Utils.INSTANCE.sortListById(historyList, true);

                    // The pages are filled before tariffPlanMap is rebuilt. That order works
                    // because titles are read only when the change button is clicked.
                    if (currentFragment != null) {
                        //список текущих тарифов
                        currentFragment.setData(currentList,
                                getChangeTariffListener(),
                                getCancelTariffListener(),
                                "Нет активного тарифа");
                    }

                    if (historyFragment != null) {
                        //список исторических тарифов
                        historyFragment.setDataHistory(historyList, "Нет предыдущих тарифов");
                    }

                    //наименования Тарифов(tariffPlanId - Title)
                    tariffPlanMap = new HashMap<>();
                    JSONArray namesData = jsonObject.optJSONArray("namesTariffs");
                    if (namesData != null) {
                        Type nameListType = new TypeToken<List<IdTitle>>() {}.getType();
                        List<IdTitle> nameList = gson.fromJson(namesData.toString(), nameListType);
                        for (IdTitle idTitle : nameList) {
                            tariffPlanMap.put(idTitle.getId(), idTitle);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The list request is sent with no parameters.
        ConUtils.INSTANCE.httpRequest(null, response);
    }


    /**
     * СМЕНА ТАРИФА
     *
     * @return Listener
     */
    private View.OnClickListener getChangeTariffListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //contractTariffId ТЕКУЩЕГО ТАРИФА
                final int contractTariffIdFrom = (int) view.getTag();
                final List<Integer> listIds = availableMap.get(contractTariffIdFrom);
                // The choice dialog opens only for a positive id with at least one target;
                // otherwise the click does nothing.
                if (contractTariffIdFrom > 0 && listIds != null && listIds.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("На какой тариф ?");
                    // The names array runs parallel to listIds, and a target without a title shows
                    // "--". For example, listIds [3, 9] with only 3 named gives [title of 3,
                    // "--"].
                    String[] arrayTariffName = new String[listIds.size()];
                    for (int i = 0; i < listIds.size(); i++) {
                        int tariffId = listIds.get(i);
                        IdTitle idTitle = tariffPlanMap.get(tariffId);
                        if (idTitle != null) {
                            arrayTariffName[i] = idTitle.getTitle();
                        } else {
                            arrayTariffName[i] = "--";
                        }
                    }
                    builder.setItems(arrayTariffName, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //tariffPlanId НОВОГО ТАРИФА
                                    int tariffIdTo = listIds.get(which);
                                    changeTariffDatesRequest(tariffIdTo, contractTariffIdFrom);
                                }
                            })
                            .setNegativeButton("Отмена", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        };
    }


    /**
     * ПОЛУЧАЕМ ДОСТУПНЫЕ ДАТЫ СМЕНЫ ТАРИФОВ
     *
     * @param tariffIdTo, contractTariffIdFrom
     */
    private void changeTariffDatesRequest(final int tariffIdTo, final int contractTariffIdFrom){
        Map<String, String> params = new HashMap<>();
        // Both ids are sent as decimal strings; the reply lists the dates on which the change may
        // take effect.
        params.put("toTariffPlanId", "" + tariffIdTo);  //новый Тариф
        params.put("contractTariffIdFrom", "" + contractTariffIdFrom); //текущий Тариф

        BaseResponse tariffChangeDatesResponse = new BaseResponse(getActivity(), "tariffChangeAvailableDateList") {
            @Override
            public void response(JSONObject jsonObject) {
                final List<Date> availableList = new ArrayList<>();
                try {
                    // The whole reply is read as a map of names to lists of millisecond values,
                    // and only the "availableDates" list is used.
                    Type datesType = new TypeToken<Map<String, ArrayList<Long>>>() {}.getType();
                    Gson gson = new Gson();
                    Map<String, ArrayList<Long>> data = gson.fromJson(jsonObject.toString(), datesType);
                    if (data != null && data.size() > 0) {
                        for(Long time : data.get("availableDates")) {
                            // Values that TimeUtils cannot turn into a date are skipped.
                            Date date = TimeUtils.convertMillisToDate(time);
                            if (date != null) {
                                availableList.add(date);
                            }
                        }
                    }

                    // With no usable date, an error toast is shown and the flow stops here.
                    if (availableList.size() == 0) {
                        Utils.INSTANCE.showErrorToast("Нет доступных дат для смены тарифа", getContext());
                    } else {
                        String[] arrayDatesToString = new String[availableList.size()];
                        for (int j = 0; j < availableList.size(); j++) {
                            // The labels stay parallel to availableList, so which in the dialog
                            // picks the matching Date.
                            arrayDatesToString[j] = TimeUtils.formatDate(availableList.get(j));
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("На какую дату ?");
                        builder.setItems(arrayDatesToString, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Date date = availableList.get(which);
                                        // changeTariffRequest takes the current contract tariff id
                                        // first and the target plan id second, the reverse of
                                        // changeTariffDatesRequest.
                                        changeTariffRequest(contractTariffIdFrom, tariffIdTo, date);
                                    }
                                })
                                .setNegativeButton("Отмена", null);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        ConUtils.INSTANCE.httpRequest(params, tariffChangeDatesResponse);
    }


    /**
     * МЕНЯЕМ ТАРИФ
     *
     * @param tariffIdTo, contractTariffIdFrom, Date
     */
    private void changeTariffRequest(final int contractTariffIdFrom, final int tariffIdTo, final Date date){
        Map<String, String> params = new HashMap<>();
        params.put("toTariffPlanId", "" + tariffIdTo);  //новый Тариф
        params.put("contractTariffIdFrom", "" + contractTariffIdFrom); //текущий Тариф
        // The chosen date is sent as epoch milliseconds in decimal.
        params.put("fromDate", "" + date.getTime()); //дата вступления

        BaseResponse changeTariffResponse = new BaseResponse(getActivity(), "tariffChange") {
            @Override
            public void response(JSONObject jsonObject) {
                try {
                    String message = jsonObject.optString("message", null);
                    // A JSON null comes back from optString as the text "null", which is filtered
                    // out; any other non-blank message is shown as an error toast.
                    if (Utils.INSTANCE.notBlankString(message) && !"null".equals(message)) {
                        Utils.INSTANCE.showErrorToast(message, getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The tariffs are reloaded after every reply to this request, whether a message
                // was shown or reading it failed.
                setData();
            }
        };

        ConUtils.INSTANCE.httpRequest(params, changeTariffResponse);
    }

    /**
     * ОТМЕНА СМЕНЫ ТАРИФА
     */
    private View.OnClickListener getCancelTariffListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //contractTariffId ТЕКУЩЕГО ТАРИФА
                final int tariffId = (int) v.getTag();
                if (tariffId > 0) {
                    Log.println(Log.DEBUG, "Tariff:", "" + tariffId);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Вы уверены, что хотите отменить переход на данный тариф ?")
                            .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    int contractTariffId = (int) v.getTag();
                                    if (contractTariffId > 0) {
                                        cancelTariff(contractTariffId);
                                    }
                                }
                            })
                            .setNegativeButton("Отмена", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The buttons are recolored after show() because getButton returns them only
                    // for a shown dialog.
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#165ad9"));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f0112b"));
                }
            }
        };

    }

    /**
     * УДАЛЯЕМ ТАРИФ ПО contractTariffId
     */
    private void cancelTariff(int contractTariffId) {
        Map<String, String> params = new HashMap<>();
        params.put("contractTariffId", "" + contractTariffId);

        BaseResponse cancelTariffResponse = new BaseResponse(getActivity(), "tariffContractCancel") {
            @Override
            public void response(JSONObject jsonObject) {
                // The reply's content is not read; the tariffs are reloaded after any reply.
                setData();
            }
        };

        ConUtils.INSTANCE.httpRequest(params, cancelTariffResponse);
    }


}
