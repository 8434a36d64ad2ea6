/*
 * Shows the monthly balance of the current contract as a list and lets the user move between
 * months, pay, and distribute money across contracts. A month change by list button, date picker
 * or swipe updates calendar and calls setData, which sends yy/mm to the server.
 * MonthBalanceResponse then fills balance, moves calendar to the returned month and refreshes
 * listAdapter. The first request also carries init, so the response can load balanceContracts for
 * the distribute menu. Payment and distribution screens are started for a result, and an OK result
 * clears calendar and init to reload from scratch.
 */
package ru.seltevo.myprovider.kernel.balance

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.DatePicker
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.google.gson.GsonBuilder

import java.math.BigDecimal
import java.util.Calendar

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.BalanceMonth
import ru.seltevo.myprovider.beans.PaymentMethod
import ru.seltevo.myprovider.beans.PaymentModuleEnum
import ru.seltevo.myprovider.databinding.FragmentBalanceBinding
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.viewBeans.OnSwipeTouchListener

/**
 * Request code for DistributeActivity; an OK result with it makes onActivityResult reload the
 * balance.
 */
const val DISTRIBUTE_CODE = 1

/**
 * Request code for PayActivity and PaymentSumActivity, handled the same way as DISTRIBUTE_CODE.
 */
const val PAYMENT_CODE = 2

class BalanceFragment : Fragment(), OnItemClickListener {
    private var _binding: FragmentBalanceBinding? = null
    internal var listView: ListView? = null
    /**
     * Last month balance parsed by MonthBalanceResponse; a failed parse leaves the previous value
     * in place.
     */
    internal var balance: BalanceMonth? = null
    /**
     * Month being shown, set by MonthBalanceResponse from the server's answer; while null, setData
     * sends no yy/mm and month navigation does nothing.
     */
    @Volatile
    internal var calendar: Calendar? = null
    /**
     * True once balanceContracts has been loaded; while false, setData adds init=1 to the request.
     */
    internal var init = false
    internal var listAdapter: BalanceListAdapter? = null
    internal var menu: Menu? = null
    /**
     * Balances keyed by contract id, filled from the response's balanceMap and sent as JSON to
     * DistributeActivity.
     */
    internal var balanceContracts: Map<Int, BigDecimal> = emptyMap()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private val buttonListener = OnClickListener { view ->
        val field = view.tag as Int
        if (field == 0) {
            if (calendar != null) datePicker.show()
        } else {
            calendar?.apply {
                add(Calendar.MONTH, field)
                setData()
            }
        }
    }

