/*
 * Collects a subject, a message, an optional category and subcategory, and up to two picked
 * images, then submits them as a new help desk topic. Category data arrives as JSON strings in the
 * launching intent: a map from category id to subcategory ids, plus lists of categories and
 * subcategories, all decoded with Gson in onCreate. Choosing a category fills the subcategory
 * spinner from that map. Picked images go into attachList, and refreshImageAttach keeps the two
 * preview slots and the add button in step with it. createTopic validates the input, asks for
 * confirmation, sends the params and attachments through ConUtils.httpRequest, and returns the
 * created topic to the caller via setResult.
 */
package ru.seltevo.myprovider.plugins.helpdesk

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.FileNotFoundException

import org.json.JSONObject

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.databinding.ActivityHelpDeskNewTopicBinding
import ru.seltevo.myprovider.utils.Attach
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.viewBeans.SpinnerAdapterId

class NewTopicActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHelpDeskNewTopicBinding

    /**
     * Keys are category ids and values are the ids of their subcategories. It stays null when the
     * intent has no "categoryMap" extra, which hides the category section and skips the category
     * checks in createTopic.
     */
    internal var categoryMap: Map<Int, List<Int>>? = null
    /**
     * Indexes subcategories by id, so the category listener can turn ids from categoryMap into
     * spinner items. Ids that are missing here are dropped.
     */
    internal var subCategoryMap: MutableMap<Int, IdTitle> = HashMap()
    private var categoryList = mutableListOf<IdTitle>()
    private var subCategoryList = mutableListOf<IdTitle>()
    /**
     * Holds at most two entries in practice, because the add button is hidden at two. Index 0
     * feeds the first preview slot and index 1 the second.
     */
    private var attachList = mutableListOf<Attach>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpDeskNewTopicBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Новое обращение"

        // The two lists are decoded only when "categoryMap" is non-blank, so all three extras are
        // expected together.
        if (Utils.notBlankString(intent.getStringExtra("categoryMap"))) {

            val gson = GsonBuilder().create()
            var typeToken = object : TypeToken<Map<Int, List<Int>>>() {

            }.type
            categoryMap = gson.fromJson(intent.getStringExtra("categoryMap"), typeToken)
            typeToken = object : TypeToken<List<IdTitle>>() {

            }.type
            categoryList = gson.fromJson(intent.getStringExtra("categoryList"), typeToken)
            subCategoryList = gson.fromJson(intent.getStringExtra("subCategoryList"), typeToken)
            // If an id repeats, the last subcategory with that id wins.
            for (t in subCategoryList) {
                subCategoryMap[t.id] = t
            }
        }

        // A placeholder with id -1 is put at position 0 so no real category is preselected;
        // createTopic rejects any selected id below 1.
        if (categoryMap != null && categoryMap!!.isNotEmpty()) {
            categoryList.add(0, IdTitle(-1, "не выбранно"))
            binding.spinnerCategory.adapter = SpinnerAdapterId(
                this, android.R.layout.simple_spinner_item, categoryList
            )
            binding.spinnerCategory.onItemSelectedListener = spinnerCategorySelectListener
        } else {
            binding.constraintLayoutCategory.visibility = View.GONE
        }

        binding.buttonCreateTopic.setOnClickListener { createTopic() }

        // Runs before any image is picked, so both empty slots start hidden.
        refreshImageAttach()
        binding.addAttachButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"

            // The request code is not checked on return; any OK result that carries data is taken
            // as a picked image.
            startActivityForResult(intent, RESULT_LOAD_IMG)
        }
        // Removes the first or the second attachment, depending on the pressed button
        val deleteImageListener = View.OnClickListener { view ->
            val i = if (view == binding.attachDeleteOneImageButton) 0 else 1
            // Because the first slot always shows attachList[0], removing index 0 moves the second
            // image into the first slot on refresh.
            attachList.removeAt(i)
            refreshImageAttach()
        }
        binding.attachDeleteOneImageButton.setOnClickListener(deleteImageListener)
        binding.attachDeleteTwoImageButton.setOnClickListener(deleteImageListener)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick returns a non-OK result and leaves the list unchanged.
        if (resultCode == RESULT_OK && data != null) {
            try {
                // A result without a data Uri adds nothing but still refreshes the slots.
                data.data?.let { selectedImage ->
                    attachList.add(Attach(selectedImage, Utils.getFileName(this.contentResolver, selectedImage)))
                }
                refreshImageAttach()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Size 0 hides both slots, size 1 shows only the first, and size 2 shows both and hides the
     * add button.
     */
    private fun refreshImageAttach() {
        val firstImage = attachList.size > 0
        val secondImage = attachList.size > 1

        binding.attachOneImageView.visibility = if (firstImage) View.VISIBLE else View.GONE
        binding.attachDeleteOneImageButton.visibility = if (firstImage) View.VISIBLE else View.GONE
        binding.attachTwoImageView.visibility = if (secondImage) View.VISIBLE else View.GONE
        binding.attachDeleteTwoImageButton.visibility = if (secondImage) View.VISIBLE else View.GONE

        if (firstImage) {
            showImage(attachList[0].uri, binding.attachOneImageView)
        }
        if (secondImage) {
            showImage(attachList[1].uri, binding.attachTwoImageView)
        }

        binding.addAttachButton.visibility = if (attachList.size >= 2) View.GONE else View.VISIBLE
    }

    private fun showImage(imageUri: Uri, image: ImageView) {
        // The whole image is decoded to a bitmap synchronously here; Glide then applies a center
        // crop and a 36-pixel corner radius.
        val bitmap = contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
        Glide.with(this)
            .asBitmap()
            .load(bitmap)
            .transform(CenterCrop(), RoundedCorners(36))
            .into(image)
    }

    private val spinnerCategorySelectListener: AdapterView.OnItemSelectedListener get() =
        object : AdapterView.OnItemSelectedListener {

            // The first onItemSelected call is ignored, so the subcategory spinner stays empty
            // until a later selection.
            private var spinnerInitialized = false

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (!spinnerInitialized) {
                    spinnerInitialized = true
                    return
                }
                // The selected row's id is looked up as a category key. A category with no entry
                // leaves the subcategory spinner without an adapter.
                val subIds = categoryMap!![id.toInt()]
                if (subIds != null) {
                    val subCategoryItems = ArrayList<IdTitle>()
                    for (subId in subIds) {
                        val subCategory = subCategoryMap[subId]
                        if (subCategory != null) {
                            subCategoryItems.add(subCategory)
                        }
                    }

                    // Uses the same -1 placeholder as the categories, so createTopic can tell when
                    // no subcategory was chosen.
                    subCategoryItems.add(0, IdTitle(-1, "не выбранно"))
                    binding.spinnerSubcategory.adapter = SpinnerAdapterId(
                        this@NewTopicActivity, android.R.layout.simple_spinner_item, subCategoryItems
                    )
                } else {
                    binding.spinnerSubcategory.adapter = null
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_menu_help_desk_topic_create, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // createTopic runs from both this menu action and the create button.
        if (id == R.id.action_save) {
            createTopic()
        }
        return super.onOptionsItemSelected(item)
    }

    fun createTopic() {

        val subject = binding.subjectTextInput.text!!.toString()
        if (Utils.isBlankString(subject)) {
            binding.subjectTextInput.error = "Укажите тему"
            return
        }

        val text = binding.editTextMessage.text.toString()
        if (Utils.isBlankString(text)) {
            binding.editTextMessage.error = "Пустое сообщение"
            return
        }

        // When categories are not in use, -1 is sent for both ids.
        var categoryId: Long = -1
        var subcategoryId:Long = -1
        if (categoryMap != null && !categoryMap!!.isEmpty()) {
            categoryId = binding.spinnerCategory.selectedItemId
            // With no adapter on the subcategory spinner, selectedItemId is
            // AdapterView.INVALID_ROW_ID (Long.MIN_VALUE), which fails the check below.
            subcategoryId = binding.spinnerSubcategory.selectedItemId
            if (categoryId < 1) {
                Utils.showErrorToast("Укажите категорию", this)
                return
            }
            if (subcategoryId < 1) {
                Utils.showErrorToast("Укажите подкатегорию", this)
                return
            }
        }

        // The copy is mutable so the ids can be added afterwards as decimal strings, for example
        // "-1" when categories are off.
        val params = mapOf<String, String>(
            "plugin" to "ru.seltevo.bgbilling.plugins.helpdesk",
            "subject" to subject,
            "message" to text
        ).toMutableMap()
        params["category"] = categoryId.toString()
        params["subcategory"] = subcategoryId.toString()

        // Nothing is sent until the user confirms the dialog.
        Utils.confirmAlert("Создать обращение?", this) {
            val response = object : BaseResponse(this, "createTopic") {
                override fun response(response: JSONObject) {
                    try {
                        var intent: Intent? = null
                        // The null fallback gives null when the key is absent, so no extra is
                        // attached.
                        val topic = response.optString("topic", null)
                        if (Utils.notBlankString(topic)) {
                            intent = Intent()
                            intent.putExtra("topic", topic)
                        }
                        // The result code is always RESULT_FIRST_USER (1). The intent carries a
                        // "topic" extra only when the server returned a non-blank topic, and is null
                        // otherwise.
                        setResult(RESULT_FIRST_USER, intent)
                        finish()

                    } catch (e: Exception){
                        // An error while reading the response is shown as a toast, and the
                        // activity stays open.
                        Utils.showErrorToast(e.message, this@NewTopicActivity)
                        e.printStackTrace()
                    }
                }
            }

            // The attachments sent are those in attachList at the moment the user confirms.
            ConUtils.httpRequest(params, response, false, null, attachList)

        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow behaves like the back button, so no result is set on this path.
        onBackPressed()
        return true
    }

}
