/*
 * Shows a scrolling main screen with one balance-and-tariff header at position 0, followed by one
 * row per news item in listNews. The RecyclerView asks for getItemViewType, then
 * onCreateViewHolder, then onBindViewHolder, and each position is offset by one to skip the
 * header. HeaderHolder reads the current contract, provider and contract hierarchy from AppUtils
 * on every bind. It reports user actions back through the listener fields: balance and tariff
 * taps, news taps and contract switches from the spinner.
 */
package ru.seltevo.myprovider.viewBeans.listBeans

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.beans.News
import ru.seltevo.myprovider.beans.Provider
import ru.seltevo.myprovider.databinding.ListItemBalanceHeaderBinding
import ru.seltevo.myprovider.databinding.ListItemNewsBinding
import ru.seltevo.myprovider.databinding.RowContractBinding
import ru.seltevo.myprovider.databinding.RowContractSelectBinding
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.TimeUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.viewBeans.BaseListAdapter

const val VIEW_TYPE_HEADER = 1
const val VIEW_TYPE_NEWS = 2

class MainListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter copies the incoming items into the existing list object rather than replacing it,
     * so the adapter keeps one list instance for its whole life.
     */
    var listNews: MutableList<News> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    var buttonListenerBalance: View.OnClickListener? = null
    var buttonListenerTariff: View.OnClickListener? = null
    var newsClickEvent: BaseListAdapter.OnItemClickEvent<News>? = null
    /**
     * Receives the contract id reported by the spinner's getItemId, not the spinner position; it
     * defaults to a no-op so it can be invoked without a null check.
     */
    var contractChangeEvent: ((contractId: Int) -> Unit) = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER) {
            val view = layoutInflater.inflate(R.layout.list_item_balance_header, parent, false)
            HeaderHolder(view)
        } else {
            val view = layoutInflater.inflate(R.layout.list_item_news, parent, false)
            NewsHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == VIEW_TYPE_HEADER) {
            (holder as HeaderHolder).bind()
        } else if (holder.itemViewType == VIEW_TYPE_NEWS) {
            // Position 0 is the header, so news rows are shifted by one; for example adapter
            // position 3 shows listNews[2].
            val news: News = listNews[position - 1]
            (holder as NewsHolder).bind(news)
        }
    }

    /**
     * The extra 1 is the header, so an empty news list still yields one row.
     */
    override fun getItemCount() = listNews.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_NEWS
    }

    //Кастомный адаптер для отображения субдоговоров
    private inner class ContractSpinnerAdapter(context: Context, resource: Int, objects: List<IdTitle>) : ArrayAdapter<IdTitle>(context, resource, objects) {

        /**
         * Looks the id up in the current AppUtils hierarchy rather than in the objects passed to
         * the constructor; a position outside that list yields -1.
         */
        override fun getItemId(position: Int): Long {
            val contract: IdTitle? = AppUtils.getContractHierarchy().getOrNull(position)
            return contract?.id?.toLong() ?: -1
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding: RowContractBinding =
                convertView?.let { RowContractBinding.bind(it) }
                    ?: RowContractBinding.inflate(LayoutInflater.from(context), parent, false)
            // Leaves the title unchanged when the hierarchy has no entry at this position.
            binding.dropTitleTextView.let { AppUtils.getContractHierarchy().getOrNull(position)?.run { it.text = title } }
            //тип текущего договора
            binding.contractTypeTextView.text = if (position == 0) "" else "субдоговор"
            return binding.root
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding: RowContractSelectBinding =
                convertView?.let { RowContractSelectBinding.bind(it) }
                    ?: RowContractSelectBinding.inflate(LayoutInflater.from(context), parent, false)
            binding.dropTitleTextView.let { tv ->
                AppUtils.getContractHierarchy().getOrNull(position)?.run {
                    tv.text = title
                    if (AppUtils.getContractHierarchy().size > 1) {
                        binding.typeContract.text = if (position == 0) "супердоговор" else "суб."
                    } else binding.typeContract.visibility = View.GONE
                }
            }
            return binding.root
        }

        /**
         * Does a linear scan over the ids from getItemId and returns the first matching position,
         * or -1 when no contract has that id.
         */
        fun getPositionById(id: Int): Int {
            for (i in 0 until count) if (getItemId(i) == id.toLong()) return i
            return -1
        }
    }

    inner class HeaderHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val binding: ListItemBalanceHeaderBinding =
            ListItemBalanceHeaderBinding.bind(itemView)

        /**
         * Everything in the header, including the logo, is skipped when AppUtils has no current
         * contract data.
         */
        internal fun bind() {
            AppUtils.getContractData()?.let {
                setLogoAndBalanceDetail(itemView)
                binding.contractSpinner.run {
                    // With only one contract in the hierarchy there is nothing to switch to, so
                    // the spinner is disabled.
                    isEnabled = AppUtils.getContractHierarchy().size > 1
                    adapter = ContractSpinnerAdapter(
                        this@MainListAdapter.context,
                        R.layout.row_contract,
                        AppUtils.getContractHierarchy()
                    )
                    // Preselects the row whose contract id equals the current contract's id.
                    setSelection((adapter as ContractSpinnerAdapter).getPositionById(it.id))
                    background.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View?, selectedItemPosition: Int, selectedId: Long) {
                            // selectedId comes from ContractSpinnerAdapter.getItemId, so it is
                            // already a contract id, or -1 for an unknown position.
                            contractChangeEvent(selectedId.toInt())
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                }
                // Задолженность/баланс
                binding.textViewBalanc.text = Utils.formatCost(it.balance)

                // Состояние счета как на дату
                binding.textViewBalanceDate.text =
                    "баланс на %s".format(TimeUtils.format(it.serverDate, "HH:mm dd.MM.yy"))

                // Тариф
                binding.textViewTariffTitle.run {
                    // Taps go to buttonListenerTariff, which is read at bind time, so it must be
                    // assigned before the header is bound.
                    setOnClickListener(buttonListenerTariff)
                    text = Utils.maskNull(it.tariffTitle)
                    setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) setTextColor(Color.parseColor("#231EF1"))
                        else setTextColor(Color.WHITE)
                        // Returning false leaves the touch unconsumed, so the click listener still
                        // fires after the colour change.
                        false
                    }
                }
                // Produces "тариф с <from>" followed by " по <to>" only when an end date exists;
                // without a start date the text is empty, even if an end date is set.
                val tariffPeriodStr: String = if (it.tariffDateFrom != null) {
                    var periodStr = "тариф с " + TimeUtils.format(it.tariffDateFrom, "dd.MM.yyyy")
                    if (it.tariffDateTo != null) periodStr += " по " + TimeUtils.format(it.tariffDateTo, "dd.MM.yyyy")
                    periodStr
                } else ""
                binding.textViewTariffPeriod.text = tariffPeriodStr
            }
        }

        /**
         * Glide loads the logo only when the selected provider has a non-blank imageName;
         * otherwise the logo view is left untouched.
         */
        fun setLogoAndBalanceDetail(itemView: View) {
            val provider: Provider? = AppUtils.getSelectProvider()
            provider?.let {
                if (Utils.notBlankString(it.imageName)) {
                    val imageUrl = "https://images.provider.example/providerImages/" + it.imageName
                    Glide.with(context).load(imageUrl).into(binding.imageViewProviderLogo)
                }
            }
            // Кнопка детального просмотра баланса/задолженности
            binding.imageButtonBalanceDetail.run {
                setOnClickListener(buttonListenerBalance)
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) setColorFilter(Color.WHITE)
                    else setColorFilter(Color.BLACK)
                    // Returns false for the same reason as the tariff text: the press tint is
                    // applied and the click still goes through.
                    false
                }
            }
        }
    }

    private inner class NewsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding: ListItemNewsBinding = ListItemNewsBinding.bind(itemView)

        /**
         * Any exception while binding is printed and swallowed, which can leave the row partly
         * filled.
         */
        fun bind(news: News) {
            try {
                val newsTitle = news.title
                val newsDate = news.date
                var newsText = news.text
                // Removes script blocks, img tags and style blocks before the HTML is converted to
                // plain text. The lazy matches stop at the first closing tag of each block.
                newsText = newsText.replace(Regex("<script[\\s\\S]*?script>"), "")
                newsText = newsText.replace(Regex("(<(/)img>)|(<img.+?>)"), "")
                newsText = newsText.replace(Regex("<style[\\s\\S]*?style>"), "")
                binding.textViewNewsTitle.text = newsTitle
                binding.textViewNewsDate.text = newsDate
                // Удаление пустых строк в начале и в конце текста и последующий вывод
                // Every char <= ' ' counts as blank, so "\n Hi \n" shows as "Hi" and an all-blank
                // text as empty.
                //Отображение текста
                binding.textViewNewsText.text = Html.fromHtml(newsText).toString().trim { it <= ' ' }
                // The listener is re-set on every bind, so a recycled row always reports its
                // current news item; the position argument is always -1.
                itemView.setOnClickListener {
                    if (newsClickEvent != null) newsClickEvent!!.onItemClick(it, -1, news)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
