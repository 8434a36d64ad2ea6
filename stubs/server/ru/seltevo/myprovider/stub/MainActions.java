// Part of the provider server stand-in (see ProviderServer): the contract tree of the main screen, news and
// sign-out.
package ru.seltevo.myprovider.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MainActions {
    private MainActions() {
    }

    static void register(ProviderServer server) {
        server.action("mainTree", call -> mainTree(server, call.contract));
        server.action("news", call -> {
            JsonObject answer = new JsonObject();
            answer.add("listNews", server.data.getAsJsonArray("news").deepCopy());
            return answer;
        });
        server.action("tokenDeauthorize", call -> {
            server.revokeTokens(call.account.get("id").getAsInt());
            return new JsonObject();
        });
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
        for (String key : new String[]{"menuItems", "paymentModules", "contractTariff"}) {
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
