/*
 * Loads the tariff option data with one request and splits it into the contract's current options,
 * its option history and the options that can still be activated. The current and history lists go
 * to two sub-pages of a view pager. The pages are created in setupViewPager, and a response that
 * arrives before that skips them through the null checks. The click listeners built here open the
 * activation screen or ask for confirmation before a deactivate or reactivate request. After an
 * activation result or a deactivate or reactivate response, setData runs again and reloads both
 * pages.
 */
package ru.seltevo.myprovider.kernel.tariffOptions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.seltevo.myprovider.beans.ContractTariffOption;
import ru.seltevo.myprovider.beans.TariffOption;
import ru.seltevo.myprovider.utils.BaseResponse;
import ru.seltevo.myprovider.utils.ConUtils;
import ru.seltevo.myprovider.viewBeans.BasePageFragment;
import ru.seltevo.myprovider.viewBeans.ViewPagerAdapter;

public class TariffOptionFragment extends BasePageFragment {
    private List<ContractTariffOption> contractOptions;
    private List<TariffOption> tariffsOptions;
    private List<ContractTariffOption> contractHistoryOptions;
    /**
     * Subset of tariffsOptions that are enabled and have at least one activation mode. Whether it
     * is empty decides if an activate listener is handed to the current page.
     */
    private List<TariffOption> availableTariffsOption;

    /**
     * Kept so the response handler can push data into the pages; both are assigned in
     * setupViewPager.
     */
    private SubFragmentTariffOptions currentFragment;
    private SubFragmentTariffOptions historyFragment;

    @Override
    protected void setupViewPager(ViewPagerAdapter adapter) {
        adapter.addFragment(currentFragment = new SubFragmentTariffOptions(), "Активные опции");
        adapter.addFragment(historyFragment = new SubFragmentTariffOptions(), "История опций");
    }


    @Override
    protected void setData() {
        // The request is named "tariffOptionList", and response receives its JSON result, which
        // holds up to three arrays read below.
        BaseResponse request = new BaseResponse(getActivity(), "tariffOptionList") {
            @Override
            public void response(JSONObject result) {
                try {
                    Gson gson = ConUtils.INSTANCE.getGson();

                    // All four lists are reset first, so an array missing from the result ends up
                    // as an empty list rather than data from an earlier load.
                    tariffsOptions = new ArrayList<>();
                    availableTariffsOption = new ArrayList<>();
                    contractOptions = new ArrayList<>();
                    contractHistoryOptions = new ArrayList<>();

                    // optJSONArray yields null when a key is absent or not an array; the null
                    // checks below then keep the empty list.
                    JSONArray tariffOptionArray = result.optJSONArray("tariffOptionList");
                    JSONArray contractOptionArray = result.optJSONArray("contractOptionList");
                    JSONArray contractHistoryArray = result.optJSONArray("contractHistoryOptionList");

                    Type tariffOptionListType = new TypeToken<ArrayList<TariffOption>>() {
                    }.getType();
                    if (tariffOptionArray != null) {
                        tariffsOptions = gson.fromJson(tariffOptionArray.toString(), tariffOptionListType);
                        // Only enabled options with a non-empty activation mode list count as
                        // available; an enabled option with zero modes is left out.
                        for (TariffOption to : tariffsOptions) {
                            if (to.getEnable()) {
                                if (to.getActivateModeList().size() > 0) {
                                    availableTariffsOption.add(to);
                                }
                            }
                        }
                    }

                    // One list type serves both the current and the history arrays.
                    Type contractOptionListType = new TypeToken<ArrayList<ContractTariffOption>>() {
                    }.getType();
                    if (contractOptionArray != null) {
                        contractOptions = gson.fromJson(contractOptionArray.toString(), contractOptionListType);
                    }

                    if (contractHistoryArray != null) {
                        contractHistoryOptions = gson.fromJson(contractHistoryArray.toString(), contractOptionListType);
                    }
                    if (currentFragment != null) {
                        // getListenerActivate reads availableTariffsOption, which is filled above,
                        // so it must be called here after parsing. The history page gets no tariff
                        // list and no listeners, only the items and the empty-list text.
                        currentFragment.setData(contractOptions, tariffsOptions, "Нет активных опций", getListenerActivate(), getListenerDeactivate(), getListenerReactivate());
                    }
                    if (historyFragment != null) {
                        historyFragment.setData(contractHistoryOptions, "Нет истекших опций");
                    }

                } catch (Exception e) {
                    // Any failure while parsing or handing over data is only printed, and neither
                    // page receives new data.
                    e.printStackTrace();
                }
            }
        };
        // The list request is sent with no parameters.
        ConUtils.INSTANCE.httpRequest(null, request);
    }

