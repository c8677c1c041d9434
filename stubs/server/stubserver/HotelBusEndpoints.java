// Stand-in server (stubs/server): the endpoints of hotel and bus booking.
// Hotels: countries and cities, each city with its hotels (below); a search (gethotels) is kept under
// its TraceId with its dates and the guests of each room, and prices come from the hotel's rate per
// room and night, the nights, and the guests. Buses: cities with their places on the map; a search
// (searchBus) makes each operator's trip on that route and day, whose seat map is kept: booked seats
// stay taken. Bookings charge the user's "Balance" and are recorded as "HotelBooking" and
// "BusBooking" (with Amount, Debit and Balance, as the statement reads them).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HotelBusEndpoints {

    /** Countries: code, name. */
    static final String[][] COUNTRIES = {{"IN", "India"}, {"AE", "United Arab Emirates"}, {"ID", "Indonesia"}};
    /** Hotel cities: id, name, state, country code, latitude, longitude. */
    static final String[][] HOTEL_CITIES = {{"101", "Goa", "Goa", "IN", "15.4909", "73.8278"},
            {"102", "Udaipur", "Rajasthan", "IN", "24.5854", "73.7125"}, {"103", "Munnar", "Kerala", "IN", "10.0889", "77.0595"},
            {"104", "New Delhi", "Delhi", "IN", "28.6139", "77.2090"}, {"201", "Dubai", "Dubai", "AE", "25.2048", "55.2708"},
            {"301", "Bali", "Bali", "ID", "-8.4095", "115.1889"}};
    /** Hotels of every city ("%s" is the city): name, star rating, rate per room and night, discount percent. */
    static final Object[][] HOTELS = {{"%s Residency", 3, 2400, 10}, {"Grand %s Palace", 5, 7800, 20}, {"%s Budget Inn", 2, 1200, 0}};
    /** Room types of every hotel: name, rate plan, rate factor, available. */
    static final Object[][] ROOM_TYPES = {{"Deluxe Room", "Room Only", 1.0, true}, {"Executive Suite", "Breakfast Included", 1.6, true},
            {"Family Room", "Breakfast Included", 1.3, false}};
    /** Bus cities: id, name, state, latitude, longitude. */
    static final String[][] BUS_CITIES = {{"1", "Delhi", "Delhi", "28.6139", "77.2090"}, {"2", "Jaipur", "Rajasthan", "26.9124", "75.7873"},
            {"3", "Agra", "Uttar Pradesh", "27.1767", "78.0081"}, {"4", "Mumbai", "Maharashtra", "19.0760", "72.8777"},
            {"5", "Pune", "Maharashtra", "18.5204", "73.8567"}, {"6", "Bengaluru", "Karnataka", "12.9716", "77.5946"},
            {"7", "Chennai", "Tamil Nadu", "13.0827", "80.2707"}, {"8", "Hyderabad", "Telangana", "17.3850", "78.4867"}};
    /** Operators that run every route: name, bus type, bus type id, departure (minutes after midnight), fare per km, sleeper. */
    static final Object[][] OPERATORS = {{"Shree Travels", "Non A/C Seater (2+2)", 1, 360, 1.2, false},
            {"Royal Coaches", "A/C Seater (2+2)", 2, 1290, 1.8, false}, {"Night Rider", "A/C Sleeper (2+1)", 3, 1380, 2.4, true}};

    private static final DateTimeFormatter HOTEL_DAY = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final DateTimeFormatter BUS_DAY = DateTimeFormatter.ofPattern("dd-MM-uuuu");

    /** A hotel search: the city, the dates and the guests of each room ({adults, children}). */
    record Search(String[] city, LocalDate checkin, LocalDate checkout, List<int[]> rooms) {
        long nights() {
            return ChronoUnit.DAYS.between(checkin, checkout);
        }
    }

    /** A bus trip: route, day, operator, its boarding and dropping points and its seats (name, deck, row, column, taken). */
    record Trip(String id, String[] from, String[] to, LocalDate day, Object[] operator, int departure, int minutes, int fare,
                List<String[]> boarding, List<String[]> dropping, Map<String, boolean[]> taken, List<int[]> places) {
    }

    private HotelBusEndpoints() {
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        Map<String, Search> searches = new LinkedHashMap<>();
        Map<String, Trip> trips = new LinkedHashMap<>();

        server.on("gethotelscountry.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (backend.login(request) != null) for (String[] c : COUNTRIES) rows.add(Map.of("Name", c[1], "Code", c[0]));
            return Xml.rows("Country", rows);
        });
        server.on("gethotelscity.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (backend.login(request) == null) return Xml.rows("Recharge", rows);
            for (String[] c : HOTEL_CITIES) {
                if (c[3].equals(request.get("CountryCode"))) rows.add(Map.of("CityName", c[1], "CityId", c[0], "StateProvince", c[2]));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("gethotels.aspx", request -> {
            if (backend.login(request) == null) return Xml.status(false, "Invalid user name or password");
            String[] city = find(HOTEL_CITIES, request.get("CityId"));
            if (city == null || !city[3].equals(request.get("CountryCode"))) return Xml.status(false, "Select a city to search hotels in");
            LocalDate checkin, checkout;
            try {
                checkin = LocalDate.parse(request.get("checkin"), HOTEL_DAY);
                checkout = LocalDate.parse(request.get("checkout"), HOTEL_DAY);
            } catch (RuntimeException e) {
                return Xml.status(false, "Select check-in and check-out dates");
            }
            if (checkin.isBefore(LocalDate.now())) return Xml.status(false, "Check in date can't be in the past");
            if (!checkout.isAfter(checkin)) return Xml.status(false, "Check out date should be greater than Check in date");
            List<int[]> rooms = new ArrayList<>();
            for (String room : request.get("RoomGuests").replaceAll("[\\[\\] ]", "").split(",")) {
                String[] guests = room.split("-");
                try {
                    rooms.add(new int[]{Integer.parseInt(guests[0]), Integer.parseInt(guests[1])});
                } catch (RuntimeException e) {
                    return Xml.status(false, "Add the guests of each room");
                }
            }
            String traceId = "TR" + (1000 + searches.size());
            Search search = new Search(city, checkin, checkout, rooms);
            searches.put(traceId, search);
            StringBuilder out = new StringBuilder("<Root><data>");
            Xml.fields(out, "status", "Success", "message", HOTELS.length + " hotels found in " + city[1], "TraceId", traceId);
            out.append("</data>");
            for (int h = 0; h < HOTELS.length; h++) {
                int published = 0, offered = 0;
                for (int[] room : rooms) {
                    published += roomPrice(search, h, 1.0, room);
                    offered += offered(search, h, 1.0, room);
                }
                out.append("<Recharge>");
                Xml.fields(out, "HotelCode", city[0] + "-" + h, "HotelName", hotelName(city, h), "StarRating", String.valueOf(HOTELS[h][1]),
                        "RoomPrice", String.valueOf(published), "PublishedPrice", String.valueOf(published),
                        "PublishedPriceRoundedOff", String.valueOf(published), "OfferedPriceRoundedOff", String.valueOf(offered),
                        "Discount", String.valueOf(published - offered), "HotelPicture", "",
                        "HotelAddress", (h + 1) * 12 + " Beach Road, " + city[1] + ", " + city[2],
                        "latitude", String.format(Locale.ROOT, "%.4f", Double.parseDouble(city[4]) + 0.01 * h),
                        "longitude", String.format(Locale.ROOT, "%.4f", Double.parseDouble(city[5]) + 0.01 * h),
                        "ResultIndex", String.valueOf(h + 1), "CategoryId", "C" + HOTELS[h][1]);
                out.append("</Recharge>");
            }
            return out.append("</Root>").toString();
        });
        server.on("getsinglehotelrooms.aspx", request -> {
            request.params.putIfAbsent("UserName", request.get("Username"));
            Search search = searches.get(request.get("traseid"));
            int h = hotel(search, request);
            if (backend.login(request) == null || h < 0) return "<Root></Root>";
            StringBuilder out = new StringBuilder("<Root>");
            LocalDate lastCancel = search.checkin().minusDays(2);
            String policies = "[{\"Charge\":0,\"ChargeType\":1,\"FromDate\":\"" + LocalDate.now().format(HOTEL_DAY) + "\",\"ToDate\":\""
                    + lastCancel.format(HOTEL_DAY) + "\"},{\"Charge\":100,\"ChargeType\":2,\"FromDate\":\""
                    + lastCancel.plusDays(1).format(HOTEL_DAY) + "\",\"ToDate\":\"" + search.checkin().format(HOTEL_DAY) + "\"}]";
            for (int t = 0; t < ROOM_TYPES.length; t++) {
                for (int r = 0; r < search.rooms().size(); r++) {
                    int[] room = search.rooms().get(r);
                    double factor = (Double) ROOM_TYPES[t][2];
                    int published = roomPrice(search, h, factor, room), offered = offered(search, h, factor, room);
                    int tax = Math.round(offered * 0.12f);
                    out.append("<Recharge>");
                    Xml.fields(out, "RoomDescription", (String) ROOM_TYPES[t][0], "RoomIndex", (t * 10 + r + 1) + "",
                            "RatePlanName", (String) ROOM_TYPES[t][1], "Discount", String.valueOf(published - offered), "Tax", String.valueOf(tax),
                            "Charge", "0", "RoomPrice", String.valueOf(offered - tax), "PublishedPrice", String.valueOf(published),
                            "PublishedPriceRoundedOff", String.valueOf(published), "OfferedPriceRoundedOff", String.valueOf(offered),
                            "SmokingPreference", "NoPreference", "LastCancellationDate", lastCancel.format(HOTEL_DAY),
                            "CancellationPolicy", "Free cancellation till " + lastCancel.format(HOTEL_DAY) + "|#!#No refund after that",
                            "CancellationPolicies", URLEncoder.encode(policies, StandardCharsets.UTF_8),
                            "IsPassportMandatory", "false", "IsPANMandatory", "false",
                            "AvailabilityType", (Boolean) ROOM_TYPES[t][3] ? "Confirm" : "Sold Out",
                            "RoomTypeName", (String) ROOM_TYPES[t][0], "RoomTypeCode", "RT" + t, "RatePlanCode", "RP" + t,
                            "ExtraGuestCharge", "0", "ChildCharge", "0", "OfferedPrice", String.valueOf(offered),
                            "AgentCommission", "0", "AgentMarkUp", "0", "ServiceTax", "0", "TDS", "0");
                    out.append("</Recharge>");
                }
            }
            return out.append("</Root>").toString();
        });
        server.on("bookhotel.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Search search = searches.get(request.get("traseid"));
            int h = hotel(search, request);
            if (h < 0) return Xml.status(false, "This search has expired, search again");
            String[] indexes = request.get("roomindex").split(",");
            if (indexes.length != search.rooms().size()) return Xml.status(false, "Select a room for each of the " + search.rooms().size() + " rooms");
            int amount = 0;
            try {
                for (int r = 0; r < indexes.length; r++) {
                    int index = Integer.parseInt(indexes[r].trim()) - 1, t = index / 10;
                    if (t >= ROOM_TYPES.length || index % 10 != r) return Xml.status(false, "Select a room for each of the rooms");
                    if (!(Boolean) ROOM_TYPES[t][3]) return Xml.status(false, ROOM_TYPES[t][0] + " is sold out");
                    amount += offered(search, h, (Double) ROOM_TYPES[t][2], search.rooms().get(r));
                }
            } catch (NumberFormatException e) {
                return Xml.status(false, "Select a room for each of the rooms");
            }
            JsonArray guests;
            try {
                guests = list(request.get("PassengerData"), "PassengerData");
            } catch (RuntimeException e) {
                return Xml.status(false, "Add the guests of each room");
            }
            int expected = 0;
            for (int[] room : search.rooms()) expected += room[0] + room[1];
            if (guests.size() != expected) return Xml.status(false, "Add all " + expected + " guests");
            for (JsonElement guest : guests) {
                if (text(guest, "firstName").isEmpty() || text(guest, "lastName").isEmpty()) return Xml.status(false, "Enter the name of every guest");
            }
            if (!request.get("mobile").matches("\\d{10}")) return Xml.status(false, "Enter valid contact no.");
            double balance = backend.balance(user, "Balance");
            if (balance < amount) return Xml.status(false, "Insufficient balance in your wallet");
            backend.setBalance(user, "Balance", balance - amount);
            String[] city = search.city();
            Map<String, String> record = backend.record(user, "HotelBooking", "HotelCode", city[0] + "-" + h, "HotelName", hotelName(city, h),
                    "StarRating", String.valueOf(HOTELS[h][1]), "RoomPrice", String.valueOf(amount), "PublishedPrice", String.valueOf(amount),
                    "HotelPicture", "", "HotelAddress", (h + 1) * 12 + " Beach Road, " + city[1] + ", " + city[2],
                    "latitude", city[4], "longitude", city[5], "ResultIndex", String.valueOf(h + 1), "TraceId", request.get("traseid"),
                    "Checkin", search.checkin().format(HOTEL_DAY), "Checkout", search.checkout().format(HOTEL_DAY),
                    "Rooms", String.valueOf(search.rooms().size()), "Guests", String.valueOf(expected), "Lead", text(guests.get(0), "firstName")
                            + " " + text(guests.get(0), "lastName"), "Amount", String.valueOf(amount), "Debit", String.valueOf(amount),
                    "Balance", user.get("Balance"), "Status", "Success");
            return Xml.status(true, hotelName(city, h) + " booked from " + record.get("Checkin") + " to " + record.get("Checkout")
                    + ". Booking Id " + record.get("Id") + ". \u20B9 " + amount + " paid from your wallet.");
        });
        server.on("getbookedhotellist.aspx", request -> {
            request.params.putIfAbsent("UserName", request.get("Username"));
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<Map<String, String>> bookings = backend.records(user, "HotelBooking");
            if (bookings.isEmpty()) return Xml.status(false, "You have no hotel bookings yet");
            StringBuilder out = new StringBuilder("<Root><data>");
            Xml.fields(out, "status", "Success", "message", bookings.size() + " bookings");
            out.append("</data>");
            for (Map<String, String> b : bookings) {
                out.append("<Recharge>");
                for (String tag : new String[]{"HotelCode", "HotelName", "StarRating", "RoomPrice", "PublishedPrice", "HotelPicture",
                        "HotelAddress", "latitude", "longitude", "ResultIndex", "TraceId"}) Xml.field(out, tag, b.get(tag));
                out.append("</Recharge>");
            }
            return out.append("</Root>").toString();
        });

        server.on("getbuscity.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (backend.login(request) != null) for (String[] c : BUS_CITIES) rows.add(Map.of("name", c[1], "id", c[0], "state", c[2]));
            return Xml.rows("item", rows);
        });
        server.on("searchBus.aspx", request -> {
            if (backend.login(request) == null) return Xml.status(false, "Invalid user name or password");
            String[] from = find(BUS_CITIES, request.get("SourceId")), to = find(BUS_CITIES, request.get("DestId"));
            if (from == null || to == null) return Xml.status(false, "Select the cities to travel from and to");
            if (from == to) return Xml.status(false, "Source and destination can't be the same city");
            LocalDate day;
            try {
                day = LocalDate.parse(request.get("DOJ"), BUS_DAY);
            } catch (RuntimeException e) {
                return Xml.status(false, "Select the date of journey");
            }
            if (day.isBefore(LocalDate.now())) return Xml.status(false, "Date of journey can't be in the past");
            double km = 1.3 * distance(from, to);
            StringBuilder found = new StringBuilder("<Root>"), points = new StringBuilder();
            for (int o = 0; o < OPERATORS.length; o++) {
                String id = from[0] + "-" + to[0] + "-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + (o + 1);
                Trip trip = trips.computeIfAbsent(id, key -> newTrip(key, from, to, day, km));
                Object[] op = trip.operator();
                int arrival = trip.departure() + trip.minutes();
                found.append("<Recharge>");
                Xml.fields(found, "Id", id, "nextDay", String.valueOf(arrival >= 1440), "duration", trip.minutes() / 60 + "h " + trip.minutes() % 60 + "m",
                        "travels", (String) op[0], "busType", (String) op[1], "busTypeId", String.valueOf(op[2]), "firstno", "",
                        "departT", time(trip.departure()), "arrivalT", time(arrival), "DeptDur", String.valueOf(trip.departure()),
                        "ArrivalDur", String.valueOf(arrival), "availableSeats", String.valueOf(free(trip)), "faresstr", String.valueOf(trip.fare()));
                found.append("</Recharge>");
                for (String[] p : trip.boarding()) point(points, "boardingTime", id, p);
                for (String[] p : trip.dropping()) point(points, "droppingTime", id, p);
            }
            String xml = found.append(points).append("</Root>").toString();
            return Xml.data("status", "Success", "message", URLEncoder.encode(xml, StandardCharsets.UTF_8));
        });
        server.on("seatlayout.aspx", request -> {
            StringBuilder out = new StringBuilder("<Root><xml>");
            Trip trip = trips.get(request.get("TripId"));
            if (backend.login(request) == null || trip == null) {
                Xml.fields(out, "statuscode", "ERR", "status", trip == null ? "This bus is no longer available" : "Invalid user name or password");
                return out.append("</xml></Root>").toString();
            }
            Xml.fields(out, "statuscode", "TXN", "status", "Transaction Successful");
            for (int[] place : trip.places()) {
                String name = name(trip, place);
                boolean sleeper = (Boolean) trip.operator()[5];
                out.append("<item>");
                Xml.fields(out, "available", String.valueOf(!trip.taken().get(name)[0]), "fare", String.valueOf(trip.fare()),
                        "baseFare", String.valueOf(trip.fare()), "column", String.valueOf(place[2]), "length", sleeper ? "2" : "1",
                        "malesSeat", "false", "name", name, "row", String.valueOf(place[1]), "width", "1", "zIndex", String.valueOf(place[0]));
                out.append("</item>");
            }
            return out.append("</xml></Root>").toString();
        });
        server.on("Busbook.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Trip trip = trips.get(request.get("tripid"));
            if (trip == null) return Xml.status(false, "This bus is no longer available");
            String[] boarding = pointOf(trip.boarding(), request.get("bpid")), dropping = pointOf(trip.dropping(), request.get("dpid"));
            if (boarding == null || dropping == null) return Xml.status(false, "Select boarding and dropping points");
            JsonArray seats;
            try {
                seats = list(request.get("Seat"), "Seats");
            } catch (RuntimeException e) {
                return Xml.status(false, "Add the travellers");
            }
            if (seats.size() == 0) return Xml.status(false, "Add the travellers");
            List<String> names = new ArrayList<>();
            for (JsonElement seat : seats) {
                String name = text(seat, "seatName");
                boolean[] taken = trip.taken().get(name);
                if (taken == null) return Xml.status(false, "Seat " + name + " is not on this bus");
                if (taken[0] || names.contains(name)) return Xml.status(false, "Seat " + name + " is already booked");
                if (text(seat, "name").isEmpty() || text(seat, "age").isEmpty()) return Xml.status(false, "Enter the name and age of every traveller");
                names.add(name);
            }
            if (!request.get("mobile").matches("\\d{10}")) return Xml.status(false, "Please Enter Phone Number");
            int amount = trip.fare() * names.size();
            double balance = backend.balance(user, "Balance");
            if (balance < amount) return Xml.status(false, "Insufficient balance in your wallet");
            backend.setBalance(user, "Balance", balance - amount);
            for (String name : names) trip.taken().get(name)[0] = true;
            Map<String, String> record = backend.record(user, "BusBooking", "TripId", trip.id(), "Travels", (String) trip.operator()[0],
                    "FromCity", trip.from()[1], "ToCity", trip.to()[1], "DOJ", trip.day().format(BUS_DAY), "Seats", String.join(",", names),
                    "Boarding", boarding[1], "Dropping", dropping[1], "Mobile", request.get("mobile"), "Email", request.get("email"),
                    "Amount", String.valueOf(amount), "Debit", String.valueOf(amount), "Balance", user.get("Balance"), "Status", "Success");
            return Xml.status(true, "Bus booked from " + trip.from()[1] + " to " + trip.to()[1] + " on " + record.get("DOJ") + ", seat(s) "
                    + record.get("Seats") + ". Booking Id " + record.get("Id") + ". \u20B9 " + amount + " paid from your wallet.");
        });
    }

    static String[] find(String[][] table, String id) {
        for (String[] row : table) if (row[0].equals(id)) return row;
        return null;
    }

    static String hotelName(String[] city, int h) {
        return String.format((String) HOTELS[h][0], city[1]);
    }

    /** The hotel of the search that the request names (hotelcode and resultindex), or -1. */
    static int hotel(Search search, StubServer.Request request) {
        if (search == null) return -1;
        for (int h = 0; h < HOTELS.length; h++) {
            if ((search.city()[0] + "-" + h).equals(request.get("hotelcode")) && String.valueOf(h + 1).equals(request.get("resultindex"))) return h;
        }
        return -1;
    }

    /** The published price of one room for the search's nights: its rate, plus 30% for each adult past two and 15% for each child. */
    static int roomPrice(Search search, int h, double factor, int[] guests) {
        double rate = (Integer) HOTELS[h][2] * factor * (1 + 0.3 * Math.max(0, guests[0] - 2) + 0.15 * guests[1]);
        return (int) Math.round(rate * search.nights());
    }

    static int offered(Search search, int h, double factor, int[] guests) {
        return roomPrice(search, h, factor, guests) * (100 - (Integer) HOTELS[h][3]) / 100;
    }

    /** The list under this key of a JSON object; the app sends it as a JSON array or as the text of one. */
    static JsonArray list(String json, String key) {
        JsonElement list = JsonParser.parseString(json).getAsJsonObject().get(key);
        return (list.isJsonPrimitive() ? JsonParser.parseString(list.getAsString()) : list).getAsJsonArray();
    }

    static String text(JsonElement object, String field) {
        JsonElement value = object.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** Kilometres between two cities, as the crow flies. */
    static double distance(String[] a, String[] b) {
        double la1 = Math.toRadians(Double.parseDouble(a[3])), la2 = Math.toRadians(Double.parseDouble(b[3]));
        double dLo = Math.toRadians(Double.parseDouble(b[4]) - Double.parseDouble(a[4]));
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLo)));
    }

    /** A new trip: 50 km an hour, its operator's fare per km (150 at least), two boarding and two dropping points and free seats. */
    static Trip newTrip(String id, String[] from, String[] to, LocalDate day, double km) {
        Object[] op = OPERATORS[Integer.parseInt(id.substring(id.lastIndexOf('-') + 1)) - 1];
        int departure = (Integer) op[3], minutes = (int) Math.round(km / 50 * 60 / 5) * 5;
        int fare = Math.max(150, (int) Math.round(km * (Double) op[4] / 10) * 10);
        List<String[]> boarding = List.of(new String[]{id + "-B1", from[1] + " Bus Stand", "Platform 4", String.valueOf(departure)},
                new String[]{id + "-B2", from[1] + " Bypass", "Near the toll plaza", String.valueOf(departure + 30)});
        List<String[]> dropping = List.of(new String[]{id + "-D1", to[1] + " Ring Road", "Flyover stop", String.valueOf(departure + minutes - 20)},
                new String[]{id + "-D2", to[1] + " Bus Stand", "Main gate", String.valueOf(departure + minutes)});
        List<int[]> places = new ArrayList<>();
        if ((Boolean) op[5]) {
            for (int deck = 0; deck < 2; deck++) for (int row : new int[]{0, 2, 3}) for (int c = 0; c < 6; c++) places.add(new int[]{deck, row, c * 2});
        } else {
            for (int row : new int[]{0, 1, 3, 4}) for (int c = 0; c < 10; c++) places.add(new int[]{0, row, c});
        }
        Trip trip = new Trip(id, from, to, day, op, departure, minutes, fare, boarding, dropping, new LinkedHashMap<>(), places);
        for (int[] place : places) trip.taken().put(name(trip, place), new boolean[1]);
        return trip;
    }

    /** Seats are numbered row by row ("1".."40"); sleepers are "L1".. below and "U1".. above. */
    static String name(Trip trip, int[] place) {
        int index = trip.places().indexOf(place) + 1;
        if (!(Boolean) trip.operator()[5]) return String.valueOf(index);
        return (place[0] == 0 ? "L" : "U") + (place[0] == 0 ? index : index - 18);
    }

    static int free(Trip trip) {
        int free = 0;
        for (boolean[] taken : trip.taken().values()) if (!taken[0]) free++;
        return free;
    }

    static String time(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    static void point(StringBuilder out, String holder, String busId, String[] p) {
        out.append('<').append(holder).append('>');
        Xml.fields(out, "Id", p[0], "BusId", busId, "bpName", p[1], "location", p[2], "address", p[2] + ", " + p[1], "time", p[3]);
        out.append("</").append(holder).append('>');
    }

    static String[] pointOf(List<String[]> points, String id) {
        for (String[] p : points) if (p[0].equals(id)) return p;
        return null;
    }
}
