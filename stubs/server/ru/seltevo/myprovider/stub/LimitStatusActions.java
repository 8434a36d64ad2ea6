// Part of the provider server stand-in (see ProviderServer): the actions of the app's LimitStatus screens.
// Trusted payment: the contract's "limit" is lowered by a sum for some days under the rules of the area's "params"
// (the movement's limit comes back when its term ends). Status: the contract's status periods, and a change to
// another status on an allowed date, which is scheduled as a new period and may be cancelled before it starts.
package ru.seltevo.myprovider.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class LimitStatusActions {
    /** Movement states as the app names them: not paid off, partly paid off, paid off, overdue. */
    private static final int NOT_PAYOFFED = 0, PARTIAL_PAYOFFED = 1, OVERDUE = 3;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private LimitStatusActions() {
    }

    static void register(ProviderServer server) {
        server.action("contractLimitMovements", call -> movements(server, call.contract));
        server.action("contractLimitMove", call -> move(server, call));
        server.action("status", call -> ProviderServer.blank(call.param("operation"))
                ? statusList(server, call.contract) : changeStatus(server, call));
    }

    static LocalDate today(ProviderServer server) {
        return Instant.ofEpochMilli(server.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDate date(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? LocalDate.parse(o.get(name).getAsString()) : null;
    }

    private static int intOf(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    // ---------------------------------------------------------------- trusted payment

    /** Ends the movements whose term is over: the lowered sum is given back to the limit. */
    private static void settleMovements(ProviderServer server, JsonObject contract, JsonArray movements) {
        LocalDate today = today(server);
        for (JsonElement e : movements) {
            JsonObject m = e.getAsJsonObject();
            int status = m.get("status").getAsInt();
            if ((status == NOT_PAYOFFED || status == PARTIAL_PAYOFFED) && date(m, "dateTo").isBefore(today)) {
                m.addProperty("status", OVERDUE);
                contract.addProperty("limit", contract.get("limit").getAsBigDecimal().add(m.get("amount").getAsBigDecimal()));
            }
        }
    }

    private static int count(JsonArray movements, int status) {
        int n = 0;
        for (JsonElement e : movements) if (e.getAsJsonObject().get("status").getAsInt() == status) n++;
        return n;
    }

    /** Why the contract may not lower its limit now, or null when it may. */
    private static String moveClosed(JsonObject contract, JsonObject area, JsonArray movements) {
        if (!area.has("params")) return "Доверительный платёж по договору не предоставляется";
        if (contract.get("status").getAsInt() != 0) return "Доверительный платёж доступен только активному договору";
        int maxExpired = intOf(area.getAsJsonObject("params"), "maxExpiredForBlock");
        if (maxExpired > 0 && count(movements, OVERDUE) >= maxExpired) {
            return "Понижение лимита заблокировано: просрочено погашение " + count(movements, OVERDUE) + " понижений";
        }
        return null;
    }

    private static JsonObject movements(ProviderServer server, JsonObject contract) {
        JsonObject area = server.section("limit", contract);
        JsonArray movements = server.array(area, "movements");
        settleMovements(server, contract, movements);
        String closed = moveClosed(contract, area, movements);
        JsonObject answer = new JsonObject();
        answer.add("limit", contract.get("limit"));
        answer.add("movements", movements.deepCopy());
        if (closed == null) {
            answer.add("params", area.get("params").deepCopy());
            if (area.has("comment")) answer.add("comment", area.get("comment"));
        } else {
            answer.addProperty("comment", closed);
        }
        return answer;
    }

    private static JsonObject move(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        JsonObject contract = call.contract;
        JsonObject area = server.section("limit", contract);
        JsonArray movements = server.array(area, "movements");
        settleMovements(server, contract, movements);
        String closed = moveClosed(contract, area, movements);
        if (closed != null) throw new ProviderServer.Refusal(closed);
        JsonObject params = area.getAsJsonObject("params");
        BigDecimal sum;
        try {
            sum = new BigDecimal(call.param("sum").trim());
        } catch (RuntimeException e) {
            throw new ProviderServer.Refusal("Не указана сумма понижения лимита");
        }
        BigDecimal minSumm = params.get("minSumm").getAsBigDecimal(), maxSumm = params.get("maxSumm").getAsBigDecimal();
        if (sum.compareTo(minSumm) < 0 || sum.compareTo(maxSumm) > 0) {
            throw new ProviderServer.Refusal("Сумма должна быть в пределах от " + minSumm + " до " + maxSumm);
        }
        int days = call.intParam("days", -1);
        if (days < intOf(params, "minDays") || days > intOf(params, "maxDays")) {
            throw new ProviderServer.Refusal("Срок должен быть от " + intOf(params, "minDays") + " до " + intOf(params, "maxDays") + " дней");
        }
        BigDecimal limit = contract.get("limit").getAsBigDecimal().subtract(sum);
        if (limit.compareTo(params.get("minLimit").getAsBigDecimal()) < 0) {
            throw new ProviderServer.Refusal("Понижение лимита ниже " + params.get("minLimit").getAsBigDecimal() + " невозможно");
        }
        int maxNot = intOf(params, "maxNotPayoffed"), maxPartial = intOf(params, "maxPartialPayoffed");
        if (maxNot > 0 && count(movements, NOT_PAYOFFED) >= maxNot) {
            throw new ProviderServer.Refusal("Превышено число непогашенных понижений лимита: " + maxNot);
        }
        if (maxPartial > 0 && count(movements, PARTIAL_PAYOFFED) >= maxPartial) {
            throw new ProviderServer.Refusal("Превышено число частично погашенных понижений лимита: " + maxPartial);
        }
        LocalDate today = today(server);
        JsonObject movement = new JsonObject();
        movement.addProperty("id", nextId(movements));
        movement.addProperty("amount", sum);
        movement.addProperty("status", NOT_PAYOFFED);
        movement.addProperty("dateFrom", today.toString());
        movement.addProperty("dateTo", today.plusDays(days).toString());
        movements.add(movement);
        contract.addProperty("limit", limit);
        JsonObject answer = new JsonObject();
        answer.add("id", movement.get("id"));
        answer.addProperty("limit", limit);
        return answer;
    }

    // ---------------------------------------------------------------- contract status

    /** The status periods of the contract, in order; the first call makes one from the contract's status. */
    private static JsonArray periods(ProviderServer server, JsonObject contract) {
        JsonObject area = server.section("status", contract);
        JsonArray periods = server.array(area, "periods");
        if (periods.size() == 0) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 1);
            p.add("status", contract.get("status"));
            periods.add(p);
        }
        return periods;
    }

    /** The period in force today, after making the contract's status that period's. */
    private static JsonObject current(ProviderServer server, JsonObject contract, JsonArray periods) {
        LocalDate today = today(server);
        for (JsonElement e : periods) {
            JsonObject p = e.getAsJsonObject();
            LocalDate from = date(p, "dateFrom"), to = date(p, "dateTo");
            if ((from == null || !from.isAfter(today)) && (to == null || !to.isBefore(today))) {
                contract.add("status", p.get("status"));
                return p;
            }
        }
        return periods.get(periods.size() - 1).getAsJsonObject();
    }

    private static List<JsonObject> future(ProviderServer server, JsonArray periods) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : periods) {
            LocalDate from = date(e.getAsJsonObject(), "dateFrom");
            if (from != null && from.isAfter(today(server))) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean changeable(JsonObject rules, int status) {
        for (JsonElement s : rules.getAsJsonArray("changeableStatuses")) if (s.getAsInt() == status) return true;
        return false;
    }

    /** The dates a change may take effect on: the first days of the next months (rules "months"). */
    private static List<LocalDate> dateList(ProviderServer server, JsonObject rules) {
        List<LocalDate> list = new ArrayList<>();
        LocalDate first = today(server).withDayOfMonth(1);
        for (int i = 1; i <= intOf(rules, "months"); i++) list.add(first.plusMonths(i));
        return list;
    }

    private static JsonObject statusList(ProviderServer server, JsonObject contract) {
        JsonObject area = server.section("status", contract);
        JsonArray periods = periods(server, contract);
        current(server, contract, periods);
        LocalDate today = today(server);
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : periods) sorted.add(e.getAsJsonObject());
        sorted.sort(Comparator.comparing(p -> date(p, "dateFrom"), Comparator.nullsFirst(Comparator.naturalOrder())));
        JsonArray coming = new JsonArray(), passed = new JsonArray();
        for (JsonObject p : sorted) {
            JsonObject row = p.deepCopy();
            row.add("contractId", contract.get("id"));
            LocalDate to = date(p, "dateTo");
            (to != null && to.isBefore(today) ? passed : coming).add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("contractStatus", contract.get("status"));
        answer.add("comingStatuses", coming);
        answer.add("passedStatuses", passed);
        if (area.has("rules")) {
            JsonObject rules = area.getAsJsonObject("rules");
            List<JsonObject> future = future(server, periods);
            JsonObject params = new JsonObject();
            params.add("changeableStatuses", rules.get("changeableStatuses").deepCopy());
            if (changeable(rules, contract.get("status").getAsInt())) {
                if (intOf(rules, "months") > 0) {
                    JsonArray dates = new JsonArray();
                    for (LocalDate d : dateList(server, rules)) dates.add(d.toString());
                    params.add("dateList", dates);
                } else {
                    params.addProperty("date", today.plusDays(1).toString());
                }
            }
            params.addProperty("hasFutureChange", !future.isEmpty());
            params.addProperty("hasManyFutureChanges", future.size() > 1);
            boolean byAbonent = true;
            for (JsonObject p : future) byAbonent &= p.has("byAbonent") && p.get("byAbonent").getAsBoolean();
            params.addProperty("canCancel", !future.isEmpty() && byAbonent);
            answer.add("changeParameters", params);
        }
        return answer;
    }

    private static String title(ProviderServer server, int status) {
        for (JsonElement s : server.data.getAsJsonArray("statuses")) {
            if (s.getAsJsonObject().get("id").getAsInt() == status) return s.getAsJsonObject().get("title").getAsString();
        }
        return String.valueOf(status);
    }

    private static JsonObject changeStatus(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        String operation = call.param("operation");
        if (!"changeStatus".equals(operation) && !"confirmChangeStatus".equals(operation)) {
            throw new ProviderServer.Refusal("Неизвестная операция: " + operation);
        }
        JsonObject contract = call.contract;
        JsonObject area = server.section("status", contract);
        if (!area.has("rules")) throw new ProviderServer.Refusal("Смена статуса по заявке абонента не предусмотрена");
        JsonObject rules = area.getAsJsonObject("rules");
        JsonArray periods = periods(server, contract);
        JsonObject current = current(server, contract, periods);
        List<JsonObject> future = future(server, periods);
        JsonObject answer = new JsonObject();
        if (Boolean.parseBoolean(call.param("cancel"))) {
            if (future.isEmpty()) throw new ProviderServer.Refusal("Смена статуса не запланирована");
            for (JsonObject p : future) {
                if (!p.has("byAbonent") || !p.get("byAbonent").getAsBoolean()) {
                    throw new ProviderServer.Refusal("Запланированную смену статуса отменить нельзя");
                }
            }
            for (JsonObject p : future) periods.remove(p);
            current.remove("dateTo");
            answer.addProperty("message", "Запланированная смена статуса отменена");
            return answer;
        }
        int status = contract.get("status").getAsInt();
        if (!changeable(rules, status)) throw new ProviderServer.Refusal("Смена статуса запрещена текущим статусом");
        int target = call.intParam("status", -1);
        if (target == status || !changeable(rules, target)) {
            throw new ProviderServer.Refusal("Смена статуса на «" + title(server, target) + "» невозможна");
        }
        if (!future.isEmpty()) throw new ProviderServer.Refusal("Смена статуса уже запланирована");
        LocalDate date;
        try {
            date = LocalDate.parse(call.param("date").trim(), DAY);
        } catch (RuntimeException e) {
            throw new ProviderServer.Refusal("Не указана дата смены статуса");
        }
        LocalDate today = today(server);
        if (intOf(rules, "months") > 0) {
            if (!dateList(server, rules).contains(date)) {
                throw new ProviderServer.Refusal("Статус меняется только с первого числа месяца");
            }
        } else if (!date.isAfter(today) || date.isAfter(today.plusDays(intOf(rules, "maxDays")))) {
            throw new ProviderServer.Refusal("Дата смены статуса должна быть с " + today.plusDays(1).format(DAY)
                    + " по " + today.plusDays(intOf(rules, "maxDays")).format(DAY));
        }
        String change = "Смена статуса на «" + title(server, target) + "» с " + date.format(DAY);
        if ("changeStatus".equals(operation) && rules.has("confirm") && rules.get("confirm").getAsBoolean()) {
            answer.addProperty("changeStatusNeedConfirm", true);
            answer.addProperty("message", change + ". Абонентская плата за неполный месяц не пересчитывается. Подтверждаете?");
            return answer;
        }
        current.addProperty("dateTo", date.minusDays(1).toString());
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId(periods));
        p.addProperty("status", target);
        p.addProperty("dateFrom", date.toString());
        p.addProperty("comment", "По заявке абонента");
        p.addProperty("byAbonent", true);
        periods.add(p);
        answer.addProperty("message", change + " запланирована");
        return answer;
    }
}