    /**
     * Returns null when nothing can be activated, so the current page gets no activate action.
     */
    private View.OnClickListener getListenerActivate() {
        if (availableTariffsOption.size() == 0) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TariffOptionActivateActivity.class);
                // The available options are passed to the activity as a JSON string. Request code
                // 1 ties the result back to onActivityResult.
                intent.putExtra("availableTariffsOption", new GsonBuilder().create().toJson(availableTariffsOption));
                startActivityForResult(intent, 1);
            }
        };
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used by getListenerActivate. RESULT_FIRST_USER is checked
        // rather than Activity.RESULT_OK (-1), and any other result does nothing.
        switch (requestCode){
            case 1:
                if (resultCode == Activity.RESULT_FIRST_USER){
                    // The whole list is reloaded, and the Snackbar is shown only while the
                    // fragment still has a view.
                    setData();
                    if (getView() != null){
                        Snackbar.make(getView(), "Опция была активирована", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                    }
                }
                break;
        }
    }


    private View.OnClickListener getListenerDeactivate() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // The adapter tags each deactivate button with the contract option id. An id below
                // 1, or a fragment without a context, ends the click without a dialog.
                final int contractOptionId = (int) v.getTag();
                if (contractOptionId < 1 || getContext() == null){
                    return;
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setMessage("Вы уверены, что хотите деактивировать тарифную опцию ?")
                        .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Map<String, String> params = new HashMap<>();
                                // The id is sent as a decimal string parameter.
                                params.put("contractOptionId", contractOptionId+"");
                                BaseResponse request = new BaseResponse(getActivity(), "tariffOptionDeactivate") {
                                    @Override
                                    public void response(JSONObject result) {
                                        // Any response reloads both pages from the server instead
                                        // of editing the lists in place.
                                        setData();
                                        if (getView() != null) {
                                            Snackbar.make(getView(), "Опция была деактивирована", Snackbar.LENGTH_SHORT)
                                                    .setAction("Action", null).show();
                                        }
                                    }
                                };
                                ConUtils.INSTANCE.httpRequest(params, request);
                            }
                        })
                        .setNegativeButton("Отмена", null);
                AlertDialog alert = dialogBuilder.create();
                alert.show();
                // getButton returns the dialog's buttons only after show(), so the colours are
                // applied after it.
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#165ad9"));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f0112b"));
            }
        };
    }

    private View.OnClickListener getListenerReactivate() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Works like the deactivate listener, except for the request name, the message and
                // the colour of the confirm button.
                final int contractOptionId = (int) v.getTag();
                if (contractOptionId < 1 || getContext() == null){
                    return;
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setMessage("Вы уверены, что хотите реактивировать тарифную опцию ?")
                        .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Map<String, String> params = new HashMap<>();
                                params.put("contractOptionId", contractOptionId+"");
                                BaseResponse request = new BaseResponse(getActivity(), "tariffOptionReactivate") {
                                    @Override
                                    public void response(JSONObject result) {
                                        setData();
                                        if (getView() != null) {
                                            Snackbar.make(getView(), "Опция была реактивирована", Snackbar.LENGTH_SHORT)
                                                    .setAction("Action", null).show();
                                        }
                                    }
                                };
                                ConUtils.INSTANCE.httpRequest(params, request);
                            }
                        })
                        .setNegativeButton("Отмена", null);
                AlertDialog alert = dialogBuilder.create();
                alert.show();
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#165ad9"));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF99CC00"));
            }
        };
    }
}
