// Part of the provider server stand-in (see ProviderServer): the actions of the app's Tariff screens.
// State: "tariffs" of a contract holds its tariff plans (with the plans each may change to and the end of sale) and
// its contract tariffs; "tariffOptions" of a contract holds the options offered to it and its contract options.
// Dates are kept as epoch milliseconds; the seed may give them as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm".
package ru.seltevo.myprovider.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Serves the Tariff screens' actions from the contract's stored sections, changing them in place
 * and answering bad requests with a ProviderServer.Refusal. A tariff change is allowed only from a
 * changeable contract tariff to a plan in its own plan's changeTo list, and only on one of the
 * month starts that changeDates gives; it appends the new contract tariff and sets the old one's
 * dateTo to the start of the day before, and cancelling undoes both. Activating an option checks
 * refusal, charges the mode's sum against balance plus limit, and dates the option from its period
 * code.
 */
final class TariffActions {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** Calendar fields of the option modes' field codes 1..6: minute, hour, day, week, month, year. */
    private static final int[] FIELDS = {0, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DATE, Calendar.WEEK_OF_YEAR,
            Calendar.MONTH, Calendar.YEAR};
    /** The option modes' deactivation codes 0..5 (now, day, week, month, hour, year) as calendar fields. */
    private static final int[] DEACTIVATION_FIELDS = {-1, Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH,
            Calendar.HOUR_OF_DAY, Calendar.YEAR};
    /** How many first days of the coming months a tariff change may be dated on. */
    private static final int CHANGE_MONTHS = 3;

    private TariffActions() {
    }

    static void register(ProviderServer server) {
        server.action("tariffList", call -> tariffList(server, call.contract));
        server.action("tariffChangeAvailableDateList", call -> {
            JsonObject tariffs = tariffs(server, call.contract);
            JsonObject from = changeableTariff(tariffs, call.intParam("contractTariffIdFrom", 0), server.now());
            JsonObject plan = allowedPlan(tariffs, from, call.intParam("toTariffPlanId", 0));
            JsonObject answer = new JsonObject();
            answer.add("availableDates", changeDates(server.now(), plan));
            return answer;
        });
        server.action("tariffChange", call -> {
            JsonObject tariffs = tariffs(server, call.contract);
            JsonObject from = changeableTariff(tariffs, call.intParam("contractTariffIdFrom", 0), server.now());
            JsonObject plan = allowedPlan(tariffs, from, call.intParam("toTariffPlanId", 0));
            long date;
            try {
                date = Long.parseLong(call.param("fromDate"));
            } catch (RuntimeException e) {
                throw new ProviderServer.Refusal("Не указана дата перехода");
            }
            if (!changeDates(server.now(), plan).contains(new JsonPrimitive(date))) {
                throw new ProviderServer.Refusal("Переход на тариф «" + title(plan) + "» с этой даты невозможен");
            }
            JsonArray list = server.array(tariffs, "contractTariffs");
            JsonObject next = new JsonObject();
            next.addProperty("id", nextId(list));
            next.addProperty("tariffPlanId", plan.get("id").getAsInt());
            next.addProperty("title", title(plan));
            next.addProperty("dateFrom", date);
            next.addProperty("replacedFromContractTariffId", from.get("id").getAsInt());
            next.addProperty("replacedFromTariffId", from.get("tariffPlanId").getAsInt());
            next.addProperty("canCancel", true);
            list.add(next);
            from.addProperty("dateTo", dayStart(date - DAY / 2));
            JsonObject answer = new JsonObject();
            answer.addProperty("contractTariffId", next.get("id").getAsInt());
            return answer;
        });
        server.action("tariffContractCancel", call -> {
            JsonObject tariffs = tariffs(server, call.contract);
            JsonObject scheduled = byId(server.array(tariffs, "contractTariffs"), call.intParam("contractTariffId", 0));
            if (scheduled == null || intOf(scheduled, "replacedFromContractTariffId") < 1) {
                throw new ProviderServer.Refusal("Запланированный переход не найден");
            }
            if (longOf(scheduled, "dateFrom") <= server.now()) {
                throw new ProviderServer.Refusal("Переход уже состоялся, отменить его нельзя");
            }
            server.array(tariffs, "contractTariffs").remove(scheduled);
            JsonObject replaced = byId(server.array(tariffs, "contractTariffs"), intOf(scheduled, "replacedFromContractTariffId"));
            if (replaced != null) replaced.remove("dateTo");
            return new JsonObject();
        });

        server.action("tariffOptionList", call -> optionList(server, call.contract));
        server.action("tariffOptionActivate", call -> activate(server, call));
        server.action("tariffOptionDeactivate", call -> {
            long now = server.now();
            JsonObject item = contractOption(server, call);
            if (item.has("deactivatedTime")) throw new ProviderServer.Refusal("Опция «" + title(item, "optionTitle") + "» уже отключена");
            if (item.has("timeTo")) throw new ProviderServer.Refusal("Опция «" + title(item, "optionTitle") + "» подключена на срок и отключится сама");
            JsonObject mode = mode(server, call.contract, item);
            int deactivation = mode == null ? 0 : intOf(mode, "deactivationMode");
            long end = deactivation <= 0 || deactivation >= DEACTIVATION_FIELDS.length ? now
                    : add(floor(now, DEACTIVATION_FIELDS[deactivation]), DEACTIVATION_FIELDS[deactivation], 1) - 1000;
            item.addProperty("deactivatedTime", now);
            item.addProperty("timeTo", end);
            return new JsonObject();
        });
        server.action("tariffOptionReactivate", call -> {
            JsonObject item = contractOption(server, call);
            if (!item.has("deactivatedTime")) throw new ProviderServer.Refusal("Опция не была отключена");
            if (longOf(item, "timeTo") <= server.now()) throw new ProviderServer.Refusal("Срок опции истёк, подключите её заново");
            JsonObject mode = mode(server, call.contract, item);
            if (mode == null || intOf(mode, "reactivationMode") != 1) {
                throw new ProviderServer.Refusal("Повторное подключение этой опции не предусмотрено");
            }
            item.remove("deactivatedTime");
            item.remove("timeTo");
            return new JsonObject();
        });
    }