    private val datePicker: DatePickerDialog
        get() {
            val datePickerDialog = DatePickerDialog(requireContext(), object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker, year: Int, month: Int, dayOfMonth: Int
                ) {
                    // Only year and month are taken; the day stays as it was, which
                    // MonthBalanceResponse sets to 1.
                    calendar!!.apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month)
                        setData()
                    }
                }
            }, calendar!![Calendar.YEAR], calendar!![Calendar.MONTH], calendar!![Calendar.DAY_OF_MONTH])
            // Hides the platform "day" spinner so only year and month are picked. If no such view
            // is found, the safe call leaves the dialog unchanged.
            val daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android")
            val daySpinner = datePickerDialog.datePicker.findViewById<View>(daySpinnerId)
            daySpinner?.visibility = View.GONE
            return datePickerDialog
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, so the adapter outlives view recreation between
        // onCreateView and onDestroyView.
        listAdapter = BalanceListAdapter(context, buttonListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBalanceBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without contract data nothing is set up: no list, no request, and the pay button keeps
        // its layout state.
        if (AppUtils.contractData != null) {
            activity?.apply {
                listView = findViewById(R.id.balanceList)
                listView!!.apply {
                    adapter = listAdapter
                    setOnItemClickListener(this@BalanceFragment)
                }
                // First request; calendar is still null here, so the server picks the month.
                setData()
                // Swipe left moves to the next month and swipe right to the previous one; both do
                // nothing until the first response has set calendar.
                listView!!.setOnTouchListener(object : OnSwipeTouchListener(context) {
                    override fun onSwipeLeft() {
                        calendar?.apply {
                            add(Calendar.MONTH, 1)
                            setData()
                        }
                    }

                    override fun onSwipeRight() {
                        calendar?.apply {
                            add(Calendar.MONTH, -1)
                            setData()
                        }
                    }
                })
                binding.buttonPay.apply {
                    // Hidden unless the contract has at least one payment module; with exactly
                    // one, the button shows that module's title.
                    visibility = View.GONE
                    AppUtils.contractData?.apply {
                        paymentModules?.apply {
                            if (isNotEmpty()) {
                                if (size == 1) text = get(0).title
                                visibility = View.VISIBLE
                                setOnClickListener(paymentListener)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setData() {
        // Parameters keep insertion order; Calendar months are zero-based, so month index 0 is
        // sent as mm=1.
        val params = LinkedHashMap<String, String>().apply {
            calendar?.apply {
                put("yy", "" + get(Calendar.YEAR))
                put("mm", "" + (get(Calendar.MONTH) + 1))
            }
            if (!init) put("init", "1")
        }
        // MonthBalanceResponse receives the answer and writes back into this fragment's balance,
        // calendar, init and balanceContracts.
        ConUtils.httpRequest(params, MonthBalanceResponse(this@BalanceFragment, activity))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (AppUtils.contractHierarchy.size > 1) {
            AppUtils.contractData?.apply {
                if (AppUtils.contractHierarchy[0].id == id) {
                    this@BalanceFragment.menu = menu
                    menu.clear()
                    inflater.inflate(R.menu.menu_balance_fragment, menu)
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (R.id.action_to_distribute == item.itemId) {
            val intent = Intent(context, DistributeActivity::class.java)
            intent.putExtra("balanceMap", ConUtils.gson.toJson(balanceContracts))
            startActivityForResult(intent, DISTRIBUTE_CODE)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDetach() {
        // Empties the action bar items and assigns null to the fragment's menu field, not to the
        // Menu object.
        menu?.apply {
            clear()
            menu = null
        }
        super.onDetach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful payment or distribution, clearing init and calendar makes the next
        // request carry init=1 and no month, so the balance map is reloaded and the server picks
        // the month again.
        if ((requestCode == DISTRIBUTE_CODE || requestCode == PAYMENT_CODE) && resultCode == Activity.RESULT_OK) {
            init = false
            calendar = null
            setData()
        }
        Utils.log("Result: requestCode - " + requestCode + ", code - " + resultCode)
    }

    private val paymentListener: OnClickListener
        get() = OnClickListener {
            AppUtils.contractData?.apply {
                paymentModules?.apply {
                    if (size == 1) {
                        toPaymentActivity(get(0))
                    } else {
                        val alertDialogBuilder = AlertDialog.Builder(requireContext())
                        alertDialogBuilder.setTitle("Способ пополнения?")
                        alertDialogBuilder.setItems(
                            map { it.title ?: "" }
                                .toTypedArray()) { _, which -> toPaymentActivity(get(which)) }
                        alertDialogBuilder.setNegativeButton("Отмена", null)
                        val alert = alertDialogBuilder.create()
                        alert.show()
                    }
                }
            }
        }

    private fun toPaymentActivity(paymentMethod: PaymentMethod) {
        // Deep-link modules open the link param with ACTION_VIEW; a missing or blank link, or no
        // app to handle it, ends in an error toast.
        if (paymentMethod.module === PaymentModuleEnum.sberdeeplink) {
            val url = paymentMethod.params["link"] as String?
            if (url == null || url.isBlank()) {
                Utils.showErrorToast("Нет ссылки", context)
            } else {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    Utils.showErrorToast("Приложение не установлено!", context)
                }
            }
        } else {
            // Other modules go to PayActivity for yamoney and evtatia and to PaymentSumActivity
            // otherwise, with the method passed as JSON; the result comes back under PAYMENT_CODE.
            val intent =
                Intent(
                    context,
                    if (paymentMethod.module === PaymentModuleEnum.yamoney || paymentMethod.module === PaymentModuleEnum.evtatia)
                        PayActivity::class.java else PaymentSumActivity::class.java
                )
            intent.putExtra("paymentMethod", GsonBuilder().create().toJson(paymentMethod))
            startActivityForResult(intent, PAYMENT_CODE)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {}
}
