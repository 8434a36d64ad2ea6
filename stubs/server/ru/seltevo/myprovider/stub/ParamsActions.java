// Part of the provider server stand-in (see ProviderServer): the actions of the app's Params screens.
package ru.seltevo.myprovider.stub;

import com.google.gson.JsonObject;

final class ParamsActions {
    private ParamsActions() {
    }

    static void register(ProviderServer server) {
        server.action("password", ParamsActions::changePassword);
    }

    /** Changes the sign-in password of the contract asked for: the old one must match, the new one is stored. */
    private static JsonObject changePassword(ProviderServer.Call call) throws ProviderServer.Refusal {
        String oldPassword = call.param("oldPassword");
        String newPassword = call.param("newPassword");
        if (ProviderServer.blank(oldPassword) || ProviderServer.blank(newPassword)) {
            throw new ProviderServer.Refusal("Не задан старый или новый пароль");
        }
        JsonObject contract = call.contract;
        if (!contract.has("password")) {
            throw new ProviderServer.Refusal("У договора " + contract.get("id").getAsString() + " нет своего входа");
        }
        if (!oldPassword.equals(contract.get("password").getAsString())) {
            throw new ProviderServer.Refusal("Неверный старый пароль");
        }
        if (newPassword.equals(oldPassword)) {
            throw new ProviderServer.Refusal("Новый пароль совпадает со старым");
        }
        contract.addProperty("password", newPassword);
        JsonObject answer = new JsonObject();
        answer.add("contractId", contract.get("id"));
        return answer;
    }
}