    // ---- tariffs

    private static JsonObject tariffs(ProviderServer server, JsonObject contract) {
        JsonObject tariffs = server.section("tariffs", contract);
        for (String list : new String[]{"plans", "contractTariffs"}) {
            for (JsonElement e : server.array(tariffs, list)) dates(e.getAsJsonObject(), "dateFrom", "dateTo");
        }
        return tariffs;
    }

    private static JsonObject tariffList(ProviderServer server, JsonObject contract) {
        JsonObject tariffs = tariffs(server, contract);
        long now = server.now();
        JsonArray list = new JsonArray();
        JsonObject available = new JsonObject();
        for (JsonElement e : server.array(tariffs, "contractTariffs")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject plan = byId(server.array(tariffs, "plans"), intOf(item, "tariffPlanId"));
            if (!item.has("title") && plan != null) item.addProperty("title", title(plan));
            list.add(item);
            if (changeable(item, now) && plan != null && plan.has("changeTo")) {
                JsonArray to = new JsonArray();
                for (JsonElement id : plan.getAsJsonArray("changeTo")) {
                    if (byId(server.array(tariffs, "plans"), id.getAsInt()) != null) to.add(id.getAsInt());
                }
                if (to.size() > 0) available.add(item.get("id").getAsString(), to);
            }
        }
        JsonArray names = new JsonArray();
        for (JsonElement e : server.array(tariffs, "plans")) {
            JsonObject idTitle = new JsonObject();
            idTitle.add("id", e.getAsJsonObject().get("id"));
            idTitle.addProperty("title", title(e.getAsJsonObject()));
            names.add(idTitle);
        }
        JsonObject answer = new JsonObject();
        answer.add("tariffList", list);
        answer.add("availableTariffs", available);
        answer.add("namesTariffs", names);
        return answer;
    }

    /** A tariff may be changed when it is the contract's own (not personal), open-ended and began before today. */
    private static boolean changeable(JsonObject item, long now) {
        return !(item.has("personal") && item.get("personal").getAsBoolean()) && !item.has("dateTo")
                && longOf(item, "dateFrom") < dayStart(now);
    }

    private static JsonObject changeableTariff(JsonObject tariffs, int id, long now) throws ProviderServer.Refusal {
        JsonObject item = byId(tariffs.getAsJsonArray("contractTariffs"), id);
        if (item == null) throw new ProviderServer.Refusal("Тариф договора не найден");
        if (!changeable(item, now)) throw new ProviderServer.Refusal("Этот тариф договора сменить нельзя");
        return item;
    }

    /** The plan a contract tariff may change to, by the rules of its own plan. */
    private static JsonObject allowedPlan(JsonObject tariffs, JsonObject from, int planId) throws ProviderServer.Refusal {
        JsonObject own = byId(tariffs.getAsJsonArray("plans"), intOf(from, "tariffPlanId"));
        JsonObject plan = byId(tariffs.getAsJsonArray("plans"), planId);
        if (own == null || plan == null || !own.has("changeTo")
                || !own.getAsJsonArray("changeTo").contains(new JsonPrimitive(planId))) {
            throw new ProviderServer.Refusal("Переход на этот тариф недоступен");
        }
        return plan;
    }

