/*
 * Fills a provider picker list, with one row per Provider showing its title, logo and city names.
 * setList copies the providers into the adapter's own list, and setSelectProviderId marks which
 * row is drawn as checked. setList must run before the list view queries the adapter, because
 * every accessor dereferences the list. getView reuses a convertView only when its tag is a
 * ViewHolder; otherwise it inflates list_item_provider and looks up the three views.
 */
package ru.seltevo.myprovider.viewBeans.listBeans

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.Provider
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.Utils

class ProviderListAdapter(private val context: Context) : BaseAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var list: MutableList<Provider>? = null
    /**
     * -1 means no provider is checked, unless a provider actually has id -1.
     */
    private var selectProviderId = -1

    fun setList(list: List<Provider>) {
        // The first call copies the input into a new ArrayList; later calls clear and refill that
        // same list.
        if (this.list == null) this.list = ArrayList(list)
        else {
            this.list!!.clear()
            this.list!!.addAll(list)
        }
    }

    fun setSelectProviderId(selectProviderId: Int) {
        this.selectProviderId = selectProviderId
    }

    override fun getCount(): Int {
        return list!!.size
    }

    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        // Uses the provider's own id as the stable row id, not its position.
        return list!![position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val provider = list!![position]
        lateinit var view: View
        lateinit var holder: ViewHolder

        convertView?.let {
            if (it.tag is ViewHolder) {
                view = it
                holder = it.tag as ViewHolder
            } else {
                view = layoutInflater.inflate(R.layout.list_item_provider, null)
                holder = ViewHolder().apply {
                    title = view.findViewById(R.id.textViewProviderTitle)
                    logoImage = view.findViewById(R.id.imageViewLogoProvider)
                    city = view.findViewById(R.id.textViewCityProvider)
                }
            }
        } ?: run {
            view = layoutInflater.inflate(R.layout.list_item_provider, null)
            holder = ViewHolder().apply {
                title = view.findViewById(R.id.textViewProviderTitle)
                logoImage = view.findViewById(R.id.imageViewLogoProvider)
                city = view.findViewById(R.id.textViewCityProvider)
            }
        }

        // Заполнение данных
        holder.title!!.text = provider.title
        // Exactly the rows whose provider id equals selectProviderId are shown as checked.
        holder.title!!.isChecked = provider.id == selectProviderId

        if (Utils.notBlankString(provider.imageName)) {
            holder.logoImage?.let {
                Glide.with(context)
                        .load("https://images.provider.example/providerImages/" + provider.imageName)
                        .into(it)
            }
        } else {
            // Подстановка дефолтного логотипа для всех провайдеров
            val resId = context.resources.getIdentifier("bg_logo_red", "drawable", context.packageName)
            // getIdentifier returns 0 when the drawable name is not found, so in that case the
            // previous image stays.
            if (resId > 0) holder.logoImage!!.setImageResource(resId)
        }

        var cityStr = ""
        var i = 0
        // Joins the city titles with " | ", adding the separator before every city after the
        // first; ids [a, b] give "title(a) | title(b)", and an empty list gives "".
        for (cityId in provider.citys) {
            cityStr += if (++i > 1) " | " else ""
            cityStr += AppUtils.getCityTitle(cityId)
        }
        holder.city!!.text = cityStr

        return view
    }

    private class ViewHolder {
        var title: CheckedTextView? = null
        var logoImage: ImageView? = null
        var city: TextView? = null
    }
}
