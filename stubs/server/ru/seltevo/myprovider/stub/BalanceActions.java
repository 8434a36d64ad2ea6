// Part of the provider server stand-in (see ProviderServer): the actions of the app's Balance screens.
// A contract's months live in the "balance" section as {"ago": n, payments, charges, accounts, reserve} entries,
// n months before the current one. The contract's "balance" is the outgoing saldo of the current month, and each
// earlier month's saldo follows from it backwards through the movements. The current month always exists; a month
// after it has no entries yet, and one before the first entry has none at all. doPayment opens an invoice and
// hands out the pages of a plain payment gateway served here; its confirm page credits the invoice.
package ru.seltevo.myprovider.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

final class BalanceActions {
    private static final String[] MOVEMENTS = {"payments", "charges", "accounts", "reserve"};
    private static final String GATEWAY = "/payment";

    private BalanceActions() {
    }

    static void register(ProviderServer server) {
        server.action("monthBalance", call -> monthBalance(server, call));
        server.action("doPayment", call -> doPayment(server, call));
        server.action("balanceDistribute", call -> distribute(server, call));
        server.page(GATEWAY, call -> gatewayPage(server, call));
        server.page(GATEWAY + "/confirm", call -> confirmPage(server, call));
        server.page(GATEWAY + "/success", call -> html("Оплата", "<p>Платёж проведён.</p>"));
        server.page(GATEWAY + "/fail", call -> failPage(server, call));
    }

    /** The month asked for (yy/mm), or the current one; a month without entries answers the last one before it. */
    private static JsonObject monthBalance(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        JsonObject contract = call.contract;
        YearMonth current = currentMonth(server);
        YearMonth asked = current;
        if (call.param("yy") != null || call.param("mm") != null) {
            int year = call.intParam("yy", -1);
            int month = call.intParam("mm", -1);
            if (year < 1 || month < 1 || month > 12) throw new ProviderServer.Refusal("Неверно указан месяц");
            asked = YearMonth.of(year, month);
        }
        long ago = Math.max(0, asked.until(current, ChronoUnit.MONTHS));
        JsonObject found = null;
        long foundAgo = -1;
        for (long a = ago; a <= oldest(server, contract) && found == null; a++) {
            found = entry(server, contract, a);
            if (found == null && a == 0) found = new JsonObject();
            foundAgo = a;
        }
        if (found == null) {
            throw new ProviderServer.Refusal("Нет данных о балансе за " + String.format("%02d.%d", asked.getMonthValue(), asked.getYear()));
        }
        // Going back from the current month: the outgoing saldo of each month is the incoming one of the next.
        BigDecimal incoming = balanceOf(contract);
        for (long a = 0; a <= foundAgo; a++) {
            JsonObject e = a == foundAgo ? found : entry(server, contract, a);
            if (e == null) e = new JsonObject();
            incoming = incoming.subtract(amount(e, "payments")).add(amount(e, "charges"))
                    .add(amount(e, "accounts")).add(amount(e, "reserve"));
        }
        YearMonth month = current.minusMonths(foundAgo);
        JsonObject balance = new JsonObject();
        balance.addProperty("year", month.getYear());
        balance.addProperty("month", month.getMonthValue());
        balance.addProperty("incomingSaldo", incoming);
        for (String key : MOVEMENTS) balance.addProperty(key, amount(found, key));
        JsonObject answer = new JsonObject();
        answer.add("balance", balance);
        if ("1".equals(call.param("init"))) answer.add("balanceMap", balanceMap(server, contract));
        return answer;
    }

    /** The balances of the contract and of its sub-contracts, as the distribution screen reads them. */
    private static JsonObject balanceMap(ProviderServer server, JsonObject contract) {
        JsonObject map = new JsonObject();
        map.addProperty(contract.get("id").getAsString(), balanceOf(contract));
        for (JsonObject sub : server.subContracts(contract)) map.addProperty(sub.get("id").getAsString(), balanceOf(sub));
        return map;
    }