    /** The first days of the coming months, up to the end of the plan's sale if it has one. */
    private static JsonArray changeDates(long now, JsonObject plan) {
        JsonArray dates = new JsonArray();
        long month = floor(now, Calendar.MONTH);
        for (int i = 1; i <= CHANGE_MONTHS; i++) {
            long date = add(month, Calendar.MONTH, i);
            if (!plan.has("dateTo") || date <= longOf(plan, "dateTo")) dates.add(date);
        }
        return dates;
    }

    // ---- tariff options

    private static JsonObject options(ProviderServer server, JsonObject contract) {
        JsonObject options = server.section("tariffOptions", contract);
        for (JsonElement e : server.array(options, "contractOptions")) {
            dates(e.getAsJsonObject(), "activatedTime", "deactivatedTime", "timeFrom", "timeTo");
        }
        return options;
    }

    private static JsonObject optionList(ProviderServer server, JsonObject contract) {
        JsonObject options = options(server, contract);
        long now = server.now();
        JsonArray offered = new JsonArray();
        for (JsonElement e : server.array(options, "options")) {
            JsonObject option = e.getAsJsonObject().deepCopy();
            option.addProperty("enable", refusal(server, contract, e.getAsJsonObject()) == null);
            for (JsonElement m : option.getAsJsonArray("activateModeList")) m.getAsJsonObject().add("optionId", option.get("id"));
            offered.add(option);
        }
        JsonArray current = new JsonArray();
        JsonArray history = new JsonArray();
        for (JsonElement e : server.array(options, "contractOptions")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.add("contractId", contract.get("id"));
            (item.has("timeTo") && longOf(item, "timeTo") <= now ? history : current).add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("tariffOptionList", offered);
        answer.add("contractOptionList", current);
        answer.add("contractHistoryOptionList", history);
        return answer;
    }

    /** Why the contract may not activate the option now, or null if it may: the option's rules. */
    private static String refusal(ProviderServer server, JsonObject contract, JsonObject option) {
        int plan = currentPlanId(server, contract);
        JsonArray tariffIds = option.has("tariffIdSet") ? option.getAsJsonArray("tariffIdSet") : new JsonArray();
        if (tariffIds.size() > 0 && !tariffIds.contains(new JsonPrimitive(plan))) {
            return "Опция «" + title(option) + "» недоступна на вашем тарифе";
        }
        if (active(server, contract, option.get("id").getAsInt())) return "Опция «" + title(option) + "» уже подключена";
        JsonArray catalog = server.array(options(server, contract), "options");
        if (option.has("depends")) {
            for (JsonElement id : option.getAsJsonArray("depends")) {
                if (!active(server, contract, id.getAsInt())) {
                    return "Для подключения нужна опция «" + title(byId(catalog, id.getAsInt())) + "»";
                }
            }
        }
        if (option.has("incompatible")) {
            for (JsonElement id : option.getAsJsonArray("incompatible")) {
                if (active(server, contract, id.getAsInt())) {
                    return "Опция «" + title(option) + "» несовместима с подключённой опцией «" + title(byId(catalog, id.getAsInt())) + "»";
                }
            }
        }
        return null;
    }

    private static JsonObject activate(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        JsonObject contract = call.contract;
        JsonObject options = options(server, contract);
        JsonObject option = byId(server.array(options, "options"), call.intParam("optionId", 0));
        if (option == null) throw new ProviderServer.Refusal("Опция не найдена");
        JsonObject mode = byId(option.getAsJsonArray("activateModeList"), call.intParam("modeId", 0));
        if (mode == null) throw new ProviderServer.Refusal("Режим подключения опции не найден");
        String refusal = refusal(server, contract, option);
        if (refusal != null) throw new ProviderServer.Refusal(refusal);
        BigDecimal charge = mode.has("chargeSumma") ? mode.get("chargeSumma").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal balance = contract.get("balance").getAsBigDecimal();
        BigDecimal limit = contract.has("limit") ? contract.get("limit").getAsBigDecimal() : BigDecimal.ZERO;
        if (balance.add(limit).compareTo(charge) < 0) {
            throw new ProviderServer.Refusal("Недостаточно средств для подключения опции: доступно "
                    + money(balance.add(limit)) + ", нужно " + money(charge));
        }
        contract.addProperty("balance", balance.subtract(charge).setScale(2, RoundingMode.HALF_UP));

        long now = server.now();
        int[] code = periodMode(mode.has("periodMode") ? mode.get("periodMode").getAsInt() : 1);
        int field = code[0] > 0 && code[0] < FIELDS.length ? FIELDS[code[0]] : Calendar.HOUR_OF_DAY;
        long from = code[1] == 2 ? floor(now, field) : code[1] == 3 ? add(floor(now, field), field, 1)
                : code[1] == 4 ? add(floor(now, Calendar.HOUR_OF_DAY), Calendar.HOUR_OF_DAY, 1) : now;
        JsonArray list = server.array(options, "contractOptions");
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId(list));
        item.add("optionId", option.get("id"));
        item.addProperty("optionTitle", title(option));
        item.add("activatedMode", mode.get("id"));
        item.addProperty("activatedTime", now);
        item.addProperty("timeFrom", from);
        int count = mode.has("periodCol") ? mode.get("periodCol").getAsInt() : 0;
        if (count > 0) {
            long end = add(from, field, count);
            if (code[2] == 2) end = add(floor(end - 1, field), field, 1);
            item.addProperty("timeTo", end - 1000);
        }
        item.addProperty("summa", charge);
        list.add(item);
        JsonObject answer = new JsonObject();
        answer.addProperty("contractOptionId", item.get("id").getAsInt());
        return answer;
    }

