// Part of the provider server stand-in (see ProviderServer): the actions of the app's Notification screens.
// Each contract's section of "notifications" holds "list" (the push notifications sent to it: id, text, dateSend,
// storable, params and, once the device confirmed receipt, dateConfirm) and "tokens" (the devices subscribed).
package ru.seltevo.myprovider.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NotificationActions {
    /** Device types a token may be subscribed for: 1 iOS, 2 Android. */
    private static final String[] TOKEN_TYPES = {"1", "2"};

    private NotificationActions() {
    }

    static void register(ProviderServer server) {
        server.action("pushNotificationList", call -> list(server, call));
        server.action("pushNotificationConfirmReceipt", call -> confirm(server, call));
        server.action("pushNotificationSubscribe", call -> subscribe(server, call));
    }

    /** The contract's notifications; storable=1 keeps only those to be stored, notConfirm=1 those not yet received. */
    private static JsonObject list(ProviderServer server, ProviderServer.Call call) {
        boolean storableOnly = "1".equals(call.param("storable"));
        boolean notConfirmedOnly = "1".equals(call.param("notConfirm"));
        JsonArray out = new JsonArray();
        for (JsonElement e : server.array(server.section("notifications", call.contract), "list")) {
            JsonObject n = e.getAsJsonObject();
            if (storableOnly && !(n.has("storable") && n.get("storable").getAsBoolean())) continue;
            if (notConfirmedOnly && n.has("dateConfirm")) continue;
            JsonObject item = n.deepCopy();
            item.add("contractId", call.contract.get("id"));
            out.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("notifications", out);
        return answer;
    }

    /** Marks each of notificationsIds (comma-separated, all of this contract) received now. */
    private static JsonObject confirm(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        String ids = call.param("notificationsIds");
        if (ProviderServer.blank(ids)) throw new ProviderServer.Refusal("Не указаны уведомления");
        JsonArray list = server.array(server.section("notifications", call.contract), "list");
        List<JsonObject> found = new ArrayList<>();
        for (String idText : ids.split(",")) {
            JsonObject match = null;
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("id").getAsString().equals(idText.trim())) match = e.getAsJsonObject();
            }
            if (match == null) throw new ProviderServer.Refusal("Уведомление " + idText.trim() + " не найдено");
            found.add(match);
        }
        int confirmed = 0;
        for (JsonObject n : found) {
            if (n.has("dateConfirm")) continue;
            n.addProperty("dateConfirm", server.now());
            confirmed++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("confirmed", confirmed);
        return answer;
    }

    /** Subscribes the device's token for the contract (or renews the token of tokenId), or with unsubscribe=1 drops it. */
    private static JsonObject subscribe(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        String type = call.param("type");
        if (type == null || !java.util.Arrays.asList(TOKEN_TYPES).contains(type)) {
            throw new ProviderServer.Refusal("Неизвестный тип устройства: " + type);
        }
        JsonArray tokens = server.array(server.section("notifications", call.account), "tokens");
        int tokenId = call.intParam("tokenId", -1);
        JsonObject own = null;
        for (JsonElement e : tokens) {
            if (e.getAsJsonObject().get("id").getAsInt() == tokenId) own = e.getAsJsonObject();
        }
        JsonObject answer = new JsonObject();
        if ("1".equals(call.param("unsubscribe"))) {
            if (own == null) throw new ProviderServer.Refusal("Устройство " + tokenId + " не подписано");
            tokens.remove(own);
            answer.addProperty("tokenId", tokenId);
            return answer;
        }
        String token = call.param("token");
        if (ProviderServer.blank(token)) throw new ProviderServer.Refusal("Не указан токен устройства");
        if (own == null) {
            for (JsonElement e : tokens) {
                if (e.getAsJsonObject().get("token").getAsString().equals(token)) own = e.getAsJsonObject();
            }
        }
        if (own == null) {
            own = new JsonObject();
            own.addProperty("id", nextTokenId(server));
            tokens.add(own);
        }
        own.addProperty("token", token);
        own.addProperty("type", Integer.parseInt(type));
        answer.add("tokenId", own.get("id"));
        return answer;
    }

    /** Token ids are unique across all contracts. */
    private static int nextTokenId(ProviderServer server) {
        int max = 0;
        for (String key : server.data.getAsJsonObject("notifications").keySet()) {
            JsonObject section = server.data.getAsJsonObject("notifications").getAsJsonObject(key);
            if (!section.has("tokens")) continue;
            for (JsonElement e : section.getAsJsonArray("tokens")) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }
}
