/*
 * Stand-in for the organisers' backend that the app reaches through Api.java (Retrofit), which
 * can't be had here. Written from the app's callers, it does the real work on its own data: it
 * starts from seed.json beside it (one organiser account, events with show times, sectors with
 * their rows of seats, reserved and booked seats, attendees with their QR references) and keeps
 * every change in memory while it runs.
 *
 * POST auth/login                        email, password: 200 {"token"} with a new token, else 400
 * GET  vendor/events                     {"data": [events with their ticket_dates]}
 * GET  vendor/event/{id}/attendees       ticket_date: {"attendees": [...]} of that show time
 * GET  vendor/event/{id}/ticket_attendees, v1/event/{id}/seats
 *                                        ticket_date: {"status":"success","tickets":[...]}
 * POST vendor/event/{id}/book            tickets [{"id","seats":[...]}]: all free, or 400 and none
 * POST vendor/event/{id}/book_cancel     ticket_id, seat_no: frees a booked seat, else 400
 * POST vendor/event/{id}/checkin         attendees [{"id","arrival_time"}]: marks them arrived
 *
 * Every vendor/ call takes the token (query or form field): an unknown one answers 401. A
 * malformed request answers 400, a path it does not serve 404.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn implements HttpHandler {

    private static final Gson GSON = new Gson();
    private static final Pattern EVENT_PATH = Pattern.compile("/event/(\\d+)/");
    private static final Set<String> ROUTES = Set.of(
            "GET /vendor/events",
            "GET /vendor/event/{id}/attendees",
            "GET /vendor/event/{id}/ticket_attendees",
            "GET /v1/event/{id}/seats",
            "POST /vendor/event/{id}/book",
            "POST /vendor/event/{id}/book_cancel",
            "POST /vendor/event/{id}/checkin");

    private final Seed data;
    private final Set<String> tokens = new HashSet<>();

    public ApiStandIn(Path seed) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), Seed.class);
    }

    /** Serves this stand-in on 127.0.0.1 at the given port; 0 takes a free one. */
    public HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Reply reply;
        try {
            reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException
                | NullPointerException | JsonParseException e) {
            reply = message(400, "malformed request: " + e.getMessage());
        }
        byte[] body = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Reply answer(String method, String path, Map<String, String> params) {
        if (method.equals("POST") && path.equals("/auth/login")) {
            return login(params);
        }
        Matcher eventPath = EVENT_PATH.matcher(path);
        String route = method + " " + eventPath.replaceFirst("/event/{id}/");
        Event event = eventPath.find(0) ? event(Integer.parseInt(eventPath.group(1))) : null;
        if (!ROUTES.contains(route) || route.contains("{id}") && event == null) {
            return message(404, "not found");
        }
        if (route.contains("/vendor/") && !tokens.contains(params.get("token"))) {
            return message(401, "unauthorized");
        }
        switch (route) {
            case "GET /vendor/events":
                return events();
            case "GET /vendor/event/{id}/attendees":
                return attendees(event, required(params, "ticket_date"));
            case "POST /vendor/event/{id}/book":
                return book(event, required(params, "tickets"));
            case "POST /vendor/event/{id}/book_cancel":
                return cancel(event, Integer.parseInt(required(params, "ticket_id")), required(params, "seat_no"));
            case "POST /vendor/event/{id}/checkin":
                return checkIn(event, required(params, "attendees"));
            default:
                return seats(event, required(params, "ticket_date"));
        }
    }

    private Reply login(Map<String, String> params) {
        if (!data.account.email.equals(params.get("email")) || !data.account.password.equals(params.get("password"))) {
            return message(400, "wrong email or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return new Reply(200, body);
    }

    private Reply events() {
        JsonArray list = new JsonArray();
        for (Event event : data.events) {
            JsonObject item = GSON.toJsonTree(event).getAsJsonObject();
            item.remove("tickets");
            item.remove("attendees");
            JsonArray dates = new JsonArray();
            event.tickets.stream().map(ticket -> ticket.ticket_date).distinct().forEach(date -> {
                JsonObject showTime = new JsonObject();
                showTime.addProperty("ticket_date", date);
                showTime.addProperty("event_id", event.id);
                dates.add(showTime);
            });
            item.add("ticket_dates", dates);
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("data", list);
        return new Reply(200, body);
    }

    private Reply attendees(Event event, String ticketDate) {
        JsonArray list = new JsonArray();
        event.attendees.stream().filter(attendee -> attendee.ticket_date.equals(ticketDate))
                .forEach(attendee -> list.add(GSON.toJsonTree(attendee)));
        JsonObject body = new JsonObject();
        body.add("attendees", list);
        return new Reply(200, body);
    }

    private Reply seats(Event event, String ticketDate) {
        JsonArray tickets = new JsonArray();
        for (Ticket ticket : event.tickets) {
            if (!ticket.ticket_date.equals(ticketDate)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", ticket.id);
            item.addProperty("title", ticket.title);
            item.addProperty("price", ticket.price);
            JsonObject section = new JsonObject();
            section.addProperty("seats", GSON.toJson(ticket.rows));
            item.add("section", section);
            item.add("reserved", seatList(ticket, ticket.reserved));
            item.add("booked", seatList(ticket, ticket.booked));
            tickets.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.add("tickets", tickets);
        return new Reply(200, body);
    }

    private static JsonArray seatList(Ticket ticket, List<String> seatNumbers) {
        JsonArray list = new JsonArray();
        for (String seatNo : seatNumbers) {
            JsonObject seat = new JsonObject();
            seat.addProperty("ticket_id", ticket.id);
            seat.addProperty("seat_no", seatNo);
            list.add(seat);
        }
        return list;
    }

    private Reply book(Event event, String order) {
        Map<Ticket, List<String>> wanted = new LinkedHashMap<>();
        for (JsonElement line : new JsonParser().parse(order).getAsJsonArray()) {
            Ticket ticket = ticket(event, line.getAsJsonObject().get("id").getAsInt());
            if (ticket == null) {
                return message(400, "no such ticket");
            }
            List<String> seats = wanted.computeIfAbsent(ticket, key -> new ArrayList<>());
            for (JsonElement seat : line.getAsJsonObject().getAsJsonArray("seats")) {
                String seatNo = seat.getAsString();
                if (!isFree(ticket, seatNo) || seats.contains(seatNo)) {
                    return message(400, "seat " + seatNo + " is not free");
                }
                seats.add(seatNo);
            }
        }
        wanted.forEach((ticket, seats) -> ticket.booked.addAll(seats));
        return message(200, "booked");
    }

    private Reply cancel(Event event, int ticketId, String seatNo) {
        Ticket ticket = ticket(event, ticketId);
        if (ticket == null || !ticket.booked.remove(seatNo)) {
            return message(400, "seat " + seatNo + " is not booked");
        }
        return message(200, "cancelled");
    }

    private Reply checkIn(Event event, String arrivals) {
        Map<Attendee, String> arrived = new LinkedHashMap<>();
        for (JsonElement line : new JsonParser().parse(arrivals).getAsJsonArray()) {
            int id = line.getAsJsonObject().get("id").getAsInt();
            Attendee attendee = event.attendees.stream().filter(a -> a.id == id).findFirst().orElse(null);
            if (attendee == null) {
                return message(400, "no such attendee");
            }
            arrived.put(attendee, line.getAsJsonObject().get("arrival_time").getAsString());
        }
        arrived.forEach((attendee, time) -> {
            attendee.has_arrived = 1;
            attendee.arrival_time = time;
        });
        return message(200, "checked in");
    }

    private Event event(int id) {
        return data.events.stream().filter(event -> event.id == id).findFirst().orElse(null);
    }

    private static Ticket ticket(Event event, int id) {
        return event.tickets.stream().filter(ticket -> ticket.id == id).findFirst().orElse(null);
    }

    /** A seat is "row-number" inside one of the ticket's rows, neither reserved nor booked. */
    private static boolean isFree(Ticket ticket, String seatNo) {
        int dash = seatNo.lastIndexOf('-');
        if (dash < 0 || ticket.reserved.contains(seatNo) || ticket.booked.contains(seatNo)) {
            return false;
        }
        int number = Integer.parseInt(seatNo.substring(dash + 1));
        return ticket.rows.stream().anyMatch(row -> row.row.equals(seatNo.substring(0, dash))
                && Integer.parseInt(row.start_no) <= number && number <= Integer.parseInt(row.end_no));
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static Reply message(int code, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return new Reply(code, body);
    }

    private static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final class Seed {
        Account account;
        List<Event> events;
    }

    private static final class Account {
        String email;
        String password;
    }

    private static final class Event {
        int id;
        int is_live;
        String title_tk;
        String title_ru;
        String image_url;
        String start_date;
        String end_date;
        String sales_volume;
        String organiser_fees_volume;
        String views;
        int sold_count;
        List<Ticket> tickets;
        List<Attendee> attendees;
    }

    private static final class Ticket {
        int id;
        String ticket_date;
        String title;
        String price;
        List<Row> rows;
        List<String> reserved;
        List<String> booked;
    }

    private static final class Row {
        String row;
        String start_no;
        String end_no;
    }

    private static final class Attendee {
        int id;
        int ticket_id;
        String first_name;
        String last_name;
        String email;
        String seat_no;
        int reference_index;
        int has_arrived;
        String arrival_time;
        String order_reference;
        String private_reference_number;
        String ticket_date;
    }
}