    /** [field, begin, end] of a mode's period code: the old codes 1..14, else one decimal digit each. */
    private static int[] periodMode(int code) {
        int[][] old = {{2, 1, 1}, {3, 1, 1}, {3, 3, 1}, {3, 2, 1}, {5, 1, 1}, {5, 3, 1}, {5, 2, 1}, {4, 1, 1}, {4, 3, 1},
                {4, 2, 1}, {2, 3, 1}, {2, 2, 1}, {5, 1, 2}, {5, 4, 2}};
        if (code >= 1 && code <= old.length) return old[code - 1];
        return new int[]{code % 10, code / 10 % 10, code / 100 % 10};
    }

    private static JsonObject contractOption(ProviderServer server, ProviderServer.Call call) throws ProviderServer.Refusal {
        JsonObject item = byId(server.array(options(server, call.contract), "contractOptions"), call.intParam("contractOptionId", 0));
        if (item == null) throw new ProviderServer.Refusal("Опция договора не найдена");
        return item;
    }

    /** The activation mode a contract option was activated with. */
    private static JsonObject mode(ProviderServer server, JsonObject contract, JsonObject item) {
        JsonObject option = byId(server.array(options(server, contract), "options"), intOf(item, "optionId"));
        return option == null ? null : byId(option.getAsJsonArray("activateModeList"), intOf(item, "activatedMode"));
    }

    /** Whether the contract has the option now or from a coming date, not ended. */
    private static boolean active(ProviderServer server, JsonObject contract, int optionId) {
        for (JsonElement e : server.array(options(server, contract), "contractOptions")) {
            JsonObject item = e.getAsJsonObject();
            if (intOf(item, "optionId") == optionId && (!item.has("timeTo") || longOf(item, "timeTo") > server.now())) return true;
        }
        return false;
    }

    /** The plan of the contract's tariff in force today, or 0. */
    private static int currentPlanId(ProviderServer server, JsonObject contract) {
        long now = server.now();
        for (JsonElement e : server.array(tariffs(server, contract), "contractTariffs")) {
            JsonObject item = e.getAsJsonObject();
            if (longOf(item, "dateFrom") <= now && (!item.has("dateTo") || longOf(item, "dateTo") + DAY > now)) {
                return intOf(item, "tariffPlanId");
            }
        }
        return 0;
    }

    // ---- helpers

    private static JsonObject byId(JsonArray list, int id) {
        if (list == null) return null;
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static String title(JsonObject o) {
        return title(o, "title");
    }

    private static String title(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static long longOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String money(BigDecimal sum) {
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Turns the seed's text dates into epoch milliseconds, in place; an empty or null date is dropped. */
    private static void dates(JsonObject o, String... keys) {
        for (String key : keys) {
            if (!o.has(key)) continue;
            JsonElement value = o.get(key);
            if (value.isJsonNull() || value.getAsString().isEmpty()) {
                o.remove(key);
            } else if (!value.getAsJsonPrimitive().isNumber()) {
                String text = value.getAsString();
                try {
                    o.addProperty(key, new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(text).getTime());
                } catch (ParseException e) {
                    throw new IllegalStateException("bad date in the seed: " + text);
                }
            }
        }
    }

    /** The start of the calendar unit (field) that holds the time. */
    private static long floor(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        if (field == Calendar.MINUTE) return c.getTimeInMillis();
        c.set(Calendar.MINUTE, 0);
        if (field == Calendar.HOUR_OF_DAY) return c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 0);
        if (field == Calendar.WEEK_OF_YEAR) {
            while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) c.add(Calendar.DATE, -1);
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (field == Calendar.YEAR) {
            c.set(Calendar.DAY_OF_YEAR, 1);
        }
        return c.getTimeInMillis();
    }

    private static long dayStart(long time) {
        return floor(time, Calendar.DATE);
    }

    private static long add(long time, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(field, amount);
        return c.getTimeInMillis();
    }
}
