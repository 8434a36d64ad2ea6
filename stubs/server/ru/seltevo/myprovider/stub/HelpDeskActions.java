// Part of the provider server stand-in (see ProviderServer): the actions of the app's HelpDesk screens.
// A contract's help desk ("helpdesk" section) holds its topics, their messages and the files sent with them
// (the bytes in Base64). The subscriber's messages have userIdFrom 0, the support's a positive user id.
package ru.seltevo.myprovider.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HelpDeskActions {
    static final String PLUGIN = "ru.seltevo.bgbilling.plugins.helpdesk";
    static final String[] STATUSES = {"Открыто", "В работе", "Закрыто"};

    private HelpDeskActions() {
    }

    static void register(ProviderServer server) {
        server.action("getTopicList", call -> {
            JsonObject desk = desk(server, call);
            boolean archive = "archive".equals(call.param("mode"));
            JsonArray topics = new JsonArray();
            for (JsonElement t : server.array(desk, "topics")) {
                if (t.getAsJsonObject().get("isClosed").getAsBoolean() == archive) topics.add(t.deepCopy());
            }
            JsonObject answer = new JsonObject();
            answer.add("topicList", topics);
            if (!"false".equals(call.param("needInit"))) {
                JsonObject statusMap = new JsonObject();
                for (int i = 0; i < STATUSES.length; i++) statusMap.addProperty(String.valueOf(i), STATUSES[i]);
                answer.add("statusMap", statusMap);
                answer.add("categoryMap", categoryMap(desk).deepCopy());
                answer.add("categoryList", server.array(desk, "categoryList").deepCopy());
                answer.add("subCategoryList", server.array(desk, "subCategoryList").deepCopy());
            }
            return answer;
        });
        server.action("createTopic", call -> {
            JsonObject desk = desk(server, call);
            String subject = call.param("subject");
            String text = call.param("message");
            if (ProviderServer.blank(subject)) throw new ProviderServer.Refusal("Не указана тема обращения");
            if (ProviderServer.blank(text)) throw new ProviderServer.Refusal("Пустое сообщение");
            int category = call.intParam("category", -1);
            int subcategory = call.intParam("subcategory", -1);
            JsonObject categoryMap = categoryMap(desk);
            if (categoryMap.size() > 0) {
                if (!categoryMap.has(String.valueOf(category))) throw new ProviderServer.Refusal("Укажите категорию");
                if (!categoryMap.getAsJsonArray(String.valueOf(category)).contains(new JsonPrimitive(subcategory))) {
                    throw new ProviderServer.Refusal("Подкатегория не относится к категории");
                }
            } else {
                category = -1;
                subcategory = -1;
            }
            long now = server.now();
            JsonObject topic = new JsonObject();
            topic.addProperty("id", nextId(server, "topics"));
            topic.addProperty("title", subject.trim());
            topic.addProperty("status", 0);
            topic.addProperty("isClosed", false);
            topic.addProperty("date", now);
            topic.addProperty("lastMessageDate", now);
            topic.addProperty("messageCount", 1);
            topic.addProperty("messageNewManagerCount", 0);
            topic.addProperty("messageNewUserCount", 1);
            topic.addProperty("contractId", call.contract.get("id").getAsInt());
            topic.addProperty("categoryId", category);
            topic.addProperty("subcategoryId", subcategory);
            server.array(desk, "topics").add(topic);
            addMessage(server, call, desk, topic, text.trim());
            JsonObject answer = new JsonObject();
            answer.add("topic", topic.deepCopy());
            return answer;
        });
        server.action("getMessageList", call -> {
            JsonObject desk = desk(server, call);
            JsonObject topic = topic(server, desk, call);
            int count = call.intParam("count", 30);
            if (count < 1) throw new ProviderServer.Refusal("Неверное число сообщений: " + call.param("count"));
            int before = call.intParam("lastMessageId", Integer.MAX_VALUE);
            List<JsonObject> older = new ArrayList<>();
            for (JsonElement m : server.array(desk, "messages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("topicId").getAsInt() == topic.get("id").getAsInt() && message.get("id").getAsInt() < before) {
                    older.add(message);
                }
            }
            // The newest first: a page is the count messages just before lastMessageId.
            older.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            JsonArray messages = new JsonArray();
            for (JsonObject message : older.subList(0, Math.min(count, older.size()))) {
                messages.add(view(desk, message));
            }
            // The subscriber has now seen the support's answers.
            topic.addProperty("messageNewManagerCount", 0);
            JsonObject answer = new JsonObject();
            answer.add("messages", messages);
            return answer;
        });
        server.action("sendMessage", call -> {
            JsonObject desk = desk(server, call);
            JsonObject topic = topic(server, desk, call);
            if (topic.get("isClosed").getAsBoolean()) throw new ProviderServer.Refusal("Обращение закрыто");
            String text = call.param("text") == null ? "" : call.param("text").trim();
            if (text.isEmpty() && call.files.isEmpty()) throw new ProviderServer.Refusal("Пустое сообщение");
            JsonObject message = addMessage(server, call, desk, topic, text);
            topic.addProperty("messageCount", topic.get("messageCount").getAsInt() + 1);
            topic.addProperty("messageNewUserCount", topic.get("messageNewUserCount").getAsInt() + 1);
            topic.addProperty("lastMessageDate", message.get("dateFrom").getAsLong());
            JsonObject answer = new JsonObject();
            answer.add("message", view(desk, message));
            return answer;
        });
        server.action("fileDownload", call -> {
            JsonObject desk = desk(server, call);
            JsonObject file = find(server.array(desk, "files"), call.intParam("id", -1));
            if (file == null) throw new ProviderServer.Refusal("Файл не найден");
            return new ProviderServer.Raw(contentType(suffix(file)), Base64.getDecoder().decode(file.get("data").getAsString()));
        });
    }

    /** The contract's help desk, if the request names the help desk plugin and the contract has it. */
    private static JsonObject desk(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        if (!PLUGIN.equals(call.param("plugin"))) throw new ProviderServer.Refusal("Неизвестный модуль: " + call.param("plugin"));
        if (!call.contract.getAsJsonArray("plugins").contains(new JsonPrimitive(PLUGIN))) {
            throw new ProviderServer.Refusal("Обращения не подключены к договору");
        }
        return server.section("helpdesk", call.contract);
    }

    private static JsonObject topic(ProviderServer server, JsonObject desk, ProviderServer.Call call) throws ProviderServer.Refusal {
        JsonObject topic = find(server.array(desk, "topics"), call.intParam("topicId", -1));
        if (topic == null) throw new ProviderServer.Refusal("Обращение не найдено: " + call.param("topicId"));
        return topic;
    }

    private static JsonObject categoryMap(JsonObject desk) {
        return desk.has("categoryMap") ? desk.getAsJsonObject("categoryMap") : new JsonObject();
    }

    /** Stores a message of the subscriber with the files of the request. */
    private static JsonObject addMessage(ProviderServer server, ProviderServer.Call call, JsonObject desk, JsonObject topic, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId(server, "messages"));
        message.addProperty("topicId", topic.get("id").getAsInt());
        message.addProperty("userIdFrom", 0);
        message.add("userNameFrom", call.contract.get("title"));
        message.addProperty("body", text);
        message.addProperty("dateFrom", server.now());
        JsonArray fileIds = new JsonArray();
        for (ProviderServer.Part part : call.files) {
            JsonObject file = new JsonObject();
            int id = nextId(server, "files");
            file.addProperty("id", id);
            file.addProperty("name", part.fileName != null ? part.fileName : part.name);
            file.addProperty("data", Base64.getEncoder().encodeToString(part.data));
            server.array(desk, "files").add(file);
            fileIds.add(id);
        }
        message.add("fileIds", fileIds);
        server.array(desk, "messages").add(message);
        return message;
    }

    /** A message as the app reads it: its files as id and suffix, flagged by includes. */
    private static JsonObject view(JsonObject desk, JsonObject message) {
        JsonObject view = message.deepCopy();
        view.remove("fileIds");
        JsonArray fileList = new JsonArray();
        if (message.has("fileIds")) {
            for (JsonElement id : message.getAsJsonArray("fileIds")) {
                JsonObject file = new JsonObject();
                file.add("id", id);
                file.addProperty("suffix", suffix(find(desk.getAsJsonArray("files"), id.getAsInt())));
                fileList.add(file);
            }
        }
        view.addProperty("includes", fileList.size() > 0);
        view.add("fileList", fileList);
        return view;
    }

    private static String suffix(JsonObject file) {
        String name = file.get("name").getAsString();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    private static String contentType(String suffix) {
        switch (suffix.toLowerCase(Locale.ROOT)) {
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".gif":
                return "image/gif";
            default:
                return "application/octet-stream";
        }
    }

    private static JsonObject find(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) return item.getAsJsonObject();
        }
        return null;
    }

    /** Ids run on over every contract's help desk, as one server's numbering does. */
    private static int nextId(ProviderServer server, String kind) {
        int max = 0;
        if (server.data.has("helpdesk")) {
            for (Map.Entry<String, JsonElement> desk : server.data.getAsJsonObject("helpdesk").entrySet()) {
                for (JsonElement item : server.array(desk.getValue().getAsJsonObject(), kind)) {
                    max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        return max + 1;
    }
}
