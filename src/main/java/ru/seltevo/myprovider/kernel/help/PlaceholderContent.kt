/*
 * Fills the help menu list once, on the object's first use, from whatever provider is selected at
 * that moment. ITEMS gives the adapter a read-only view of the list.
 */
package ru.seltevo.myprovider.kernel.help

import ru.seltevo.myprovider.beans.MobAttribute
import ru.seltevo.myprovider.utils.AppUtils

/**
 * Items of the help menu: entries from the selected provider followed by the default ones.
 */
object PlaceholderContent {

    private val itemList: MutableList<PlaceholderItem> = ArrayList()
    val ITEMS: List<PlaceholderItem>
        get() = itemList

    private fun addItem(item: PlaceholderItem) {
        itemList.add(item)
    }

    enum class HelpTypeItem {
        url,
        email,
        phone,
        about
    }

    init {
        AppUtils.getSelectProvider()?.aboutItems?.let {
            it.forEachIndexed { index, mobAttribute ->
                createPlaceholderItem(index, mobAttribute)?.let { addItem(it) }
            }
        }
        addItem(PlaceholderItem("📖 Политика конфиденциальности", "https://vendor.example/mobile_privacy_policy.html", HelpTypeItem.url))
        addItem(PlaceholderItem("📖 Пользовательское соглашение", "https://vendor.example/mobile_terms_and_conditions.html", HelpTypeItem.url))
        addItem(PlaceholderItem("❕ О программе", "", HelpTypeItem.about))
    }

    /**
     * An attribute is skipped when it lacks a title or value param, or when its name is not url,
     * email or phone, matched case-sensitively. For example, "phone" with both params gives a
     * phone item, while "about" gives null. All params are kept, so tapAction can read extras such
     * as subject.
     */
    private fun createPlaceholderItem(position: Int, item: MobAttribute): PlaceholderItem? {
        val title = item.params["title"] ?: return null
        val value = item.params["value"] ?: return null
        // "about" is always added by default and cannot come from the provider
        val typeItem = HelpTypeItem.entries.filter { it.name != "about" }.firstOrNull { it.name == item.name } ?: return null

        val titleWithBuildedEmoji = unescapeUnicode(title)

        return PlaceholderItem(titleWithBuildedEmoji, value, typeItem, item.params)
    }

    // Replaces "U+XXXX" sequences with the corresponding characters
    private fun unescapeUnicode(text: String): String {
        // Example: "U+1F4D6 Help" gives code point 0x1F4D6, which becomes a surrogate pair. Hex
        // letters right after a code are taken into it, and a code beyond the Unicode range makes
        // Character.toChars throw.
        return Regex("""U\+([0-9A-Fa-f]+)""").replace(text) {
            val codePoint = it.groupValues[1].toInt(16)
            String(Character.toChars(codePoint))
        }
    }

    data class PlaceholderItem(
        val title: String,
        val value: String,
        val type: HelpTypeItem,
        val params: Map<String, String> = HashMap()
    ) {
        override fun toString(): String = title
    }
}
