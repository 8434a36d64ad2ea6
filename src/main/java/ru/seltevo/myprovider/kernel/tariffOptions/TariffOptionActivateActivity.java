/*
 * Screen listing tariff options the user can activate, given as a JSON array in the intent extra
 * "availableTariffsOption" and parsed with Gson into TariffOption objects for
 * ModesOptionsListAdapter. The activate button's listener reads the option and mode ids from the
 * button's tags, looks both up in the parsed list and asks for confirmation. On yes it sends a
 * "tariffOptionActivate" request through ConUtils with those ids. With a blank extra no adapter is
 * set and the list stays empty.
 */
package ru.seltevo.myprovider.kernel.tariffOptions;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.TariffOption;
import ru.seltevo.myprovider.beans.TariffOptionActivateMode;
import ru.seltevo.myprovider.utils.BaseResponse;
import ru.seltevo.myprovider.utils.ConUtils;
import ru.seltevo.myprovider.utils.Utils;

public class TariffOptionActivateActivity extends AppCompatActivity
{
    /**
     * Set only when the extra holds JSON; the click listener searches it for the tagged option.
     */
    List<TariffOption> availableTariffsOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariff_option_activate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String json = getIntent().getStringExtra("availableTariffsOption");
        if (Utils.INSTANCE.notBlankString(json)) {

            Gson gson = new GsonBuilder().create();
            // The TypeToken keeps the generic element type, so Gson builds TariffOption objects
            // rather than generic maps.
            availableTariffsOption = gson.fromJson(json, new TypeToken<ArrayList<TariffOption>>(){}.getType());

            ListAdapter adapter = new ModesOptionsListAdapter(this, availableTariffsOption, getListenerActivate());
            ListView listView = findViewById(R.id.listOptionActivate);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private View.OnClickListener getListenerActivate() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                int optionId = (int)v.getTag(R.id.TAG_OPTION_ID);
                int modeId = (int)v.getTag(R.id.TAG_MODE_ID);
                // Rejects the adapter's markers: -1 for no option yet, and -1 for the spinner
                // placeholder as mode. Example: option 7 with the placeholder picked gives tags 7
                // and -1, so nothing happens.
                if (optionId < 1 || modeId < 1)
                    return;

                TariffOption option = null;
                for (TariffOption o : availableTariffsOption) {
                    if (o.getId() == optionId) {
                        option = o;
                        break;
                    }

                }
                if (option == null) {
                    return;
                }

                TariffOptionActivateMode modeSelect = null;
                // No break here, so if two modes shared an id the last one would be used.
                for (TariffOptionActivateMode o : option.getActivateModeList()) {
                    if (o.getId() == modeId) {
                        modeSelect = o;
                    }
                }

                if (modeSelect == null) {
                    return;
                }
                // The dialog names the option and the formatted charge of the chosen mode; the
                // negative button only closes it, sending no request.
                AlertDialog.Builder adb = new AlertDialog.Builder(TariffOptionActivateActivity.this);
                adb.setMessage("Вы уверены, что хотите активировать тарифную опцию " + option.getTitle()  + " за " + Utils.INSTANCE.formatCost(modeSelect.getChargeSumma()) + " ?")
                    .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Map<String, String> params = new HashMap<String, String>();
                            // Ids are sent as decimal strings, for example optionId "7".
                            params.put("optionId", "" + optionId);
                            params.put("modeId", "" + modeId);

                            BaseResponse baseResponse = new BaseResponse(TariffOptionActivateActivity.this, "tariffOptionActivate") {
                                @Override
                                public void response(JSONObject responseObj) {
                                    // RESULT_FIRST_USER tells the caller an option was activated.
                                    // The screen closes only in the response callback.
                                    TariffOptionActivateActivity.this.setResult(RESULT_FIRST_USER, null);
                                    TariffOptionActivateActivity.this.finish();
                                }
                            };
                            ConUtils.INSTANCE.httpRequest(params, baseResponse);
                        }
                    })
                    .setNegativeButton("Отмена", null);

                AlertDialog dialog = adb.create();
                dialog.show();
                // The buttons exist only once the dialog is shown, so their text colors are set
                // after show().
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#165ad9"));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f0112b"));
            }
        };
    }
}
