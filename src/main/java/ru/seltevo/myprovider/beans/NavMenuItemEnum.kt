/*
 * Defines the entries of the app's navigation menu. Each entry has a display title, which toString
 * also returns, an icon resource and a factory for its screen fragment. getHeaderTitle builds the
 * header text from the selected MenuItem and the contract data read through AppUtils.
 * customValueOf maps a stored string back to an entry. exit has no fragment, so callers of
 * fragment must handle null for it.
 */
package ru.seltevo.myprovider.beans

import android.view.MenuItem
import androidx.fragment.app.Fragment
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.fragments.MainFragment
import ru.seltevo.myprovider.kernel.balance.BalanceFragment
import ru.seltevo.myprovider.kernel.help.HelpMenuItemFragment
import ru.seltevo.myprovider.kernel.limit.LimitFragment
import ru.seltevo.myprovider.kernel.news.NewsFragment
import ru.seltevo.myprovider.kernel.notifications.NotificationFragment
import ru.seltevo.myprovider.kernel.params.ParamsFragment
import ru.seltevo.myprovider.kernel.statusChange.StatusFragment
import ru.seltevo.myprovider.kernel.tariff.TariffFragment
import ru.seltevo.myprovider.kernel.tariffOptions.TariffOptionFragment
import ru.seltevo.myprovider.plugins.helpdesk.HelpDeskFragment
import ru.seltevo.myprovider.utils.AppUtils

enum class NavMenuItemEnum(val title: String) {
    main("Главная"),
    news("Новости"),
    balance("Баланс"),
    tariff("Тариф"),
    tariffOptions("Тарифные опции"),
    limit("Лимит"),
    status("Статус"),
    params("Смена пароля"),
    helpDesk("Поддержка"),
    notification("Уведомления"),
    help("Справка и помощь"),
    exit("Выход");

    override fun toString(): String {
        return title
    }

    /**
     * Only helpDesk gives 1; every other entry gives 0.
     */
    val type get() = if (this == helpDesk) 1 else 0

    /**
     * The when covers every entry with no else branch, so adding a new entry without an icon
     * branch here will not compile.
     */
    val iconRes: Int get() {
        return when (this) {
            main ->
                R.drawable.nav_home
            news ->
                R.drawable.nav_news
            balance ->
                R.drawable.nav_balance
            tariff ->
                R.drawable.nav_tariff
            tariffOptions ->
                R.drawable.nav_tariff_option
            limit ->
                R.drawable.nav_limit
            status ->
                R.drawable.nav_status
            params ->
                R.drawable.small_lock
            helpDesk ->
                R.drawable.nav_helpdesk
            notification ->
                R.drawable.nav_notification
            help ->
                R.drawable.nav_help
            exit ->
                R.drawable.nav_logout
        }
    }

    /**
     * Each read builds a new fragment instance rather than reusing one. Only exit reaches the else
     * branch and gets null.
     */
    val fragment: Fragment? get() {
        return when (this) {
            main ->
                MainFragment()
            news ->
                NewsFragment()
            balance ->
                BalanceFragment()
            tariff ->
                TariffFragment()
            helpDesk ->
                HelpDeskFragment()
            tariffOptions ->
                TariffOptionFragment()
            limit ->
                LimitFragment()
            status ->
                StatusFragment()
            params ->
                ParamsFragment()
            notification ->
                NotificationFragment()
            help ->
                HelpMenuItemFragment()
            else ->
                null
        }
    }

    /**
     * For main, the header is the contract's status title when it is non-blank, and otherwise the
     * contract title, or an empty string when there is no contract data. help and news show the
     * menu item's title alone. Every other entry appends the contract title in brackets, for
     * example "Баланс [ 12345 ]". With no contract data, the string template writes null inside
     * the brackets.
     */
    fun getHeaderTitle(item: MenuItem): String {
        val contractTitle: String?
        return when (this) {
            main -> {
                contractTitle = AppUtils.getContractData()?.title ?: ""
                // The null-safe call makes isNullOrBlank cover both missing contract data and an
                // empty status title.
                if (AppUtils.getContractData()?.statusTitle().isNullOrBlank()) {
                    contractTitle
                } else {
                    AppUtils.getContractData()?.statusTitle() ?: ""
                }
            }
            help, news ->
                item.title.toString()
            else ->
                "${item.title} [ ${AppUtils.getContractData()?.title} ]"
        }
    }

    companion object {
        /**
         * Matches the exact, case-sensitive constant names. tariffOptions also accepts
         * "tariff_options". Null or unknown input returns null instead of throwing as valueOf
         * would.
         */
        fun customValueOf(value: String?): NavMenuItemEnum? {
            return when (value) {
                main.name ->
                    main
                news.name ->
                    news
                balance.name ->
                    balance
                tariff.name ->
                    tariff
                tariffOptions.name, "tariff_options" ->
                    tariffOptions
                limit.name ->
                    limit
                status.name ->
                    status
                params.name ->
                    params
                helpDesk.name ->
                    helpDesk
                notification.name ->
                    notification
                exit.name ->
                    exit
                help.name ->
                    help
                else ->
                    null
            }
        }
    }
}
