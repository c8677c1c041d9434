// Stand-in server (stubs/server): the endpoints of flight search, booking and cancellation.
// Flights are worked out from the search: each airline flies the route once a day non-stop, and
// every other one also with a stop at a hub; times follow from the cities and the date, fares from
// the flying time, the airline, the cabin class and the travellers. Searches, bookings and their
// passengers are records ("FlightSearch", "FlightBooking", "FlightPassenger"); a booking is paid
// from the main wallet ("Balance"). A cancellation stays Pending until its refund status is asked
// for, when the airline accepts it and the refund goes back to the wallet.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class FlightEndpoints {

    /** IATA code, city, airport, terminal: the airports flown (the app's assets/airports.json lists the same). */
    static final String[][] AIRPORTS = {{"DEL", "Delhi", "Indira Gandhi International Airport", "3"},
            {"BOM", "Mumbai", "Chhatrapati Shivaji Maharaj International Airport", "2"}, {"BLR", "Bengaluru", "Kempegowda International Airport", "1"},
            {"MAA", "Chennai", "Chennai International Airport", "1"}, {"CCU", "Kolkata", "Netaji Subhas Chandra Bose International Airport", "2"},
            {"HYD", "Hyderabad", "Rajiv Gandhi International Airport", "1"}, {"GOI", "Goa", "Dabolim Airport", "1"},
            {"JAI", "Jaipur", "Jaipur International Airport", "2"}};
    /** Code, name, low-cost carrier (meals and baggage sold, fares not refundable). */
    static final String[][] AIRLINES = {{"6E", "IndiGo", "true"}, {"AI", "Air India", "false"}, {"SG", "SpiceJet", "true"}, {"UK", "Vistara", "false"}};
    /** Cabin classes as the app names them, their CabinClass codes, fare factors and check-in baggage. */
    static final String[] CLASSES = {"Economy", "Premium Economy", "Business", "First"};
    static final int[] CLASS_CODES = {2, 3, 4, 6}, CLASS_FACTORS = {10, 16, 30, 50}, CLASS_BAGGAGE = {15, 20, 30, 40};
    /** Meals sold on low-cost flights: code, description, price. */
    static final String[][] MEALS = {{"VGML", "Veg Biryani", "300"}, {"NVML", "Chicken Sandwich", "350"}, {"JNML", "Jain Meal", "300"}};
    static final int[] BAGGAGE_KG = {5, 10, 15};
    static final int BAGGAGE_PRICE_PER_KG = 150, REFUNDABLE_CANCELLATION_FEE = 750;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private FlightEndpoints() {
    }

    static String[] airport(String code) {
        for (String[] airport : AIRPORTS) if (airport[0].equalsIgnoreCase(code)) return airport;
        return null;
    }

    static int count(Map<String, String> search, String field) {
        return Integer.parseInt(search.get(field));
    }

    /**
     * The trips of one leg of a search (the onward one, or the return one of a round trip), each
     * as the app reads it: ResultIndex, IsLCC, IsRefundable, Fare, FareBreakdown, Segments, FareRules.
     */
    static JsonArray trips(Map<String, String> search, boolean back) {
        String[] from = airport(search.get(back ? "Destination" : "Origin")), to = airport(search.get(back ? "Origin" : "Destination"));
        String[] hub = null;
        for (String[] airport : AIRPORTS) if (hub == null && airport != from && airport != to) hub = airport;
        LocalDate day = LocalDate.parse(search.get(back ? "ReturnDate" : "Date"));
        int cabin = List.of(CLASSES).indexOf(search.get("Class"));
        Random random = new Random((from[0] + to[0] + day).hashCode());
        int flying = 60 + random.nextInt(120);
        JsonArray trips = new JsonArray();
        for (int a = 0; a < AIRLINES.length; a++) {
            for (int stops = 0; stops <= a % 2; stops++) {
                LocalDateTime departure = day.atTime(5, 30).plusMinutes(150L * trips.size() + random.nextInt(60));
                List<String[]> route = stops == 0 ? List.of(from, to) : List.of(from, hub, to);
                JsonArray segments = new JsonArray();
                JsonArray rules = new JsonArray();
                int minutes = 0;
                for (int s = 0; s + 1 < route.size(); s++) {
                    int duration = stops == 0 ? flying + 5 * a : 50 + random.nextInt(60);
                    LocalDateTime arrival = departure.plusMinutes(duration);
                    JsonObject segment = new JsonObject();
                    segment.addProperty("Baggage", CLASS_BAGGAGE[cabin] + " Kg");
                    segment.addProperty("CabinBaggage", "7 Kg");
                    segment.addProperty("CabinClass", CLASS_CODES[cabin]);
                    segment.addProperty("NoOfSeatAvailable", 2 + random.nextInt(8));
                    segment.addProperty("Duration", duration);
                    JsonObject airline = new JsonObject();
                    airline.addProperty("AirlineCode", AIRLINES[a][0]);
                    airline.addProperty("AirlineName", AIRLINES[a][1]);
                    airline.addProperty("FlightNumber", String.valueOf(100 + random.nextInt(900)));
                    segment.add("Airline", airline);
                    segment.add("Origin", place(route.get(s), "DepTime", departure));
                    segment.add("Destination", place(route.get(s + 1), "ArrTime", arrival));
                    segments.add(segment);
                    boolean refundable = !Boolean.parseBoolean(AIRLINES[a][2]);
                    JsonObject rule = new JsonObject();
                    rule.addProperty("Origin", route.get(s)[0]);
                    rule.addProperty("Destination", route.get(s + 1)[0]);
                    rule.addProperty("Airline", AIRLINES[a][0]);
                    rule.addProperty("FareBasisCode", (refundable ? "R" : "N") + CLASSES[cabin].charAt(0) + (back ? "RT" : "OW"));
                    rule.addProperty("FareRuleDetail", refundable
                            ? "Refundable fare: a cancellation costs Rs " + REFUNDABLE_CANCELLATION_FEE + " a passenger (never more than the base fare); the rest is refunded."
                            : "Non-refundable fare: on cancellation only the taxes are refunded.");
                    rule.addProperty("FareRuleIndex", "");
                    rules.add(rule);
                    minutes += duration;
                    departure = arrival.plusMinutes(75);
                }
                int base = (1500 + minutes * 15 + a * 250) * CLASS_FACTORS[cabin] / 10 * (stops == 0 ? 100 : 85) / 1000 * 10;
                JsonObject trip = new JsonObject();
                trip.addProperty("ResultIndex", (back ? "IB" : "OB") + (trips.size() + 1));
                trip.addProperty("IsLCC", Boolean.parseBoolean(AIRLINES[a][2]));
                trip.addProperty("IsRefundable", !Boolean.parseBoolean(AIRLINES[a][2]));
                JsonArray breakdown = new JsonArray();
                int[] total = new int[3];
                String[] types = {"Adults", "Children", "Infants"};
                for (int type = 0; type < 3; type++) {
                    int[] fare = paxFare(base, type + 1);
                    int n = count(search, types[type]);
                    if (n == 0) continue;
                    JsonObject pax = new JsonObject();
                    pax.addProperty("PassengerType", type + 1);
                    pax.addProperty("PassengerCount", n);
                    pax.addProperty("BaseFare", n * fare[0]);
                    pax.addProperty("Tax", n * fare[1]);
                    pax.addProperty("YQTax", n * fare[2]);
                    breakdown.add(pax);
                    for (int i = 0; i < 3; i++) total[i] += n * fare[i];
                }
                JsonObject fare = new JsonObject();
                fare.addProperty("BaseFare", total[0]);
                fare.addProperty("Tax", total[1]);
                fare.addProperty("YQTax", total[2]);
                fare.addProperty("OtherCharges", 0);
                fare.addProperty("Discount", 0);
                fare.addProperty("PublishedFare", total[0] + total[1]);
                trip.add("Fare", fare);
                trip.add("FareBreakdown", breakdown);
                JsonArray legs = new JsonArray();
                legs.add(segments);
                trip.add("Segments", legs);
                trip.add("FareRules", rules);
                trips.add(trip);
            }
        }
        return trips;
    }

    /** Base fare, tax (with its YQ part) and YQ tax of one passenger of a type (1 adult, 2 child, 3 infant). */
    static int[] paxFare(int adultBase, int type) {
        int base = type == 1 ? adultBase : type == 2 ? adultBase * 3 / 4 : adultBase / 10;
        return type == 3 ? new int[]{base, 200, 0} : new int[]{base, 600 + base / 20, 300};
    }

    static JsonObject place(String[] airport, String timeField, LocalDateTime time) {
        JsonObject where = new JsonObject();
        where.addProperty("AirportCode", airport[0]);
        where.addProperty("AirportName", airport[2]);
        where.addProperty("Terminal", airport[3]);
        where.addProperty("CityCode", airport[0]);
        where.addProperty("CityName", airport[1]);
        JsonObject place = new JsonObject();
        place.add("Airport", where);
        place.addProperty(timeField, TIME.format(time));
        return place;
    }

    /** The trip of a search with this ResultIndex (OB… onward, IB… return), or null. */
    static JsonObject trip(Map<String, String> search, String resultIndex) {
        if (search == null || !resultIndex.matches("(OB|IB)\\d+") || (resultIndex.startsWith("IB") && search.get("ReturnDate").isEmpty())) return null;
        for (JsonElement trip : trips(search, resultIndex.startsWith("IB"))) {
            if (trip.getAsJsonObject().get("ResultIndex").getAsString().equals(resultIndex)) return trip.getAsJsonObject();
        }
        return null;
    }

    /** The meals (or the extra baggage) sold on a low-cost trip, first the "none" choice, as ssrflight answers them. */
    static JsonArray extras(JsonObject trip, boolean meals) {
        JsonObject segment = trip.getAsJsonArray("Segments").get(0).getAsJsonArray().get(0).getAsJsonObject();
        JsonArray options = new JsonArray();
        for (int i = 0; i <= (meals ? MEALS.length : BAGGAGE_KG.length); i++) {
            JsonObject option = new JsonObject();
            option.addProperty("AirlineCode", segment.getAsJsonObject("Airline").get("AirlineCode").getAsString());
            option.addProperty("FlightNumber", segment.getAsJsonObject("Airline").get("FlightNumber").getAsString());
            option.addProperty("WayType", 2);
            option.addProperty("Code", i == 0 ? "NoSSR" : meals ? MEALS[i - 1][0] : "XBPA" + BAGGAGE_KG[i - 1]);
            option.addProperty("Description", 2);
            if (meals) {
                option.addProperty("AirlineDescription", i == 0 ? "" : MEALS[i - 1][1]);
                option.addProperty("Quantity", i == 0 ? 0 : 1);
            } else {
                option.addProperty("Weight", i == 0 ? 0 : BAGGAGE_KG[i - 1]);
            }
            option.addProperty("Currency", "INR");
            option.addProperty("Price", i == 0 ? 0 : meals ? Integer.parseInt(MEALS[i - 1][2]) : BAGGAGE_KG[i - 1] * BAGGAGE_PRICE_PER_KG);
            option.addProperty("Origin", segment.getAsJsonObject("Origin").getAsJsonObject("Airport").get("AirportCode").getAsString());
            option.addProperty("Destination", segment.getAsJsonObject("Destination").getAsJsonObject("Airport").get("AirportCode").getAsString());
            options.add(option);
        }
        return options;
    }

    /** The price of a chosen meal (its description) or baggage ("15 Kgs") on a trip; 0 for none, -1 when not sold there. */
    static int extraPrice(JsonObject trip, boolean meal, String choice) {
        if (choice.isEmpty()) return 0;
        if (!trip.get("IsLCC").getAsBoolean()) return -1;
        for (JsonElement option : extras(trip, meal)) {
            JsonObject o = option.getAsJsonObject();
            String name = meal ? o.get("AirlineDescription").getAsString() : o.get("Weight").getAsInt() + " Kgs";
            if (o.get("Price").getAsInt() > 0 && name.equals(choice)) return o.get("Price").getAsInt();
        }
        return -1;
    }

    /** The user's record of this type and id (or other field), or null. */
    static Map<String, String> find(Backend backend, Map<String, String> user, String type, String field, String value) {
        for (Map<String, String> record : backend.records(user, type)) if (record.get(field).equals(value)) return record;
        return null;
    }

    /** The passengers of a booking, in the order they were booked. */
    static List<Map<String, String>> passengers(Backend backend, Map<String, String> user, String bookingId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> passenger : backend.records(user, "FlightPassenger")) {
            if (passenger.get("BookingId").equals(bookingId)) found.add(0, passenger);
        }
        return found;
    }

    /** Cancellation charge of a passenger: the fee on a refundable fare, the base fare on a non-refundable one. */
    static int cancellationCharge(Map<String, String> booking, Map<String, String> passenger) {
        int base = Integer.parseInt(passenger.get("BaseFare"));
        return Boolean.parseBoolean(booking.get("NonRefundable")) ? base : Math.min(base, REFUNDABLE_CANCELLATION_FEE);
    }

    static String message(JsonObject response) {
        JsonObject root = new JsonObject();
        root.add("Response", response);
        return Xml.data("status", "Success", "message", URLEncoder.encode(root.toString(), StandardCharsets.UTF_8));
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        Random random = new Random();

        server.on("searchFlight.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String[] from = airport(request.get("Origin")), to = airport(request.get("Destination"));
            if (from == null || to == null) return Xml.status(false, "Select the airports to fly from and to");
            if (from == to) return Xml.status(false, "Origin and destination can't be the same");
            boolean back = "Return".equals(request.get("JourneyType"));
            LocalDate date, returnDate = null;
            try {
                date = LocalDateTime.parse(request.get("PreferredDepartureTime"), TIME).toLocalDate();
                if (back) returnDate = LocalDateTime.parse(request.get("PreferredDepartureTimeReturn"), TIME).toLocalDate();
            } catch (DateTimeParseException e) {
                return Xml.status(false, "Select the date of travel");
            }
            if (date.isBefore(LocalDate.now())) return Xml.status(false, "The date of travel has passed");
            if (back && returnDate.isBefore(date)) return Xml.status(false, "The return can't be before the departure");
            if (!List.of(CLASSES).contains(request.get("FlightCabinClass"))) return Xml.status(false, "Select a cabin class");
            int adults, children, infants;
            try {
                adults = Integer.parseInt(request.get("AdultCount"));
                children = Integer.parseInt(request.get("ChildCount"));
                infants = Integer.parseInt(request.get("InfantCount"));
            } catch (NumberFormatException e) {
                return Xml.status(false, "Select the travellers");
            }
            if (adults < 1 || children < 0 || infants < 0 || infants > adults || adults + children > 9) {
                return Xml.status(false, "From 1 to 9 adults and children, and no more infants than adults");
            }
            Map<String, String> search = backend.record(user, "FlightSearch", "Origin", from[0], "Destination", to[0], "Date", date.toString(),
                    "ReturnDate", back ? returnDate.toString() : "", "Class", request.get("FlightCabinClass"),
                    "Adults", "" + adults, "Children", "" + children, "Infants", "" + infants);
            JsonArray results = new JsonArray();
            results.add(trips(search, false));
            if (back) results.add(trips(search, true));
            JsonObject response = new JsonObject();
            response.addProperty("ResponseStatus", 1);
            response.addProperty("TraceId", search.get("Id"));
            response.add("Results", results);
            return message(response);
        });
        server.on("ssrflight.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            JsonObject trip = trip(find(backend, user, "FlightSearch", "Id", request.get("TraceId")), request.get("ResultIndex"));
            if (trip == null) return Xml.status(false, "This flight is no longer offered: search again");
            if (!trip.get("IsLCC").getAsBoolean()) return Xml.status(false, "Meals and baggage are not sold on this flight");
            JsonObject response = new JsonObject();
            response.addProperty("ResponseStatus", 1);
            response.addProperty("TraceId", request.get("TraceId"));
            JsonArray baggage = new JsonArray(), meals = new JsonArray();
            baggage.add(extras(trip, false));
            meals.add(extras(trip, true));
            response.add("Baggage", baggage);
            response.add("MealDynamic", meals);
            return message(response);
        });
        server.on("flightrules.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return "<!DOCTYPE html><html><body><p>Invalid user name or password</p></body></html>";
            JsonObject trip = trip(find(backend, user, "FlightSearch", "Id", request.get("TraceId")), request.get("ResultIndex"));
            if (trip == null) return "<!DOCTYPE html><html><body><p>This flight is no longer offered: search again</p></body></html>";
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body>");
            JsonArray segments = trip.getAsJsonArray("Segments").get(0).getAsJsonArray();
            for (int i = 0; i < segments.size(); i++) {
                JsonObject segment = segments.get(i).getAsJsonObject(), rule = trip.getAsJsonArray("FareRules").get(i).getAsJsonObject();
                page.append("<h3>").append(rule.get("Origin").getAsString()).append(" - ").append(rule.get("Destination").getAsString())
                        .append(" (").append(rule.get("FareBasisCode").getAsString()).append(")</h3><p>").append(rule.get("FareRuleDetail").getAsString())
                        .append("</p><p>Baggage: cabin ").append(segment.get("CabinBaggage").getAsString()).append(", check-in ")
                        .append(segment.get("Baggage").getAsString()).append("</p>");
            }
            return page.append("</body></html>").toString();
        });
        server.on("bookflight.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> search = find(backend, user, "FlightSearch", "Id", request.get("TraceId"));
            List<JsonObject> legs = new ArrayList<>();
            legs.add(trip(search, request.get("ResultIndex1")));
            if (search != null && !search.get("ReturnDate").isEmpty()) legs.add(trip(search, request.get("ResultIndex2")));
            if (legs.contains(null) || !request.get("ResultIndex1").startsWith("OB")) return Xml.status(false, "This flight is no longer offered: search again");
            JsonArray passengers;
            try {
                passengers = JsonParser.parseString(request.get("PassengerData")).getAsJsonArray();
            } catch (RuntimeException e) {
                return Xml.status(false, "Add the travellers");
            }
            int[] counts = new int[4];
            int[] amounts = new int[legs.size()];
            for (int l = 0; l < legs.size(); l++) amounts[l] = legs.get(l).getAsJsonObject("Fare").get("PublishedFare").getAsInt();
            for (JsonElement element : passengers) {
                JsonObject passenger = element.getAsJsonObject();
                if (passenger.get("FirstName").getAsString().trim().isEmpty() || passenger.get("LastName").getAsString().trim().isEmpty()) {
                    return Xml.status(false, "Enter the name of every traveller");
                }
                counts[passenger.get("PaxType").getAsInt()]++;
                for (int l = 0; l < legs.size(); l++) {
                    for (String kind : new String[]{"Meal", "Baggage"}) {
                        String choice = passenger.has(kind + (l + 1)) ? passenger.get(kind + (l + 1)).getAsString() : "";
                        int price = extraPrice(legs.get(l), kind.equals("Meal"), choice);
                        if (price < 0) return Xml.status(false, choice + " is not sold on this flight");
                        amounts[l] += price;
                    }
                }
            }
            if (counts[1] != count(search, "Adults") || counts[2] != count(search, "Children") || counts[3] != count(search, "Infants")) {
                return Xml.status(false, "Add all the travellers of the search");
            }
            if (request.get("Email").isEmpty() || request.get("Mobile").isEmpty()) return Xml.status(false, "Enter the contact email and mobile no");
            int amount = 0;
            for (int a : amounts) amount += a;
            double balance = backend.balance(user, "Balance");
            if (balance < amount) return Xml.status(false, "Insufficient balance");
            backend.setBalance(user, "Balance", balance - amount);
            StringBuilder pnrs = new StringBuilder();
            for (int l = 0; l < legs.size(); l++) {
                balance -= amounts[l];
                JsonObject trip = legs.get(l);
                String pnr = "";
                for (int i = 0; i < 6; i++) pnr += (char) ('A' + random.nextInt(26));
                Map<String, String> booking = backend.record(user, "FlightBooking", "TraceId", search.get("Id"),
                        "ResultIndex", trip.get("ResultIndex").getAsString(), "Orgin", airport(search.get(l == 0 ? "Origin" : "Destination"))[1],
                        "Destination", airport(search.get(l == 0 ? "Destination" : "Origin"))[1], "FlightType", legs.size() == 1 ? "One Way" : "Round Trip",
                        "PnrNo", pnr, "Amount", "" + amounts[l], "Debit", "" + amounts[l], "Balance", WalletEndpoints.money(balance), "IsLCC", trip.get("IsLCC").toString(),
                        "NonRefundable", "" + !trip.get("IsRefundable").getAsBoolean());
                booking.put("BookingId", "" + (5000000 + Integer.parseInt(booking.get("Id"))));
                int adultBase = 0;
                for (JsonElement pax : trip.getAsJsonArray("FareBreakdown")) {
                    JsonObject p = pax.getAsJsonObject();
                    if (p.get("PassengerType").getAsInt() == 1) adultBase = p.get("BaseFare").getAsInt() / p.get("PassengerCount").getAsInt();
                }
                for (int i = 0; i < passengers.size(); i++) {
                    JsonObject passenger = passengers.get(i).getAsJsonObject();
                    int[] fare = paxFare(adultBase, passenger.get("PaxType").getAsInt());
                    Map<String, String> ticket = backend.record(user, "FlightPassenger", "BookingId", booking.get("BookingId"), "PaxId", "" + (i + 1),
                            "Title", passenger.get("Title").getAsString(), "FirstName", passenger.get("FirstName").getAsString(),
                            "LastName", passenger.get("LastName").getAsString(), "PaxType", passenger.get("PaxType").getAsString(),
                            "DateOfBirth", passenger.get("DateOfBirth").getAsString(), "City", request.get("City"), "ContactNo", request.get("Mobile"),
                            "Email", request.get("Email"), "LeadPax", "" + (i == 0), "BaseFare", "" + fare[0], "Tax", "" + fare[1], "YQTax", "" + fare[2],
                            "OtherCharges", "0", "PublishedFare", "" + (fare[0] + fare[1]), "ChangeRequestId", "", "ChangeRequestStatus", "",
                            "RefundAmt", "", "CancellationCharge", "");
                    ticket.put("TicketId", ticket.get("Id"));
                    ticket.put("TicketNumber", trip.getAsJsonArray("FareRules").get(0).getAsJsonObject().get("Airline").getAsString() + "-" + (7000000000L + Long.parseLong(ticket.get("Id"))));
                }
                pnrs.append(l == 0 ? "PNR " : ", return PNR ").append(pnr);
            }
            return Xml.status(true, "Flight booked: " + pnrs + ". \u20B9 " + amount + " paid from your wallet");
        });
        server.on("getbooking.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            if (user == null) return Xml.rows("Recharge", rows);
            for (Map<String, String> booking : backend.records(user, "FlightBooking")) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("TransId", booking.get("Id"));
                for (String field : new String[]{"Orgin", "Destination", "FlightType", "PnrNo", "BookingId", "Amount", "Date"}) row.put(field, booking.get(field));
                rows.add(row);
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("getbookingdetails.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> booking = find(backend, user, "FlightBooking", "BookingId", request.get("BookingId"));
            if (booking == null) return Xml.status(false, "No such booking");
            Map<String, String> search = find(backend, user, "FlightSearch", "Id", booking.get("TraceId"));
            JsonObject trip = trip(search, booking.get("ResultIndex"));
            JsonObject itinerary = new JsonObject();
            itinerary.addProperty("PNR", booking.get("PnrNo"));
            itinerary.addProperty("BookingId", Integer.parseInt(booking.get("BookingId")));
            itinerary.addProperty("IsDomestic", true);
            JsonArray segments = trip.getAsJsonArray("Segments").get(0).getAsJsonArray();
            itinerary.addProperty("Origin", segments.get(0).getAsJsonObject().getAsJsonObject("Origin").getAsJsonObject("Airport").get("AirportCode").getAsString());
            itinerary.addProperty("Destination", segments.get(segments.size() - 1).getAsJsonObject().getAsJsonObject("Destination").getAsJsonObject("Airport").get("AirportCode").getAsString());
            itinerary.addProperty("IsLCC", Boolean.parseBoolean(booking.get("IsLCC")));
            itinerary.addProperty("NonRefundable", Boolean.parseBoolean(booking.get("NonRefundable")));
            itinerary.add("Fare", trip.get("Fare"));
            itinerary.addProperty("InvoiceAmount", Integer.parseInt(booking.get("Amount")));
            itinerary.addProperty("InvoiceNo", "INV" + booking.get("Id"));
            itinerary.addProperty("InvoiceStatus", 3);
            itinerary.addProperty("InvoiceCreatedOn", TIME.format(LocalDateTime.parse(booking.get("Date"), DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"))));
            itinerary.addProperty("Remarks", "");
            JsonArray list = new JsonArray();
            for (Map<String, String> p : passengers(backend, user, booking.get("BookingId"))) {
                JsonObject passenger = new JsonObject();
                passenger.addProperty("PaxId", Integer.parseInt(p.get("PaxId")));
                passenger.addProperty("PaxType", Integer.parseInt(p.get("PaxType")));
                passenger.addProperty("IsLeadPax", Boolean.parseBoolean(p.get("LeadPax")));
                for (String field : new String[]{"Title", "FirstName", "LastName", "DateOfBirth", "City", "ContactNo", "Email"}) passenger.addProperty(field, p.get(field));
                JsonObject fare = new JsonObject();
                for (String field : new String[]{"BaseFare", "Tax", "YQTax", "OtherCharges", "PublishedFare"}) fare.addProperty(field, Integer.parseInt(p.get(field)));
                fare.addProperty("Discount", 0);
                passenger.add("Fare", fare);
                JsonObject ticket = new JsonObject();
                ticket.addProperty("TicketId", p.get("TicketId"));
                ticket.addProperty("TicketNumber", p.get("TicketNumber"));
                ticket.addProperty("IssueDate", itinerary.get("InvoiceCreatedOn").getAsString());
                ticket.addProperty("ValidatingAirline", p.get("TicketNumber").split("-")[0]);
                ticket.addProperty("Remarks", "");
                ticket.addProperty("ConjunctionNumber", "");
                ticket.addProperty("TicketType", "N");
                passenger.add("Ticket", ticket);
                list.add(passenger);
            }
            itinerary.add("Passenger", list);
            itinerary.add("Segments", segments);
            JsonObject response = new JsonObject();
            response.addProperty("ResponseStatus", 1);
            response.addProperty("TraceId", booking.get("TraceId"));
            response.add("FlightItinerary", itinerary);
            return message(response);
        });
        server.on("getpassngerdata.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            if (user == null) return Xml.rows("Recharge", rows);
            for (Map<String, String> p : passengers(backend, user, request.get("BookingId"))) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String field : new String[]{"PaxId", "Title", "FirstName", "LastName", "PaxType", "DateOfBirth", "City", "ContactNo", "Email", "LeadPax",
                        "BaseFare", "Tax", "YQTax", "OtherCharges", "PublishedFare", "TicketId", "TicketNumber", "ChangeRequestId", "ChangeRequestStatus",
                        "RefundAmt", "CancellationCharge"}) row.put(field, p.get(field));
                rows.add(row);
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("getcancellationcharges.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> booking = find(backend, user, "FlightBooking", "BookingId", request.get("BookingId"));
            if (booking == null) return Xml.status(false, "No such booking");
            int charge = 0, refund = 0;
            for (Map<String, String> p : passengers(backend, user, booking.get("BookingId"))) {
                if (!p.get("ChangeRequestId").isEmpty()) continue;
                charge += cancellationCharge(booking, p);
                refund += Integer.parseInt(p.get("PublishedFare")) - cancellationCharge(booking, p);
            }
            if (charge + refund == 0) return Xml.status(false, "Every ticket of this booking is cancelled");
            return Xml.data("status", "Success", "message", "", "RefundAmount", "" + refund, "CancellationCharge", "" + charge);
        });
        server.on("flightcancel.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> booking = find(backend, user, "FlightBooking", "BookingId", request.get("BookingId"));
            if (booking == null) return Xml.status(false, "No such booking");
            if (request.get("Remarks").trim().isEmpty()) return Xml.status(false, "Enter remarks");
            List<Map<String, String>> tickets = new ArrayList<>();
            for (String id : request.get("TicketId").replaceAll("[\\[\\] ]", "").split(",")) {
                Map<String, String> ticket = null;
                for (Map<String, String> p : passengers(backend, user, booking.get("BookingId"))) if (p.get("TicketId").equals(id)) ticket = p;
                if (ticket == null) return Xml.status(false, "Select the passengers of this booking");
                if (!ticket.get("ChangeRequestId").isEmpty()) return Xml.status(false, "The ticket of " + ticket.get("FirstName") + " is already cancelled");
                tickets.add(ticket);
            }
            for (Map<String, String> ticket : tickets) {
                Map<String, String> change = backend.record(user, "FlightChangeRequest", "TicketId", ticket.get("TicketId"), "Remarks", request.get("Remarks"));
                int charge = cancellationCharge(booking, ticket);
                ticket.put("ChangeRequestId", change.get("Id"));
                ticket.put("ChangeRequestStatus", "Pending");
                ticket.put("CancellationCharge", "" + charge);
                ticket.put("RefundAmt", "" + (Integer.parseInt(ticket.get("PublishedFare")) - charge));
            }
            return Xml.status(true, "Cancellation of " + tickets.size() + " ticket(s) requested");
        });
        server.on("getrefundstatus.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.data("status", "Failure", "ChangeRequestStatus", "", "message", "Invalid user name or password");
            Map<String, String> ticket = request.get("ChangeRequestId").isEmpty() ? null
                    : find(backend, user, "FlightPassenger", "ChangeRequestId", request.get("ChangeRequestId"));
            if (ticket == null) return Xml.data("status", "Failure", "ChangeRequestStatus", "", "message", "No such cancellation request");
            if (ticket.get("ChangeRequestStatus").equals("Pending")) {
                ticket.put("ChangeRequestStatus", "Accepted");
                backend.setBalance(user, "Balance", backend.balance(user, "Balance") + Integer.parseInt(ticket.get("RefundAmt")));
            }
            return Xml.data("status", "Success", "ChangeRequestStatus", ticket.get("ChangeRequestStatus"),
                    "message", "Refund of \u20B9 " + ticket.get("RefundAmt") + " credited to your wallet");
        });
    }
}
