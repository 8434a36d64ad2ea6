/*
 * Main screen after sign-in: a navigation drawer whose items come from the current contract's menu
 * list or, when that list is empty, from the NavMenuItemEnum values, with each item's id set to
 * its enum ordinal so a selection maps straight back to a constant and its fragment. onCreate
 * leaves through exit() when no contract data is loaded, then builds the drawer, selects the main
 * item, loads the provider logo and acts on a "pushData" extra by switching contract, opening a
 * menu item or opening a news item. Fragment switches are posted 200 ms after selection, so pushed
 * actions wait 700 ms before looking up the main fragment by its tag. On the first creation in a
 * process the push token subscription is synced with the server, and exit() withdraws the tokens,
 * clears the contract data and restarts at the login screen in a new task.
 */
package ru.seltevo.myprovider.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.MobileMenuItem
import ru.seltevo.myprovider.beans.NavMenuItemEnum
import ru.seltevo.myprovider.dao.AccountDao
import ru.seltevo.myprovider.fragments.MainFragment
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils

class NavigationSlideActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener
{
    // Assigned in onCreate before the first selection, and used with !! inside the posted fragment
    // switches.
    private var fragmentManager: FragmentManager? = null // менеджер фрагментов
    private var navigationView: NavigationView? = null //боковое меню // левое меню

    // Set as soon as an item is picked, before the delayed switch runs, so a repeated tap on the
    // same item is ignored; while it is null onBackPressed exits instead of going to main.
    private var lastSelectNavId: NavMenuItemEnum? = null // последнний элемент меню



    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Nothing below can be built without contract data; exit() opens the login screen in a
        // cleared task.
        if (AppUtils.getContractData() == null)
        {
            exit()
            return
        }

