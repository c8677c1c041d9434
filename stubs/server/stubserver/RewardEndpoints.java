// Stand-in server (stubs/server): the endpoints of rewards, scratch cards, spin wheel, Bachat card, treasure bids, affiliate stores.
// State: the user fields "Reward" (reward points, 100 to the rupee), "Balance" (main wallet), "BWallet"
// and the Bachat card's fields; records "RewardPoint" (point history), "ScratchCard", "Spin",
// "Address", "RewardClaim", "TreasureBid", "TreasureWinner", "AffiliateClaim".
package stubserver;

import static stubserver.Xml.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class RewardEndpoints {

    /** Reward points needed before they can go to the wallet: ₹250. */
    static final int MIN_REDEEM_POINTS = 25000;

    /** Treasure products: Id, Name, price of one bid, market price, bids that fill the draw, description. */
    static final String[][] TREASURE = {{"1", "Smart Watch", "10", "2999", "5", "Fitness smart watch"},
            {"2", "Bluetooth Speaker", "20", "4999", "10", "Portable speaker"},
            {"3", "Mixer Grinder", "50", "3499", "20", "750 W mixer grinder"}};

    /** Affiliate stores: Id, Name, cashback per cent of the order price. */
    static final String[][] STORES = {{"1", "Amazon", "3"}, {"2", "Flipkart", "4"}, {"3", "Myntra", "6"}, {"4", "Ajio", "5"}};

    private RewardEndpoints() {
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        Random random = new Random();

        // Reward points: their history and their transfer to the main wallet.
        server.on("getrewardhistory.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            return rows(backend.records(user, "RewardPoint"), "Title", "SubTitle", "Amount", "OrderId", "OrderDate");
        });
        server.on("transferwallet.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            int points = points(user);
            if (points < MIN_REDEEM_POINTS) {
                return Xml.data("status", "Failure", "message", "You have " + points + " reward points; at least "
                        + MIN_REDEEM_POINTS + " are needed to redeem", "balance", String.valueOf(points));
            }
            double rupees = points / 100.0;
            backend.setBalance(user, "Balance", backend.balance(user, "Balance") + rupees);
            earn(backend, user, -points, "Redeemed to wallet", "Moved to the main wallet");
            return Xml.data("status", "Success", "message", String.format(Locale.ROOT, "₹%.2f added to your wallet", rupees),
                    "balance", "0");
        });

        // Scratch cards: the list, scratching one, and claiming a gift with a delivery address.
        server.on("getscratchcard.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            return rows(backend.records(user, "ScratchCard"), "Id", "Reward", "scratchImage", "Scratched", "Type=CardType",
                    "scratchTerms", "Redeem", "Expiry");
        });
        server.on("updatescratchcard.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> card = find(backend.records(user, "ScratchCard"), request.get("id"));
            if (card == null) return Xml.status(false, "No such scratch card");
            if ("true".equals(card.get("Scratched"))) return Xml.status(false, "This card is already scratched");
            card.put("Scratched", "true");
            int points = Integer.parseInt(card.getOrDefault("Points", "0"));
            if (points > 0) earn(backend, user, points, "Scratch card", card.get("Reward"));
            if (card.get("scratchImage").isEmpty()) card.put("Redeem", "true");
            return Xml.status(true, card.get("Reward").isEmpty() ? "Better luck next time" : "You won " + card.get("Reward"));
        });
        server.on("scratchredeem.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> card = find(backend.records(user, "ScratchCard"), request.get("Id"));
            if (card == null || card.get("scratchImage").isEmpty()) return Xml.status(false, "No gift to claim on this card");
            if (!"true".equals(card.get("Scratched"))) return Xml.status(false, "Scratch the card first");
            if ("true".equals(card.get("Redeem"))) return Xml.status(false, "This gift is already claimed");
            if (!request.get("Pincode").matches("\\d{6}")) return Xml.status(false, "Enter a valid pincode");
            for (String field : new String[]{"Houseno", "Area", "City", "State", "CName"}) {
                if (request.get(field).trim().isEmpty()) return Xml.status(false, "Enter " + field);
            }
            if (!request.get("CMobile").matches("\\d{10}")) return Xml.status(false, "Enter a valid mobile number");
            if (state(request.get("State")) == null) return Xml.status(false, "No delivery to " + request.get("State"));
            // the address that getAddress.aspx (ShoppingEndpoints) offers next time
            Map<String, String> address = backend.record(user, "Address", "PinCode", request.get("Pincode"),
                    "HouseNo", request.get("Houseno"), "Area", request.get("Area"), "City", request.get("City"),
                    "State", request.get("State"), "LandMark", request.get("Landmark"), "Name", request.get("CName"),
                    "Mobile", request.get("CMobile"), "Mobile2", request.get("CAltPhoneNo"));
            card.put("Redeem", "true");
            backend.record(user, "RewardClaim", "Card", card.get("Id"), "Reward", card.get("Reward"), "Address", address.get("Id"),
                    "DeliveryCharge", state(request.get("State"))[2]);
            return Xml.status(true, card.get("Reward") + " will be delivered to " + request.get("CName") + ", "
                    + request.get("City") + " " + request.get("Pincode"));
        });

        // Spin wheel: one spin a day; the server draws the sector, the points are added on claim.
        server.on("getspindata.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> spin = todaysSpin(backend, user);
            if (spin != null && !"Drawn".equals(spin.get("Status"))) {
                return spinAnswer(server, user, false, "You already claimed spin, please wait for next day", "", "");
            }
            if (spin == null) {
                int sector = 1 + random.nextInt(20);
                spin = backend.record(user, "Spin", "Reward", String.valueOf(sector), "Points", String.valueOf(sector * 10), "Status", "Drawn");
            }
            return spinAnswer(server, user, true, "Spin the wheel", spin.get("Id"), spin.get("Reward"));
        });
        server.on("updatespindata.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> spin = find(backend.records(user, "Spin"), request.get("Id"));
            boolean claim = request.get("Type").equals("CLAIM");
            if (spin == null || !spin.get("Status").equals(claim ? "Spun" : "Drawn")) {
                return spinAnswer(server, user, false, "This spin is not available", "", "");
            }
            if (!claim) {
                spin.put("Status", "Spun");
                return spinAnswer(server, user, true, "Congratulations! You Received Reward of " + spin.get("Points") + " points", "", "");
            }
            spin.put("Status", "Claimed");
            earn(backend, user, Integer.parseInt(spin.get("Points")), "Spin to win", "Spin " + spin.get("Id"));
            return spinAnswer(server, user, true, spin.get("Points") + " points added to your reward points", "", "");
        });

        // Bachat card: its status, and its activation, which gives a welcome scratch card.
        server.on("getcardstatus.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!user.containsKey("CardNumber")) return card(user, false, "Your Bachat card is not active", null);
            return card(user, true, "Your Bachat card is active", null);
        });
        server.on("addcard.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String number = request.get("number");
            if (user.containsKey("CardNumber")) return card(user, false, "Your Bachat card is already active", null);
            if (!number.matches("\\d{16}")) return card(user, false, "Enter the 16-digit number of your card", null);
            for (Map<String, String> other : backend.users.values()) {
                if (number.equals(other.get("CardNumber"))) return card(user, false, "This card belongs to another account", null);
            }
            user.put("CardNumber", number);
            user.put("Validity", new SimpleDateFormat("MM/yyyy", Locale.ROOT).format(new Date(System.currentTimeMillis() + 5L * 365 * 86400000)));
            user.put("HolderName", user.getOrDefault("Name", ""));
            user.put("CVV", String.format(Locale.ROOT, "%03d", random.nextInt(1000)));
            user.putIfAbsent("BWallet", "0.00");
            Map<String, String> gift = scratchCard(backend, user, "BachatCard", "Bachat welcome gift hamper",
                    server.url("images/bachat_gift.png"), 0, "Delivered free to your address within 10 days");
            return card(user, true, "Your Bachat card is active", gift);
        });

        // Treasure: products filled by bids at a price each; a full draw picks a winner among the bids.
        server.on("getproducttrasure.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] product : TREASURE) {
                if (winner(backend, product[0]) == null) rows.add(product(server, product));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("gettresuresingleproduct.aspx", request -> {
            Map<String, String> user = backend.login(request);
            String[] product = treasure(request.get("Id"));
            if (user == null || product == null) return Xml.status(false, user == null ? "Invalid user name or password" : "No such product");
            Map<String, String> fields = product(server, product);
            fields.put("Winner", winner(backend, product[0]) == null ? "" : winner(backend, product[0]));
            StringBuilder out = new StringBuilder("<Root><data>");
            for (Map.Entry<String, String> field : fields.entrySet()) Xml.field(out, field.getKey(), field.getValue());
            out.append("</data><productImage>");
            Xml.field(out, "productImageSlider", fields.get("Image"));
            return out.append("</productImage></Root>").toString();
        });
        server.on("addtreasure.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String[] product = treasure(request.get("ProductId"));
            if (product == null) return Xml.status(false, "No such product");
            if (winner(backend, product[0]) != null) return Xml.status(false, "This draw is closed");
            int bids = request.get("Bid").matches("\\d{1,4}") ? Integer.parseInt(request.get("Bid")) : 0;
            int left = Integer.parseInt(product[4]) - bidsOn(backend, product[0], null);
            if (bids < 1) return Xml.status(false, "Enter the number of bids");
            if (bids > left) return Xml.status(false, "Only " + left + " bids are left on " + product[1]);
            double cost = bids * Double.parseDouble(product[2]);
            if (backend.balance(user, "Balance") < cost) return Xml.status(false, "Insufficient balance for " + bids + " bids");
            backend.setBalance(user, "Balance", backend.balance(user, "Balance") - cost);
            backend.record(user, "TreasureBid", "ProductId", product[0], "Title", product[1], "Value", String.valueOf(bids),
                    "Amount", String.valueOf(cost), "Debit", String.valueOf(cost), "Balance", user.get("Balance"));
            if (bids == left) draw(backend, product, random);
            return Xml.status(true, bids + " bids placed on " + product[1]);
        });
        server.on("gettsproducthistory.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> bid : backend.records(user, "TreasureBid")) {
                if (bid.get("ProductId").equals(request.get("ProductId"))) rows.add(row("Title", bid.get("Title"), "Value", bid.get("Value"), "AddDate", bid.get("Date")));
            }
            return rows.isEmpty() ? "" : Xml.rows("Recharge", rows);
        });
        server.on("gettreasurewinner.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] product : TREASURE) {
                if (winner(backend, product[0]) != null) {
                    rows.add(row("Id", product[0], "Name", product[1], "Image", image(server, product[1]), "MaxMrp", product[3], "Winner", winner(backend, product[0])));
                }
            }
            return Xml.rows("Recharge", rows);
        });

        // Affiliate stores and the cashback claimed on orders placed there.
        server.on("getaffiliate.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] store : STORES) {
                rows.add(row("Name", store[1], "Id", store[0], "Logo", image(server, store[1]), "Link",
                        "https://www." + store[1].toLowerCase(Locale.ROOT) + ".example/", "ButtonName", "Shop now"));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("getstore.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] store : STORES) rows.add(row("name", store[1], "id", store[0]));
            return Xml.rows("Recharge", rows);
        });
        server.on("affiliatecashbackapply.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String[] store = null;
            for (String[] s : STORES) if (s[1].equals(request.get("Name"))) store = s;
            if (store == null) return Xml.status(false, "Select the store");
            for (String field : new String[]{"Id", "Price", "OrderDate", "DeliveryDate"}) {
                if (request.get(field).trim().isEmpty()) return Xml.status(false, "Enter " + field);
            }
            if (!request.get("Price").matches("\\d+(\\.\\d{1,2})?")) return Xml.status(false, "Enter a valid order price");
            for (Map<String, String> user2 : backend.users.values()) {
                for (Map<String, String> claim : backend.records(user2, "AffiliateClaim")) {
                    if (claim.get("Title").equals(store[1]) && claim.get("OrderId").equals(request.get("Id"))) {
                        return Xml.status(false, "Cashback on order " + request.get("Id") + " is already claimed");
                    }
                }
            }
            double cashback = Double.parseDouble(request.get("Price")) * Integer.parseInt(store[2]) / 100;
            Map<String, String> claim = backend.record(user, "AffiliateClaim", "Title", store[1], "OrderId", request.get("Id"),
                    "Price", request.get("Price"), "OrderDate", request.get("OrderDate"), "DeliveryDate", request.get("DeliveryDate"),
                    "Status", "Pending", "CashbackAmount", String.format(Locale.ROOT, "%.2f", cashback));
            return Xml.status(true, "Your cashback claim " + claim.get("Id") + " is submitted");
        });
        server.on("getaffiliatehistory.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<Map<String, String>> claims = backend.records(user, "AffiliateClaim");
            return claims.isEmpty() ? "" : rows(claims, "Id", "Title", "OrderId", "Price", "OrderDate", "DeliveryDate",
                    "Status", "CashbackAmount");
        });
    }

    /** Gives the user a scratch card (as a reward the server decides): its text, a gift image or points. */
    public static Map<String, String> scratchCard(Backend backend, Map<String, String> user, String type, String reward,
                                                  String image, int points, String terms) {
        String expiry = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).format(new Date(System.currentTimeMillis() + 30L * 86400000));
        return backend.record(user, "ScratchCard", "CardType", type, "Reward", reward, "scratchImage", image,
                "Points", String.valueOf(points), "scratchTerms", terms, "Scratched", "false", "Redeem", "false", "Expiry", expiry);
    }

    private static int points(Map<String, String> user) {
        return Integer.parseInt(user.getOrDefault("Reward", "0"));
    }

    private static void earn(Backend backend, Map<String, String> user, int points, String title, String subTitle) {
        user.put("Reward", String.valueOf(points(user) + points));
        Map<String, String> entry = backend.record(user, "RewardPoint", "Title", title, "SubTitle", subTitle,
                "Amount", (points > 0 ? "+" : "") + points);
        entry.put("OrderId", entry.get("Id"));
        entry.put("OrderDate", entry.get("Date"));
    }

    private static String spinAnswer(StubServer server, Map<String, String> user, boolean success, String message, String id, String reward) {
        return Xml.data("status", success ? "Success" : "Failure", "message", message, "Image", server.url("images/spinwheel.png"),
                "PointBalance", String.valueOf(points(user)), "Id", id, "Reward", reward);
    }

    private static Map<String, String> todaysSpin(Backend backend, Map<String, String> user) {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());
        for (Map<String, String> spin : backend.records(user, "Spin")) {
            if (spin.get("Date").startsWith(today)) return spin;
        }
        return null;
    }

    private static String card(Map<String, String> user, boolean success, String message, Map<String, String> gift) {
        return Xml.data("status", success ? "Success" : "Failure", "message", message,
                "CardNumber", user.getOrDefault("CardNumber", ""), "Validity", user.getOrDefault("Validity", ""),
                "HolderName", user.getOrDefault("HolderName", ""), "CVV", user.getOrDefault("CVV", ""),
                "BWallet", user.getOrDefault("BWallet", "0.00"), "Id", gift == null ? "" : gift.get("Id"),
                "scratchImage", gift == null ? "" : gift.get("scratchImage"), "scratchMessage", gift == null ? "" : gift.get("Reward"),
                "scratchTerms", gift == null ? "" : gift.get("scratchTerms"));
    }

    private static String[] treasure(String id) {
        for (String[] product : TREASURE) if (product[0].equals(id)) return product;
        return null;
    }

    private static Map<String, String> product(StubServer server, String[] product) {
        Set<String> users = new LinkedHashSet<>();
        int bids = bidsOn(server.backend, product[0], users);
        return row("Id", product[0], "Name", product[1], "Image", image(server, product[1]), "MRP", product[2], "Bid", product[4],
                "MaxMrp", product[3], "Description", product[5], "UsersBid", String.valueOf(bids), "Users", String.valueOf(users.size()));
    }

    /** The bids placed on a product by everyone; fills users with who placed them. */
    private static int bidsOn(Backend backend, String productId, Set<String> users) {
        int bids = 0;
        for (Map<String, String> record : backend.records) {
            if (record.get("Type").equals("TreasureBid") && record.get("ProductId").equals(productId)) {
                bids += Integer.parseInt(record.get("Value"));
                if (users != null) users.add(record.get("User"));
            }
        }
        return bids;
    }

    private static void draw(Backend backend, String[] product, Random random) {
        List<String> tickets = new ArrayList<>();
        for (Map<String, String> record : backend.records) {
            if (record.get("Type").equals("TreasureBid") && record.get("ProductId").equals(product[0])) {
                for (int i = 0; i < Integer.parseInt(record.get("Value")); i++) tickets.add(record.get("User"));
            }
        }
        Map<String, String> winner = backend.users.get(tickets.get(random.nextInt(tickets.size())));
        backend.record(winner, "TreasureWinner", "ProductId", product[0], "Winner", winner.getOrDefault("Name", winner.get("Username")));
    }

    /** The winner's name of a product whose draw is full, or null. */
    private static String winner(Backend backend, String productId) {
        for (Map<String, String> record : backend.records) {
            if (record.get("Type").equals("TreasureWinner") && record.get("ProductId").equals(productId)) return record.get("Winner");
        }
        return null;
    }

    /** A state that getstate.aspx (AccountEndpoints) lists, by its name. */
    private static String[] state(String name) {
        for (String[] state : AccountEndpoints.STATES) if (state[1].equals(name)) return state;
        return null;
    }

    private static String image(StubServer server, String name) {
        return server.url("images/" + name.toLowerCase(Locale.ROOT).replace(' ', '_') + ".png");
    }

    private static Map<String, String> find(List<Map<String, String>> records, String id) {
        for (Map<String, String> record : records) if (record.get("Id").equals(id)) return record;
        return null;
    }

    /** Rows of the records' fields; a tag written "Tag=Field" takes the value of another field. */
    private static String rows(List<Map<String, String>> records, String... tags) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> record : records) {
            Map<String, String> row = new LinkedHashMap<>();
            for (String tag : tags) {
                String[] tagAndField = (tag + "=" + tag).split("=");
                row.put(tagAndField[0], record.getOrDefault(tagAndField[1], ""));
            }
            rows.add(row);
        }
        return Xml.rows("Recharge", rows);
    }
}
