/*
 * Shows contract status in two tabs, the current status and the history, and fills both from one
 * status request. The request's response goes to both tabs and also updates the shared contract
 * status. The current tab gets a callback that repeats the request, so a refresh or a status
 * change reloads both tabs.
 */
package ru.seltevo.myprovider.kernel.statusChange

import org.json.JSONObject
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.viewBeans.BasePageFragment
import ru.seltevo.myprovider.viewBeans.ViewPagerAdapter

class StatusFragment : BasePageFragment() {

    private val current by lazy { StatusSubFragment.newInstance(true) }
    private val history by lazy { StatusSubFragment.newInstance(false) }

    override fun setupViewPager(adapter: ViewPagerAdapter?) {
        adapter?.addFragment(current, "Управление")
        adapter?.addFragment(history, "История")

        current.setData = {
            setData()
        }
    }

    override fun setData() {
        val response: BaseResponse = object : BaseResponse(activity, "status") {
            override fun response(response: JSONObject) {
                current.setData(response)
                history.setData(response)

                val status = response.optInt("contractStatus", -1)
                // A missing contractStatus reads as -1, so the shared contract status is left as
                // it was.
                if (status > -1)
                    AppUtils.getContractData()?.status = status
            }
        }
        ConUtils.httpRequest(null, response)
    }

}