        setContentView(R.layout.activity_navigation_slide)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar) // поддержка нашей активити

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout) // выдвигающее меню
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) // класс связи тулбара и меню
        drawer.addDrawerListener(toggle)  //назначаем листенер выдвигающегося меню
        toggle.syncState() // немедленно перерисовываем кнопку рядом с тулбаром

        navigationView = findViewById(R.id.nav_view) // боковое меню
        // Needs navigationView assigned, and must run before any selection, since items are found
        // by ordinal.
        initMenu()
        navigationView!!.setNavigationItemSelectedListener(this)

        fragmentManager = supportFragmentManager // получаем менеджер фрагментов**
        supportActionBar?.elevation = 0f // убираем тень тул бара


        // If the menu built from the contract has no main item, findItem gives null and no
        // fragment is shown.
        onNavigationItemSelect(NavMenuItemEnum.main)
        setLogoImage()


        val pushData = intent.getStringExtra("pushData")
        if (Utils.notBlankString(pushData))
        {
            // TypeToken keeps the generic Map<String, String> type so Gson can read the JSON
            // object into a string map.
            val type    = object : TypeToken<Map<String, String>>() {}.type
            val request = ConUtils.getGson().fromJson<Map<String, String>>(pushData, type)

            val subContractId = Utils.parseInt( request["subContractId"], -1)
            if (subContractId > 0)
            {
                val contractData = AppUtils.getContractData()
                // A push for a contract other than the loaded one asks the main fragment to
                // switch; the return skips the menu and news handling, the extra removal and
                // pushRequest() for this creation.
                if (contractData == null || contractData.id != subContractId)
                {
                    // 700 ms lands after the 200 ms switch posted by the main selection above, so
                    // the fragment can be found by its enum-name tag; if it is not a MainFragment
                    // nothing happens.
                    Handler().postDelayed({

                        val fragment = fragmentManager!!.findFragmentByTag(NavMenuItemEnum.main.name)
                        if (fragment is MainFragment)
                        {
                            fragment.contractChangeEvent.invoke(subContractId)
                        }
                    }, 700)
                    return
                }
            }

            val menuItemEnum = NavMenuItemEnum.customValueOf(request["menuItem"])
            // The item must also be in the built menu, since the contract's list may leave some
            // constants out.
            if (menuItemEnum != null && navigationView!!.menu.findItem(menuItemEnum.ordinal) != null)
            {
                // For main, the fragment was already asked for above (it is added after 200 ms), so
                // only the news id is passed to it once it is there.
                if (menuItemEnum == NavMenuItemEnum.main)
                {
                    Handler().postDelayed({
                    val fragment = fragmentManager!!.findFragmentByTag(menuItemEnum.name)
                    val newsId = Utils.parseInt( request["newsId"], -1)
                    if (newsId > 0 && fragment is MainFragment)
                    {
                        fragment.openNews(newsId)
                    }
                    }, 700)
                }
                else
                {
                    onNavigationItemSelect(menuItemEnum)
                }
            }
            // Handled once: a restart with this intent, such as after a contract switch, does not
            // repeat it.
            intent.removeExtra("pushData")
        }

        pushRequest()
    }

    override fun onBackPressed()
    {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout) // выдвигающее меню
        when {
            drawer.isDrawerOpen(GravityCompat.START) // если оно открыто
            -> { drawer.closeDrawer(GravityCompat.START)
            } // закрываем его
            lastSelectNavId != NavMenuItemEnum.main && lastSelectNavId != null                  -> onNavigationItemSelect(NavMenuItemEnum.main)
            else                                      -> exit()
        }
    }

    /** Программно выбрать пункт бокового меню
     * @param itemEnum пункт меню
     */
    fun onNavigationItemSelect(itemEnum: NavMenuItemEnum?)
    {
        if (itemEnum != null)
        {
            // Menu ids are ordinals, as set in initMenu.
            val mi = navigationView!!.menu.findItem(itemEnum.ordinal)
            if (mi != null)
            {
                onNavigationItemSelected(mi)
            }
        }
    }

    ///вызывается при каждом клике в бооковом меню
    override fun onNavigationItemSelected(item: MenuItem): Boolean
    {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout) // выдвигающее меню
        drawer.closeDrawer(GravityCompat.START)  // закрываем выезжающее меню

        // Exit leaves lastSelectNavId unchanged and shows no fragment.
        if (item.itemId == NavMenuItemEnum.exit.ordinal)
        {
            exit()
            return true
        }


        // Relies on every menu id being an ordinal, so an item with id 3 maps to the fourth
        // constant.
        val selectNavIdEnum = NavMenuItemEnum.values()[item.itemId] //преобразовываем индекс выбранного в тэг фрагмента на который хотим переключиться

        if (lastSelectNavId == selectNavIdEnum) return true //если это тот же самый пункт - меняеть не надо


        lastSelectNavId = selectNavIdEnum //обновляем
        val fragment = selectNavIdEnum.fragment //берём фрагмент выбранного пункта меню

        // Items without a fragment only update lastSelectNavId; the title and content stay as they
        // were.
        if (fragment != null)
        {
                val runnable = Runnable {
                    supportActionBar?.setTitle(selectNavIdEnum.getHeaderTitle(item))
                    // The enum name is the tag that the push handling in onCreate looks up;
                    // commitAllowingStateLoss lets the delayed commit go through even if state has
                    // already been saved.
                    fragmentManager!!.beginTransaction().replace(R.id.main_container, fragment, selectNavIdEnum.name).commitAllowingStateLoss()
                    navigationView!!.setCheckedItem(item.itemId)
                }
                Handler().postDelayed(runnable, 200)    //с задержечкой...
        }


        return true
    }




    /** Инитить меню
     * берём набор пунктов из данных договора, либо собираем из NavMenuItemEnum
     * потом удаляем всё, добавляем заново
     */
    private fun initMenu()
    {
        // Null or empty here falls back to building the list from the enum.
        val menuItems = AppUtils.getContractData()?.menuItems?.toMutableList()

        val mMenuItems: MutableList<MobileMenuItem>
        if (menuItems != null && menuItems.size > 0)
        {
            mMenuItems = menuItems
        }
        else
        {
            mMenuItems = mutableListOf()
            for (item in NavMenuItemEnum.values()) //перебираем элементы [enum]NavMenuItemEnum
            {
                // helpDesk добавляем только при наличии плагина
                if (item.type == 1 && item == NavMenuItemEnum.helpDesk)
                {
                    // onCreate has already returned when contract data is null, so this !! runs
                    // only with data loaded.
                    if (!AppUtils.getContractData()!!.pluginsIdList.contains("ru.seltevo.bgbilling.plugins.helpdesk"))
                    {
                        continue
                    }
                }
                mMenuItems.add(MobileMenuItem(item.name, item.title, null))
            }
        }


        val menu = navigationView!!.menu
        menu.clear()
        // order keeps the list's sequence; entries whose id matches no constant are skipped and
        // take no order slot.
        var order = 0
        for (menuItem in mMenuItems)
        {
            val item = NavMenuItemEnum.customValueOf(menuItem.id)
            if (item != null)
            {
                // A non-blank title from the contract list wins over the enum's own title.
                val title = if (Utils.notBlankString(menuItem.title)) menuItem.title else item.title
                val menuitemAdd = menu.add(0, item.ordinal, order++, title) //добавляем пункт меню на котоорый потом нажать

                val iconRes = item.iconRes
                // An iconRes of zero or less leaves the item without an icon.
                if (iconRes > 0)
                {
                    menuitemAdd.setIcon(iconRes) //добавляем ему аватарку
                }
            }
        }

    }


    private fun pushRequest()
    {
        // The flag lives in the companion object, so the sync runs once per process and not on
        // each recreation of the activity.
        if (IS_FIRST_CREATE)
        {
            IS_FIRST_CREATE = false

            val appUtils    = AppUtils(applicationContext)
            val currentPushToken = appUtils.getPreferencesString("pushToken")

            // A token is sent only when one is stored and the selected provider id is above the
            // demo server's.
            if (Utils.notBlankString(currentPushToken) && AppUtils.getSelectProvider()!!.id > AppUtils.DEMO_SERVER_ID)
            {
                // Id of the subscription stored by an earlier response; sent as "tokenId" in both
                // the subscribe and the unsubscribe requests.
                val pushTokenId     = appUtils.getPreferencesInt("pushTokenId")
                val request         = mutableMapOf("tokenId" to pushTokenId.toString(), "type" to "2")

                val notifyEnable    = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
                // Notifications on: subscribe with the stored token; off: unsubscribe once, as
                // decided below.
                if (notifyEnable)
                {
                    Utils.log("Token: present")

                    request["token"] = currentPushToken!!
                    val response = object : BaseResponse(this, "pushNotificationSubscribe")
                    {
                        override fun response(response: JSONObject)
                        {
                            val newTokenId = response.optInt("tokenId", -1)
                            // Only a positive id that differs from the stored one replaces it.
                            if (newTokenId > 0 && pushTokenId != newTokenId)
                            {
                                appUtils.putPreferencesInt("pushTokenId", newTokenId)
                            }

                            // A successful subscribe clears this provider's rejected flag, so
                            // turning notifications off later sends an unsubscribe again.
                            if (appUtils.getPreferencesInt("pushTokenWasRejected_" + AppUtils.getSelectProvider()!!.id) == 1)
                            {
                                appUtils.putPreferencesInt("pushTokenWasRejected_" + AppUtils.getSelectProvider()!!.id, 0)
                            }
                        }

                    }

                    ConUtils.httpRequest(request, response)
                }
                else
                {
                    // Unsubscribe goes out only when a token id was stored and this provider has
                    // not been marked rejected; the flag is set in the response handler, so until
                    // a response arrives each new process tries again.
                    if (pushTokenId > 0 && appUtils.getPreferencesInt("pushTokenWasRejected_" + AppUtils.getSelectProvider()!!.id) != 1)
                    {
                        request["unsubscribe"] = "1"
                        val response = object : BaseResponse(this, "pushNotificationSubscribe")
                        {
                            override fun response(response: JSONObject)
                            {
                                appUtils.putPreferencesInt("pushTokenWasRejected_" + AppUtils.getSelectProvider()!!.id, 1)
                            }

                        }
                        ConUtils.httpRequest(request, response)
                    }
                }
            }
        }
    }

    private fun setLogoImage()
    {
        // The drawer's first header view holds the logo image.
        val headerView = navigationView!!.getHeaderView(0)
        if (headerView != null)
        {
            val selectProvider = AppUtils.getSelectProvider()
            if (selectProvider != null && Utils.notBlankString(selectProvider.imageName))
            {
                val slideLogoView = headerView.findViewById<ImageView>(R.id.slideLogoImageView)
                if (slideLogoView != null)
                {
                    // The logo is loaded by Glide from the server's provider image path plus the
                    // provider's imageName.
                    Glide.with(this).load("https://push.example/providerImages/" + selectProvider.imageName).into(slideLogoView)

                    val id = selectProvider.id
                    if (id in 22..25)
                    {
                        headerView.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
        }
    }


    /**
     * Выход из приложения (удаление авторизация)
     */
  fun exit()
   {
        // The sign-out: the server withdraws the rjwt, and the saved contract keeps no tokens.
        AppUtils.getContractData()?.let { data ->
            val dao = AccountDao(applicationContext, AppUtils.getSelectProvider()!!.id)
            // A sub-contract signs in through its parent's account record, so tokens are looked up
            // by superContractId.
            val account = dao.getByContractId(if (data.isSub) data.superContractId else data.id)
            // The deauthorize response is ignored; local cleanup below runs whether or not the
            // request is sent.
            if (account != null && account.isValidJwt) {
                val response = object : BaseResponse(applicationContext, ConUtils.ACTION_TOKEN_DEAUTHORIZE) {
                    override fun response(response: JSONObject) {}
                }
                ConUtils.httpRequest(mapOf("rjwt" to account.rjwt), response)
            }
            // -1 is passed when no account record was found.
            dao.deleteTokenData(account?.contractId ?: -1)
        }
        // Cleared so that a later onCreate of this activity exits again instead of building the
        // menu.
        AppUtils.setContractData(null)
        val i = Intent(applicationContext, LoginActivity::class.java)
        i.addCategory(Intent.CATEGORY_HOME)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK with CLEAR_TASK removes every activity of the task, this one included, before
        // LoginActivity starts.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(i)
    }

    /**
     * Флаг первого создания активити
     */
    companion object
    {
        // Process-wide, reset only when the process restarts; pushRequest sets it to false.
        var IS_FIRST_CREATE = true
    }


}
