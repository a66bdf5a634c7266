/*
 * Stand-in for the app's web API (ServiceHandler.BASE_URL), which can't be reached from here: an
 * HTTP server on 127.0.0.1 whose state is loaded from stubs/api/seed.json and changed by what the
 * app sends. It answers only the endpoints the app calls, with the fields the app reads. It stands
 * in for billing too: every user is reported unpaid ("No").
 *
 *   mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java \
 *       -Dexec.classpathScope=test -Dexec.mainClass=apistub.ApiServer -Dexec.args=8080
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int DAILY_FREE_CALLS = 25;

    public final JsonObject state;
    /** What the app sent that has no other place in the state, kept for a look. */
    public final JsonArray supportMails = new JsonArray(), sentMessages = new JsonArray(), sentMails = new JsonArray(),
            cancellations = new JsonArray();
    private final HttpServer server;

    public ApiServer(int port, Path seed) throws IOException {
        state = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        for (JsonElement h : state.getAsJsonArray("CallHistory")) {
            JsonObject call = h.getAsJsonObject();
            call.addProperty("Date", LocalDate.now().minusDays(call.get("DaysAgo").getAsLong()).toString());
        }
        for (JsonElement l : state.getAsJsonArray("Lists")) {
            for (JsonElement c : l.getAsJsonObject().getAsJsonArray("Contacts")) {
                JsonObject contact = c.getAsJsonObject();
                contact.addProperty("Status", "0");
                contact.addProperty("IsRescheduled", contact.has("RescheduleDaysAhead") ? "1" : "0");
                if (contact.has("RescheduleDaysAhead")) {
                    contact.addProperty("RescheduleDateTime", LocalDate.now().plusDays(contact.get("RescheduleDaysAhead").getAsLong())
                            .atTime(10, 0).format(DATE_TIME));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/service/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ApiServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/api/seed.json"));
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/api/service/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/service/".length());
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject body = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
        }
        JsonObject answer;
        synchronized (state) {
            answer = answer(endpoint, q, body);
        }
        byte[] bytes = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JsonObject answer(String endpoint, Map<String, String> q, JsonObject body) {
        switch (endpoint) {
            case "userloginV1": {
                JsonObject user = find("Users", "Email", q.getOrDefault("email", ""));
                if (user == null || !user.get("Password").getAsString().equals(q.get("password"))) {
                    return status("0", "Invalid e-mail or password");
                }
                JsonObject ok = status("1", "Welcome " + user.get("Name").getAsString());
                for (String key : new String[]{"UserId", "Name", "Email", "Mobile", "UserType", "ParentEmail", "Plan", "ExpiryDate", "Redial"}) {
                    ok.add(key, user.get(key));
                }
                // a cancelled subscription: the day it was cancelled and why
                ok.addProperty("CancelDate", text(user, "CancelDate"));
                ok.addProperty("Reason", text(user, "Reason"));
                ok.addProperty("IsPaid", "No");
                return ok;
            }
            case "GetLists": {
                JsonArray data = new JsonArray();
                for (JsonObject list : listsOf(q.get("userid"))) {
                    JsonObject row = new JsonObject();
                    row.add("ListId", list.get("ListId"));
                    row.add("ListName", list.get("ListName"));
                    data.add(row);
                }
                JsonObject ok = status(data.size() > 0 ? "1" : "0", data.size() > 0 ? "" : "No list found");
                ok.add("Data", data);
                return ok;
            }
            case "GetListDataV4": {
                JsonObject list = list(q.get("userid"), q.get("listid"));
                if (list == null) return status("0", "No such list");
                JsonObject ok = status("1", "");
                ok.add("CallList", list.get("Contacts").deepCopy());
                for (String key : new String[]{"FeedbackTypes", "SmsTemplates", "EmailTemplates", "SmsProfiles", "MailProfiles"}) {
                    ok.add(key, state.get(key));
                }
                return ok;
            }
            case "ReloadListData": {
                JsonObject list = list(q.get("userid"), q.get("listid"));
                if (list == null) return status("0", "No such list");
                for (JsonElement c : list.getAsJsonArray("Contacts")) {
                    c.getAsJsonObject().addProperty("Status", "0");
                }
                return status("1", "List reloaded");
            }
            case "PushCallDataV4": {
                String userId = body.has("UserId") ? body.get("UserId").getAsString() : "";
                JsonObject contact = contact(userId, body.has("CallId") ? body.get("CallId").getAsString() : "");
                if (contact == null) return status("0", "No such call");
                for (String key : new String[]{"Status", "FeedbackId", "FeedbackName", "FeedbackDesc", "InputNotes", "IsRescheduled"}) {
                    if (body.has(key)) contact.add(key, body.get(key));
                }
                if ("1".equals(body.has("IsRescheduled") ? body.get("IsRescheduled").getAsString() : "")) {
                    contact.add("RescheduleDateTime", body.get("RescheduleDateTime"));
                } else {
                    contact.remove("RescheduleDateTime");
                }
                JsonObject call = new JsonObject();
                call.addProperty("UserId", userId);
                call.addProperty("Date", LocalDate.now().toString());
                call.addProperty("Duration", body.has("Duration") ? body.get("Duration").getAsLong() : 0);
                state.getAsJsonArray("CallHistory").add(call);
                JsonObject ok = status("1", "Saved");
                ok.addProperty("IsLimitOver", summary(userId, 0).get("TotalCalls").getAsLong() >= DAILY_FREE_CALLS ? "1" : "0");
                return ok;
            }
            case "getcallFeedBackV3": {
                List<JsonObject> rows = new ArrayList<>();
                String from = q.getOrDefault("from", ""), to = q.getOrDefault("to", "");
                for (JsonObject list : listsOf(q.get("uid"))) {
                    String listId = q.getOrDefault("listid", "");
                    if (!listId.isEmpty() && !listId.equals(list.get("ListId").getAsString())) continue;
                    for (JsonElement c : list.getAsJsonArray("Contacts")) {
                        JsonObject contact = c.getAsJsonObject();
                        if (!contact.has("RescheduleDateTime")) continue;
                        String when = contact.get("RescheduleDateTime").getAsString();
                        if (!from.isEmpty() && when.compareTo(normalised(from)) < 0) continue;
                        if (!to.isEmpty() && when.compareTo(normalised(to) + ":59") > 0) continue;
                        JsonObject feedback = find("FeedbackTypes", "Id", text(contact, "FeedbackId"));
                        JsonObject row = new JsonObject();
                        row.add("Id", contact.get("Id"));
                        row.add("mobile", contact.get("Phone"));
                        row.add("firstname", contact.get("Name"));
                        row.add("Status", contact.get("Status"));
                        row.addProperty("feedbackmessage", feedback == null ? "" : feedback.get("Heading").getAsString());
                        row.add("Notes", contact.get("Notes"));
                        row.addProperty("inputNotes", text(contact, "InputNotes"));
                        row.addProperty("RescheduleDateTime", when);
                        row.add("ListId", list.get("ListId"));
                        row.addProperty("createdate", when);
                        row.add("email", contact.get("Email"));
                        rows.add(row);
                    }
                }
                rows.sort(Comparator.comparing(r -> "1".equals(q.get("sortby"))
                        ? r.get("RescheduleDateTime").getAsString() : r.get("firstname").getAsString().toLowerCase()));
                JsonArray data = new JsonArray();
                rows.forEach(data::add);
                JsonObject ok = status(data.size() > 0 ? "1" : "0", "");
                ok.add("CallListData", data);
                return ok;
            }
            case "UpdateOrDeleteV2": {
                JsonObject contact = contact(q.get("userId"), q.getOrDefault("id", ""));
                if (contact == null || !contact.has("RescheduleDateTime")) return status("0", "No such scheduled call");
                if ("delete".equals(q.get("type"))) {
                    contact.remove("RescheduleDateTime");
                    contact.addProperty("IsRescheduled", "0");
                } else {
                    contact.addProperty("RescheduleDateTime", q.get("scheduleDate"));
                }
                return status("1", "Done");
            }
            case "GetIncomingCalls": {
                JsonArray calls = new JsonArray();
                for (JsonElement c : state.getAsJsonArray("IncomingCalls")) {
                    if (c.getAsJsonObject().get("UserId").getAsString().equals(q.get("userid"))) calls.add(c);
                }
                JsonObject ok = status(calls.size() > 0 ? "1" : "0", "");
                ok.add("IncomingCallList", calls);
                return ok;
            }
            case "ChangePass": {
                JsonObject user = find("Users", "UserId", body.has("uId") ? body.get("uId").getAsString() : "");
                if (user == null || !body.has("oldPass") || !user.get("Password").getAsString().equals(body.get("oldPass").getAsString())) {
                    return status("0", "Wrong password");
                }
                user.add("Password", body.get("newPass"));
                return status("1", "Password changed");
            }
            case "DeleteUser": {
                JsonObject user = find("Users", "UserId", q.getOrDefault("userid", ""));
                if (user == null) return status("0", "No such user");
                if (user.get("UserType").getAsString().contains("Team")) return status("3", "Team users can't be deleted");
                state.getAsJsonArray("Users").remove(user);
                return status("1", "Account deleted");
            }
            case "Gamification": {
                String userId = q.getOrDefault("userid", "");
                JsonObject ok = status("1", "");
                ok.add("WeeklyStatus", summary(userId, 6));
                ok.add("MonthlyStatus", summary(userId, 29));
                JsonArray graph = new JsonArray();
                for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
                    String day = LocalDate.now().minusDays(daysAgo).toString();
                    long total = 0, seconds = 0;
                    for (JsonObject call : history(userId)) {
                        if (call.get("Date").getAsString().equals(day)) {
                            total++;
                            seconds += call.get("Duration").getAsLong();
                        }
                    }
                    JsonObject point = new JsonObject();
                    point.addProperty("call_date", day);
                    point.addProperty("total_calls", String.valueOf(total));
                    point.addProperty("call_durations", String.valueOf(seconds));
                    graph.add(point);
                }
                ok.add("Graph_Data", graph);
                return ok;
            }
            case "GetCancelFeedbackType": {
                JsonObject ok = status("1", "");
                ok.add("Data", state.get("CancelReasons"));
                return ok;
            }
            case "CancelSubscriptionV2": {
                JsonObject user = find("Users", "UserId", body.has("UserId") ? body.get("UserId").getAsString() : "");
                if (user == null || !body.has("FeedBackTypeDesc")) return status("0", "Not cancelled");
                cancellations.add(body);
                user.addProperty("CancelDate", LocalDate.now().toString());
                user.add("Reason", body.get("FeedBackTypeDesc"));
                JsonObject ok = status("1", "Cancelled");
                for (String key : new String[]{"ExpiryDate", "CancelDate", "Reason"}) {
                    ok.add(key, user.get(key));
                }
                return ok;
            }
            case "SendSupportMail": {
                if (find("Users", "UserId", q.getOrDefault("userid", "")) == null || q.getOrDefault("message", "").isBlank()) {
                    return status("0", "Message not sent");
                }
                JsonObject mail = new JsonObject();
                mail.addProperty("UserId", q.get("userid"));
                mail.addProperty("Message", q.get("message"));
                supportMails.add(mail);
                return status("1", "Your message has reached support");
            }
            case "SendMessageByProfile":
            case "SendMailByProfile": {
                boolean mail = endpoint.equals("SendMailByProfile");
                String profileId = body.has("ProfileId") ? body.get("ProfileId").getAsString() : "";
                if (find(mail ? "MailProfiles" : "SmsProfiles", "Id", profileId) == null) return status("0", "No such profile");
                (mail ? sentMails : sentMessages).add(body);
                return status("1", (mail ? "Mail sent to " + text(body, "To") : "SMS sent to " + text(body, "Number")));
            }
            default:
                return null;
        }
    }

    private static JsonObject status(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("Message", message);
        return o;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** "2026-12-01 00:00" or "2026-12-1 00:00" as sent by the app, as "2026-12-01 00:00". */
    private static String normalised(String dateTime) {
        String[] parts = dateTime.split(" ")[0].split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))
                + " " + dateTime.split(" ")[1];
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : state.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> listsOf(String userId) {
        List<JsonObject> lists = new ArrayList<>();
        for (JsonElement l : state.getAsJsonArray("Lists")) {
            if (l.getAsJsonObject().get("UserId").getAsString().equals(userId)) lists.add(l.getAsJsonObject());
        }
        return lists;
    }

    private JsonObject list(String userId, String listId) {
        for (JsonObject list : listsOf(userId)) {
            if (list.get("ListId").getAsString().equals(listId)) return list;
        }
        return null;
    }

    private JsonObject contact(String userId, String id) {
        for (JsonObject list : listsOf(userId)) {
            for (JsonElement c : list.getAsJsonArray("Contacts")) {
                if (c.getAsJsonObject().get("Id").getAsString().equals(id)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> history(String userId) {
        List<JsonObject> calls = new ArrayList<>();
        for (JsonElement h : state.getAsJsonArray("CallHistory")) {
            if (h.getAsJsonObject().get("UserId").getAsString().equals(userId)) calls.add(h.getAsJsonObject());
        }
        return calls;
    }

    private JsonObject summary(String userId, int daysAgo) {
        String since = LocalDate.now().minusDays(daysAgo).toString();
        long total = 0, spoken = 0, seconds = 0;
        for (JsonObject call : history(userId)) {
            if (call.get("Date").getAsString().compareTo(since) < 0) continue;
            total++;
            long duration = call.get("Duration").getAsLong();
            if (duration > 0) spoken++;
            seconds += duration;
        }
        JsonObject o = new JsonObject();
        o.addProperty("TotalCalls", String.valueOf(total));
        o.addProperty("SpokenCalls", String.valueOf(spoken));
        o.addProperty("CallDurations", String.valueOf(seconds));
        o.addProperty("AvgCallSpokenDuration", String.valueOf(spoken > 0 ? seconds / spoken : 0));
        return o;
    }
}