    /** Opens an invoice for a payment module of the contract and answers the gateway's URLs for it. */
    private static JsonObject doPayment(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        JsonObject contract = call.contract;
        JsonObject module = null;
        if (contract.has("paymentModules")) {
            for (JsonElement m : contract.getAsJsonArray("paymentModules")) {
                JsonObject o = m.getAsJsonObject();
                if (o.get("module").getAsString().equals(call.param("module"))
                        && o.get("moduleId").getAsString().equals(call.param("module_id"))) module = o;
            }
        }
        if (module == null || "sberdeeplink".equals(call.param("module"))) {
            throw new ProviderServer.Refusal("Способ оплаты недоступен для договора");
        }
        BigDecimal amount = money(call.param("amount"));
        BigDecimal min = new BigDecimal(module.has("minSum") ? module.get("minSum").getAsString() : "1");
        BigDecimal max = new BigDecimal(module.has("maxSum") ? module.get("maxSum").getAsString() : "5000");
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            throw new ProviderServer.Refusal("Сумма платежа должна быть от " + min.toPlainString() + " до " + max.toPlainString() + " ₽");
        }
        JsonArray invoices = server.array(server.section("balance", contract), "invoices");
        String id = contract.get("id").getAsString() + "-" + (invoices.size() + 1);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("id", id);
        invoice.addProperty("module", module.get("module").getAsString());
        invoice.addProperty("amount", amount);
        invoice.addProperty("status", "new");
        invoices.add(invoice);
        String base = server.baseUrl() + GATEWAY;
        JsonObject answer = new JsonObject();
        answer.addProperty("urlRedirect", base + "?invoice=" + id);
        answer.addProperty("urlSuccess", base + "/success?invoice=" + id);
        answer.addProperty("urlFailure", base + "/fail?invoice=" + id);
        return answer;
    }

    /** Moves a sum from the contract's free balance to one of its sub-contracts. */
    private static JsonObject distribute(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        JsonObject from = call.contract;
        int toId = call.intParam("toContractId", -1);
        JsonObject to = server.contract(toId);
        if (to == null || !server.isSubOf(to, from)) {
            throw new ProviderServer.Refusal("Договор " + call.param("toContractId") + " не является субдоговором вашего договора");
        }
        BigDecimal sum = money(call.param("sum"));
        BigDecimal available = balanceOf(from);
        if (sum.compareTo(available) > 0) {
            throw new ProviderServer.Refusal("Недостаточно свободных средств: доступно " + available.max(BigDecimal.ZERO).toPlainString() + " ₽");
        }
        credit(server, from, "charges", sum);
        credit(server, to, "payments", sum);
        JsonObject answer = new JsonObject();
        answer.add("balanceMap", balanceMap(server, from));
        return answer;
    }

    /** The gateway's page of an open invoice: the sum, and links to pay or to cancel. */
    private static ProviderServer.Raw gatewayPage(ProviderServer server, ProviderServer.Call call) {
        JsonObject invoice = invoice(server, call.param("invoice"));
        if (invoice == null) return null;
        String id = invoice.get("id").getAsString();
        if (!"new".equals(invoice.get("status").getAsString())) return html("Оплата", "<p>Счёт " + id + " уже закрыт.</p>");
        return html("Оплата", "<p>Счёт " + id + ": " + invoice.get("amount").getAsBigDecimal().toPlainString() + " ₽</p>"
                + "<p><a href=\"" + GATEWAY + "/confirm?invoice=" + id + "\">Оплатить</a></p>"
                + "<p><a href=\"" + server.baseUrl() + GATEWAY + "/fail?invoice=" + id + "\">Отменить</a></p>");
    }

    /** Pays an open invoice: the sum is credited to the contract, then the page goes on to the success URL. */
    private static ProviderServer.Raw confirmPage(ProviderServer server, ProviderServer.Call call) {
        JsonObject invoice = invoice(server, call.param("invoice"));
        if (invoice == null) return null;
        String id = invoice.get("id").getAsString();
        if ("new".equals(invoice.get("status").getAsString())) {
            invoice.addProperty("status", "paid");
            credit(server, server.contract(Integer.parseInt(id.substring(0, id.indexOf('-')))), "payments",
                    invoice.get("amount").getAsBigDecimal());
        }
        String success = server.baseUrl() + GATEWAY + "/success?invoice=" + id;
        return new ProviderServer.Raw("text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0; url="
                + success + "\"></head><body><a href=\"" + success + "\">Продолжить</a></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static ProviderServer.Raw failPage(ProviderServer server, ProviderServer.Call call) {
        JsonObject invoice = invoice(server, call.param("invoice"));
        if (invoice == null) return null;
        if ("new".equals(invoice.get("status").getAsString())) invoice.addProperty("status", "cancelled");
        return html("Оплата", "<p>Платёж отменён.</p>");
    }

    private static JsonObject invoice(ProviderServer server, String id) {
        if (id == null || id.indexOf('-') < 1) return null;
        JsonObject contract;
        try {
            contract = server.contract(Integer.parseInt(id.substring(0, id.indexOf('-'))));
        } catch (NumberFormatException e) {
            return null;
        }
        if (contract == null) return null;
        for (JsonElement i : server.array(server.section("balance", contract), "invoices")) {
            if (i.getAsJsonObject().get("id").getAsString().equals(id)) return i.getAsJsonObject();
        }
        return null;
    }

    /** Adds a sum to one movement of the current month and moves the contract's balance with it. */
    private static void credit(ProviderServer server, JsonObject contract, String movement, BigDecimal sum) {
        JsonObject month = current(server, contract);
        month.addProperty(movement, amount(month, movement).add(sum));
        BigDecimal change = "payments".equals(movement) ? sum : sum.negate();
        contract.addProperty("balance", balanceOf(contract).add(change));
    }

    /** A sum of money as a client sends it: a positive number with at most two decimals. */
    private static BigDecimal money(String text) throws ProviderServer.Refusal {
        BigDecimal sum;
        try {
            sum = new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw new ProviderServer.Refusal("Некорректная сумма");
        }
        if (sum.signum() <= 0 || sum.stripTrailingZeros().scale() > 2) throw new ProviderServer.Refusal("Некорректная сумма");
        return sum;
    }

    private static YearMonth currentMonth(ProviderServer server) {
        return YearMonth.from(Instant.ofEpochMilli(server.now()).atZone(ZoneId.systemDefault()));
    }

    /** The month entry n months back, or null. */
    private static JsonObject entry(ProviderServer server, JsonObject contract, long ago) {
        for (JsonElement e : server.array(server.section("balance", contract), "months")) {
            if (e.getAsJsonObject().get("ago").getAsLong() == ago) return e.getAsJsonObject();
        }
        return null;
    }

    /** The current month's entry, added without movements when the contract has none yet. */
    private static JsonObject current(ProviderServer server, JsonObject contract) {
        JsonObject month = entry(server, contract, 0);
        if (month == null) {
            month = new JsonObject();
            month.addProperty("ago", 0);
            server.array(server.section("balance", contract), "months").add(month);
        }
        return month;
    }

    private static long oldest(ProviderServer server, JsonObject contract) {
        long oldest = 0;
        for (JsonElement e : server.array(server.section("balance", contract), "months")) {
            oldest = Math.max(oldest, e.getAsJsonObject().get("ago").getAsLong());
        }
        return oldest;
    }

    private static BigDecimal amount(JsonObject entry, String key) {
        return entry.has(key) ? entry.get(key).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static BigDecimal balanceOf(JsonObject contract) {
        return contract.get("balance").getAsBigDecimal();
    }

    private static ProviderServer.Raw html(String title, String body) {
        return new ProviderServer.Raw("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
