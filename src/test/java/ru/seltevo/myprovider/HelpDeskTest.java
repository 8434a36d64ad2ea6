/*
 * Drives the help desk screens under Robolectric against the ProviderServer that StandIn.setUp
 * returns. It covers the active and closed topic tabs, the topic chat with paging, sending and a
 * closed topic, and the new topic form with its checks, categories and up to two image
 * attachments. Gallery is registered as a content provider so that answers to the image picker can
 * be served as content Uris with a name, a size and bytes. Each test opens the desk through
 * openHelpDesk and drives the views. It then reads back what the app sent from server.data under
 * help desk key 101, through desk, stored and lastStored. StandIn.waitFor and idleFor run the
 * clock on between steps, because loads and uploads finish asynchronously.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.plugins.helpdesk.HelpDeskFragment;
import ru.seltevo.myprovider.plugins.helpdesk.NewTopicActivity;
import ru.seltevo.myprovider.plugins.helpdesk.SubFragmentHelpDesk;
import ru.seltevo.myprovider.plugins.helpdesk.TopicActivity;
import ru.seltevo.myprovider.stub.ProviderServer;
import ru.seltevo.myprovider.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest {
    /**
     * Two distinct PNG payloads, decoded once, so that each stored file can be matched byte for
     * byte to the image picked for it.
     */
    private static final byte[] GREEN_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mNwXuD+HxkzkC4AAIjIIpH+p5kQAAAAAElFTkSuQmCC");
    private static final byte[] BLUE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mOQ63j6HxkzkC4AAE3PKKGLmlI7AAAAAElFTkSuQmCC");

    /**
     * Set anew in each setUp; its data tree is where the tests read back what the app sent.
     */
    private ProviderServer server;
    /**
     * Kept from openHelpDesk so tests can take the intents the main screen starts and feed results
     * back to it.
     */
    private NavigationSlideActivity main;

    /** A gallery as the image picker answers from: each picked image is a content Uri with a display name. */
    public static class Gallery extends ContentProvider {
        /**
         * Authority under which setUp registers the provider; put builds every picked Uri from it,
         * so the two must match for the resolver to reach this provider.
         */
        static final String AUTHORITY = "ru.seltevo.myprovider.test.gallery";
        /**
         * Static because Robolectric creates the provider instance itself: put fills it from the
         * test, and query and openFile read it by the Uri's last path segment. Entries are never
         * removed, and putting a name again replaces its bytes.
         */
        static final Map<String, byte[]> IMAGES = new HashMap<>();

        static Uri put(String name, byte[] data) {
            IMAGES.put(name, data);
            return Uri.parse("content://" + AUTHORITY + "/" + name);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An unknown name gets a cursor that has the display name column but no rows; that is
            // how the file name lookup in the empty-fields test falls back to its default.
            if (!IMAGES.containsKey(uri.getLastPathSegment())) return new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            // A known name gets one row: the name itself as display name and the byte count as
            // size.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), IMAGES.get(uri.getLastPathSegment()).length});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // The bytes are copied into a temp file because ParcelFileDescriptor.open needs a
                // real file; deleteOnExit keeps the file until the JVM ends.
                File file = File.createTempFile("picked", ".png");
                file.deleteOnExit();
                Files.write(file.toPath(), IMAGES.get(uri.getLastPathSegment()));
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // This override declares no checked exception, so a write failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as PNG, whatever its name.
            return "image/png";
        }

        /**
         * Writes are not supported: insert answers null, and delete and update change nothing.
         * They exist because ContentProvider declares them abstract.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The server is set up before anything signs in; the gallery is then registered so that
        // content Uris under its authority resolve to it for the rest of the test.
        server = StandIn.setUp();
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
    }

    /** Signs in as the demo contract and opens the help desk, waiting for both tabs' lists. */
    private HelpDeskFragment openHelpDesk() {
        main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.helpDesk);
        HelpDeskFragment desk = (HelpDeskFragment) main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.helpDesk.name());
        // Both tabs must have rows before the tests read getChildAt on their lists; the idle that
        // follows runs another 100 ms of posted work before the views are read.
        StandIn.waitFor(() -> tab(desk, 0).getListAdapter().getItemCount() > 0 && tab(desk, 1).getListAdapter().getItemCount() > 0);
        StandIn.idleFor(100);
        return desk;
    }

    private static SubFragmentHelpDesk tab(HelpDeskFragment desk, int index) {
        // Tab 0 holds the active topics and tab 1 the closed ones, as the first test checks; the
        // index relies on the order in which the child fragment manager lists the pages.
        return (SubFragmentHelpDesk) desk.getChildFragmentManager().getFragments().get(index);
    }

    private static RecyclerView list(SubFragmentHelpDesk tab) {
        return tab.requireView().findViewById(R.id.list);
    }

    /** Taps a topic row and opens the topic screen that the tap starts, waiting for its first messages. */
    private static TopicActivity openTopic(View row) {
        row.performClick();
        TopicActivity topic = StandIn.open(StandIn.nextStarted());
        StandIn.waitFor(() -> messages(topic).getAdapter().getItemCount() > 0);
        StandIn.idleFor(100);
        return topic;
    }

    private static RecyclerView messages(TopicActivity topic) {
        return topic.findViewById(R.id.reyclerview_message_list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Answers the image picker that the activity started last with the picked image, as the gallery does. */
    private static void pick(Activity activity, String name, byte[] image) {
        // Takes the request that the last attach tap made and checks that it is a pick of any
        // image type, so a change to the picker intent fails here first.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        // The result carries a gallery Uri as its data, so the activity reads name, size and bytes
        // back through Gallery; receiveResult matches the original intent to route the result to
        // the right request code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Gallery.put(name, image)));
        // The idle lets the activity show the attachment before the caller checks its views.
        StandIn.idleFor(100);
    }

    private JsonObject desk() {
        // The help desk data under key 101, the same key server.contract(101) takes; its arrays
        // topics, messages and files grow as the app sends.
        return server.data.getAsJsonObject("helpdesk").getAsJsonObject("101");
    }

    private JsonObject stored(String kind, int id) {
        // Linear search by numeric id; returns null when no entry matches.
        for (JsonElement e : desk().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject lastStored(String kind) {
        JsonArray all = desk().getAsJsonArray(kind);
        // The newest entry is taken to be the one the app just sent; on an empty array the get
        // fails.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private void assertStoredFile(JsonElement fileId, String name, byte[] data) {
        // A file id from a message's fileIds is looked up in files; the stored data is Base64 text
        // and is decoded before the byte comparison.
        JsonObject file = stored("files", fileId.getAsInt());
        assertEquals(name, file.get("name").getAsString());
        assertArrayEquals(data, Base64.getDecoder().decode(file.get("data").getAsString()));
    }

    /** The address that Glide was asked to load into an image view. */
    private static String glideUrl(ImageView image) throws ReflectiveOperationException {
        // Glide keeps its request as a tag on the view under this id; the request's model is the
        // address that was passed to load.
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // getDeclaredField looks only at the request's own runtime class, so this works only while
        // that class itself declares a field named model.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(request);
    }

    private static byte[] fetch(String url) throws IOException {
        // The try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void topicsListActiveAndClosedAndATapOpensTheTopic() {
        HelpDeskFragment desk = openHelpDesk();
        RecyclerView active = list(tab(desk, 0));
        RecyclerView history = list(tab(desk, 1));
        View row = active.getChildAt(0);
        // The server's help desk starts with one active topic and one closed one; the third text
        // is the count of unread messages.
        assertEquals(1, active.getAdapter().getItemCount());
        assertEquals("Нет связи по вечерам", text(row, R.id.textViewSubject));
        assertEquals("Последнее сообщение: 11.12.2026", text(row, R.id.textViewLastMessDate));
        assertEquals("1", text(row, R.id.textViewCountNotReedMess));
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Смена тарифа", text(history.getChildAt(0), R.id.textViewSubject));
        assertEquals("Тема закрыта: 05.11.2026", text(history.getChildAt(0), R.id.textViewLastMessDate));

        // The topic screen takes the subject as its title and loads both stored messages.
        TopicActivity topic = openTopic(row);
        assertEquals("Нет связи по вечерам", topic.getTitle().toString());
        assertEquals(2, messages(topic).getAdapter().getItemCount());
        // pulled to refresh and left at once: the spinner's delayed stop finds no view
        StandIn.pullToRefresh(active.getParent());
        StandIn.openScreen(main, NavMenuItemEnum.main);
        // This part passes as long as the delayed run throws nothing.
        StandIn.idleFor(1000);
    }

    @Test
    public void newTopicWithTwoImagesIsSentAsMultipartAndStored() {
        HelpDeskFragment desk = openHelpDesk();
        // The add button of the active tab starts the form for a result; the started intent is
        // kept so the result can be routed back later.
        tab(desk, 0).requireView().findViewById(R.id.floatingActionButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        NewTopicActivity form = StandIn.open(started.intent);
        // The category section is hidden because this desk has no categories; the category test
        // adds them.
        assertEquals(View.GONE, form.findViewById(R.id.constraintLayoutCategory).getVisibility());
        ((EditText) form.findViewById(R.id.subjectTextInput)).setText("Роутер мигает");
        ((EditText) form.findViewById(R.id.editTextMessage)).setText("Горит красный индикатор");
        form.findViewById(R.id.addAttachButton).performClick();
        pick(form, "роутер.png", GREEN_PNG);
        form.findViewById(R.id.addAttachButton).performClick();
        pick(form, "lamp.png", BLUE_PNG);
        // After two pictures the second slot shows and the add button hides, since the form holds
        // at most two.
        assertEquals(View.VISIBLE, form.findViewById(R.id.attachTwoImageView).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.addAttachButton).getVisibility());

        // Creating a topic asks for confirmation first; the test taps the dialog's positive
        // button.
        form.findViewById(R.id.buttonCreateTopic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishes once the send is done, so after this wait the server holds the topic,
        // the message and the files.
        StandIn.waitFor(form::isFinishing);

        JsonObject topic = lastStored("topics");
        assertEquals("Роутер мигает", topic.get("title").getAsString());
        JsonObject message = lastStored("messages");
        // The message is linked to the new topic by id.
        assertEquals(topic.get("id"), message.get("topicId"));
        assertEquals("Горит красный индикатор", message.get("body").getAsString());
        JsonArray files = message.getAsJsonArray("fileIds");
        // The file ids keep the order in which the pictures were picked, so the first id is the
        // first picture.
        assertEquals(2, files.size());
        assertStoredFile(files.get(0), "роутер.png", GREEN_PNG);
        assertStoredFile(files.get(1), "lamp.png", BLUE_PNG);

        // The created topic comes back to the list, which shows it on top.
        assertEquals(1, shadowOf(form).getResultCode());
        // Passing the original request intent lets receiveResult find the request code, so the
        // list's result handler runs with the form's code and intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        StandIn.idleFor(100);
        RecyclerView active = list(tab(desk, 0));
        // Two rows: the topic that was already there and the new one.
        assertEquals(2, active.getAdapter().getItemCount());
        assertEquals("Роутер мигает", text(active.getChildAt(0), R.id.textViewSubject));
    }

    @Test
    public void messagesLoadInPagesAndASentImageIsDownloadedAsStored() throws Exception {
        HelpDeskFragment desk = openHelpDesk();
        // Messages are added on the server before the topic opens, so its first load already sees
        // them.
        JsonArray stored = desk().getAsJsonArray("messages");
        // Adds 33 messages to topic 1 with ids 101 to 133; with the topic's two stored messages
        // that makes 35.
        for (int i = 1; i <= 33; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", 100 + i);
            m.addProperty("topicId", 1);
            m.addProperty("userIdFrom", 7);
            m.addProperty("userNameFrom", "Оператор Анна");
            m.addProperty("body", "Уточнение " + i);
            m.addProperty("dateFrom", "2026-12-12");
            stored.add(m);
        }
        TopicActivity topic = openTopic(list(tab(desk, 0)).getChildAt(0));
        RecyclerView list = messages(topic);
        // The first page holds 30 of the 35.
        assertEquals(30, list.getAdapter().getItemCount());
        // Scrolling to the last loaded row, position 29, asks for the next page; the remaining 5
        // bring the count to 35.
        list.smoothScrollToPosition(29);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 35);

        ((EditText) topic.findViewById(R.id.edittext_chatbox)).setText("Вот фото");
        topic.findViewById(R.id.button_attach).performClick();
        pick(topic, "photo.png", BLUE_PNG);
        assertEquals(View.VISIBLE, topic.findViewById(R.id.attachedImageView).getVisibility());
        topic.findViewById(R.id.button_chatbox_send).performClick();
        // The sent message makes 36 rows, and the text box is emptied after the send.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 36);
        assertEquals("", ((EditText) topic.findViewById(R.id.edittext_chatbox)).getText().toString());
        JsonObject message = lastStored("messages");
        assertEquals("Вот фото", message.get("body").getAsString());
        assertStoredFile(message.getAsJsonArray("fileIds").get(0), "photo.png", BLUE_PNG);

        // The test expects the newest message at adapter position 0, so scrolling there brings the
        // sent row into view.
        list.scrollToPosition(0);
        StandIn.idleFor(100);
        View sent = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Вот фото", text(sent, R.id.text_message_body));
        ImageView image = sent.findViewById(R.id.attachSentImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image view is expected to load from the server's fileDownload action, using the
        // stored file's id.
        String url = glideUrl(image);
        assertTrue(url, url.startsWith(server.host() + "action=fileDownload&"));
        assertTrue(url, url.contains("&id=" + message.getAsJsonArray("fileIds").get(0).getAsInt()));
        // Fetching that address must return exactly the picked bytes, which checks the whole path
        // from picker to server to download.
        assertArrayEquals(BLUE_PNG, fetch(url));
    }

    /** The new topic screen as the list's add button opens it. */
    private NewTopicActivity openNewTopic(HelpDeskFragment desk) {
        tab(desk, 0).requireView().findViewById(R.id.floatingActionButton).performClick();
        // Taking the started request here keeps it out of what later checks of started activities
        // see.
        return StandIn.open(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    private static void fill(NewTopicActivity form, String subject, String text) {
        ((EditText) form.findViewById(R.id.subjectTextInput)).setText(subject);
        ((EditText) form.findViewById(R.id.editTextMessage)).setText(text);
    }

    /** Runs the clock on until the app's toast queue shows the text. */
    private static void waitForToast(String text) throws InterruptedException {
        // Each round runs 500 ms of looper clock and then sleeps 20 ms of real time for work on
        // other threads; 100 rounds cap the wait at 50 s of clock.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            StandIn.idleFor(500);
            Thread.sleep(20);
        }
        // The assert after the loop makes a timeout fail with the last toast that was shown.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newTopicRefusesEmptyFieldsFromTheMenuAndKeepsAtMostTwoImagesAndSaysWhenTheUploadFails() throws InterruptedException {
        NewTopicActivity form = openNewTopic(openHelpDesk());
        // The options menu is built by hand with a MenuBuilder, since the test calls
        // onCreateOptionsMenu and onOptionsItemSelected itself.
        MenuBuilder menu = new MenuBuilder(form);
        form.onCreateOptionsMenu(menu);
        MenuItem save = menu.findItem(R.id.action_save);
        // The dialog count taken here shows later that the refused saves opened no confirmation.
        int dialogs = ShadowDialog.getShownDialogs().size();
        form.onOptionsItemSelected(save);
        // With nothing filled in, the subject is checked first.
        assertEquals("Укажите тему", ((EditText) form.findViewById(R.id.subjectTextInput)).getError().toString());
        // A message of spaces counts as empty.
        fill(form, "Роутер", "  ");
        form.onOptionsItemSelected(save);
        assertEquals("Пустое сообщение", ((EditText) form.findViewById(R.id.editTextMessage)).getError().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        form.findViewById(R.id.addAttachButton).performClick();
        pick(form, "one.png", GREEN_PNG);
        assertEquals(View.VISIBLE, form.findViewById(R.id.addAttachButton).getVisibility());
        form.findViewById(R.id.addAttachButton).performClick();
        pick(form, "two.png", BLUE_PNG);
        assertEquals(View.GONE, form.findViewById(R.id.addAttachButton).getVisibility());
        // Deleting the first picture moves the second into the first slot, hides the second slot
        // and shows the add button again.
        form.findViewById(R.id.attachDeleteOneImageButton).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.attachOneImageView).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.attachTwoImageView).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.addAttachButton).getVisibility());
        // Still only the two topics the server started with, since nothing has been created yet.
        assertEquals(2, desk().getAsJsonArray("topics").size());
        // An unknown gallery name gives a cursor with no rows, and the file name lookup then
        // answers the default it was given.
        assertEquals("indefiniteFile", Utils.INSTANCE.getFileName(form.getContentResolver(), Uri.parse("content://" + Gallery.AUTHORITY + "/gone"), "indefiniteFile"));

        fill(form, "Роутер", "Мигает");
        // With the contract's plugins removed, the test expects createTopic to fail with code 500
        // and the form to report it in a toast.
        server.contract(101).remove("plugins");
        form.findViewById(R.id.buttonCreateTopic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Server Error. code: 500. Action: createTopic");
    }

    @Test
    public void newTopicAsksForCategoryAndSubcategoryWhenTheDeskHasThem() throws InterruptedException {
        JsonObject categories = JsonParser.parseString("{\"categoryMap\": {\"1\": [11]},"
                + " \"categoryList\": [{\"id\": 1, \"title\": \"Интернет\"}],"
                + " \"subCategoryList\": [{\"id\": 11, \"title\": \"Нет связи\"}]}").getAsJsonObject();
        // The category keys are copied into the desk before the form opens, so its first load sees
        // them; category 1 maps to subcategory 11.
        for (String key : categories.keySet()) desk().add(key, categories.get(key));
        NewTopicActivity form = openNewTopic(openHelpDesk());
        assertEquals(View.VISIBLE, form.findViewById(R.id.constraintLayoutCategory).getVisibility());
        fill(form, "Обрыв", "Нет связи с утра");
        // Without a category, the create button shows a toast and opens no dialog.
        form.findViewById(R.id.buttonCreateTopic).performClick();
        waitForToast("Укажите категорию");

        ((Spinner) form.findViewById(R.id.spinnerCategory)).setSelection(1, false);
        StandIn.idleFor(100);
        // Position 1, the first category, was chosen just above, since the test expects position 0
        // to hold no category; without a subcategory the button now asks for one.
        form.findViewById(R.id.buttonCreateTopic).performClick();
        waitForToast("Укажите подкатегорию");

        Spinner subcategory = form.findViewById(R.id.spinnerSubcategory);
        // Choosing category 1 fills the subcategory list from the map, again starting at position
        // 1.
        assertEquals("Нет связи", subcategory.getAdapter().getItem(1).toString());
        subcategory.setSelection(1, false);
        StandIn.idleFor(100);
        form.findViewById(R.id.buttonCreateTopic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(form::isFinishing);
        // The stored topic carries both chosen ids.
        assertEquals(1, lastStored("topics").get("categoryId").getAsInt());
        assertEquals(11, lastStored("topics").get("subcategoryId").getAsInt());
    }

    @Test
    public void closedTopicShowsItsMessagesWithoutTheChatBox() {
        HelpDeskFragment desk = openHelpDesk();
        // Tab 1 holds the closed topic.
        TopicActivity topic = openTopic(list(tab(desk, 1)).getChildAt(0));
        assertEquals(2, messages(topic).getAdapter().getItemCount());
        // A closed topic shows its messages but no chat box.
        assertEquals(View.GONE, topic.findViewById(R.id.layout_chatbox).getVisibility());
    }

    @Test
    public void blankSendSendsNothingAndATopicClosedMeanwhileShowsTheRefusal() throws InterruptedException {
        HelpDeskFragment desk = openHelpDesk();
        TopicActivity topic = openTopic(list(tab(desk, 0)).getChildAt(0));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.layout_chatbox).getVisibility());
        // The counts taken here show later that the blank send neither showed a toast nor stored
        // anything.
        int toasts = ShadowToast.shownToastCount();
        int stored = desk().getAsJsonArray("messages").size();
        // The text box is empty, so this send does nothing.
        topic.findViewById(R.id.button_chatbox_send).performClick();

        // The support closes the topic while it is open on the screen.
        stored("topics", 1).addProperty("isClosed", true);
        EditText box = topic.findViewById(R.id.edittext_chatbox);
        box.setText("Ещё вопрос");
        topic.findViewById(R.id.button_chatbox_send).performClick();
        // The server refuses the message, since the topic is now closed.
        waitForToast("Обращение закрыто");
        // Exactly one toast since the counts were taken, so the blank send made none.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The text stays in the box after the refusal, and neither the store nor the list gains a
        // message.
        assertEquals("Ещё вопрос", box.getText().toString());
        assertEquals(stored, desk().getAsJsonArray("messages").size());
        assertEquals(2, messages(topic).getAdapter().getItemCount());
    }
}
