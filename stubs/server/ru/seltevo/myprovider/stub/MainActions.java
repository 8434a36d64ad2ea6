// Part of the provider server stand-in (see ProviderServer): the contract tree of the main screen, news and
// sign-out.
package ru.seltevo.myprovider.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MainActions {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private MainActions() {
    }

    static void register(ProviderServer server) {
        server.action("mainTree", call -> mainTree(server, call.contract));
        server.action("news", call -> news(server, call));
        // Withdraws the rjwt handed in (a saved contract removed, a sign-out), or without one every token of the
        // contract.
        server.action("tokenDeauthorize", call -> {
            if (ProviderServer.blank(call.param("rjwt"))) server.revokeTokens(call.account.get("id").getAsInt());
            else server.revokeToken(call.param("rjwt"));
            return new JsonObject();
        });
    }

    /** The provider's news, latest first; with newsId just that one. */
    static JsonObject news(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement item : server.data.getAsJsonArray("news")) news.add(item.getAsJsonObject().deepCopy());
        news.sort(Comparator.comparing((JsonObject item) -> LocalDate.parse(item.get("date").getAsString(), DATE)).reversed());
        int newsId = call.intParam("newsId", -1);
        if (call.param("newsId") != null) {
            news.removeIf(item -> item.get("id").getAsInt() != newsId);
            if (news.isEmpty()) throw new ProviderServer.Refusal("Новость не найдена");
        }
        JsonArray list = new JsonArray();
        news.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("listNews", list);
        return answer;
    }

    /** The contract's data as ContractData reads it, computed from the current state. */
    static JsonObject mainTree(ProviderServer server, JsonObject contract) {
        JsonObject tree = new JsonObject();
        tree.addProperty("contractId", contract.get("id").getAsInt());
        for (String key : new String[]{"title", "balance", "limit", "status", "tariffTitle", "tariffDateFrom", "tariffDateTo"}) {
            tree.add(key, contract.get(key));
        }
        tree.addProperty("serverDate", server.now());
        tree.addProperty("superContractId", contract.has("superContractId") ? contract.get("superContractId").getAsInt() : 0);
        JsonArray subs = new JsonArray();
        for (JsonObject sub : server.subContracts(contract)) {
            JsonObject idTitle = new JsonObject();
            idTitle.add("id", sub.get("id"));
            idTitle.add("title", sub.get("title"));
            subs.add(idTitle);
        }
        tree.add("subContractList", subs);
        tree.add("statusList", server.data.getAsJsonArray("statuses").deepCopy());
        // The app reads the plugin list as a JSON-encoded string.
        tree.addProperty("pluginsIdList", contract.getAsJsonArray("plugins").toString());
        // params carries the provider's aboutItems, which the app reads from a contract's tree.
        for (String key : new String[]{"menuItems", "paymentModules", "contractTariff", "params"}) {
            if (contract.has(key)) tree.add(key, contract.get(key).deepCopy());
        }
        JsonObject vi = new JsonObject();
        vi.addProperty("moduleName", "mobile");
        vi.addProperty("version", "1.0");
        vi.addProperty("buildNumber", "1");
        vi.addProperty("buildTime", "17.12.2026");
        tree.add("vi", vi);
        return tree;
    }
}
