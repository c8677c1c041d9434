// Stand-in server (stubs/server): the endpoints of marketplace and digital mall. One shop serves
// both: its categories, sub-categories and products (sizes, colours and the stock of each pair),
// each user's cart, delivery addresses (records "Address") and orders (records "MPOrder"); placing
// an order pays the cart from the wallet ("Balance").
package stubserver;

import static stubserver.Xml.row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShoppingEndpoints {

    private ShoppingEndpoints() {
    }

    /** A product; its variants are every size with every colour ("" where it has none), with their stock. */
    static final class Product {
        final String images, id, subcategory, name, grams, description;
        final double mrp, sellerMrp, maxMrp;
        final int discount;
        final String[] sizes, colours;
        final int[] stock;

        Product(String images, String id, String subcategory, String name, String grams, String description, double mrp, double sellerMrp,
                double maxMrp, int discount, String[] sizes, String[] colours, int... stock) {
            this.images = images;
            this.id = id;
            this.subcategory = subcategory;
            this.name = name;
            this.grams = grams;
            this.description = description;
            this.mrp = mrp;
            this.sellerMrp = sellerMrp;
            this.maxMrp = maxMrp;
            this.discount = discount;
            this.sizes = sizes;
            this.colours = colours;
            this.stock = stock;
        }

        /** The variant of this size and colour, or -1. */
        int variant(String size, String colour) {
            for (int s = 0; s < Math.max(1, sizes.length); s++) {
                for (int c = 0; c < Math.max(1, colours.length); c++) {
                    if (name(sizes, s).equals(size) && name(colours, c).equals(colour)) return s * Math.max(1, colours.length) + c;
                }
            }
            return -1;
        }

        String size(int variant) {
            return name(sizes, variant / Math.max(1, colours.length));
        }

        String colour(int variant) {
            return name(colours, variant % Math.max(1, colours.length));
        }

        String image(String colour) {
            return images + id + (colour.isEmpty() ? "" : "-" + colour.toLowerCase(Locale.ROOT)) + ".png";
        }

        private static String name(String[] names, int i) {
            return names.length == 0 ? "" : names[i];
        }
    }

    /** A cart line: a product's variant and how many. */
    static final class Line {
        final Product product;
        final int variant;
        int qty;

        Line(Product product, int variant) {
            this.product = product;
            this.variant = variant;
        }
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        String[][] categories = {{"1", "Fashion", "10"}, {"2", "Grocery", "0"}};
        String[][] subcategories = {{"11", "1", "T-Shirts"}, {"12", "1", "Footwear"}, {"21", "2", "Rice and Grains"}};
        String[] none = {};
        String images = server.url("images/");
        List<Product> products = List.of(
                new Product(images, "101", "11", "Cotton T-Shirt", "1 pc", "Soft cotton, round neck", 250, 399, 499, 20,
                        new String[]{"S", "M", "L"}, new String[]{"Red", "Blue"}, 3, 3, 5, 0, 2, 2),
                new Product(images, "102", "12", "Running Shoes", "1 pair", "Light mesh running shoes", 900, 1299, 1599, 0,
                        new String[]{"8", "9"}, new String[]{"Black"}, 4, 4),
                new Product(images, "201", "21", "Basmati Rice", "5 kg", "Aged long-grain basmati rice", 450, 550, 600, 0,
                        none, none, 50));
        Map<String, List<Line>> carts = new LinkedHashMap<>();

        for (String page : new String[]{"getmpcategory.aspx", "gedmcategory.aspx"}) {
            server.on(page, request -> {
                List<Map<String, String>> rows = new ArrayList<>();
                if (backend.login(request) != null) {
                    for (String[] c : categories) {
                        rows.add(row("Id", c[0], "Image", images + "category" + c[0] + ".png", "Name", c[1], "Discount", c[2], "URL", ""));
                    }
                }
                return Xml.rows("Recharge", rows);
            });
        }
        for (String page : new String[]{"getmpsubcat.aspx", "gedmsubcat.aspx"}) {
            server.on(page, request -> {
                StringBuilder data = new StringBuilder();
                for (String[] c : backend.login(request) == null ? new String[0][] : categories) {
                    StringBuilder subs = new StringBuilder();
                    for (String[] s : subcategories) {
                        if (s[1].equals(c[0])) add(subs, json("Id", s[0], "Name", s[2], "Image", images + "subcategory" + s[0] + ".png"));
                    }
                    add(data, json("Id", c[0], "Name", c[1]).replaceFirst("}$", ",\"Subcategory\":[" + subs + "]}"));
                }
                return "{\"Data\":[" + data + "]}";
            });
        }
        for (String page : new String[]{"getmpsubcatwithproduct.aspx", "gedmsubcatwithproduct.aspx"}) {
            server.on(page, request -> {
                StringBuilder data = new StringBuilder();
                for (String[] c : backend.login(request) == null ? new String[0][] : categories) {
                    StringBuilder items = new StringBuilder();
                    for (String[] s : subcategories) {
                        for (Product p : products) {
                            if (!s[1].equals(c[0]) || !p.subcategory.equals(s[0])) continue;
                            add(items, json("Id", p.id, "Name", p.name, "Image", p.image(""), "Discount", String.valueOf(p.discount),
                                    "DiscountType", "Percent", "MaxMrp", money(p.maxMrp), "MRP", money(p.mrp), "MPMRP", money(p.sellerMrp),
                                    "GroupNo", "", "Description", p.description, "MRPGrams", p.grams, "SubcategoryId", s[0]));
                        }
                    }
                    add(data, json("Id", c[0], "Name", c[1]).replaceFirst("}$", ",\"Product\":[" + items + "]}"));
                }
                return "{\"Data\":[" + data + "]}";
            });
        }
        server.on("mpstartupimage.aspx", request -> {
            String image = backend.settings.getOrDefault("MPStartupImage", "");
            return Xml.data("startupimagestatus", image.isEmpty() ? "no" : "yes", "startupimage", image.isEmpty() ? "" : server.url(image));
        });

        server.on("getmpsingleproduct.aspx", request -> {
            Product p = backend.login(request) == null ? null : find(products, request.get("Id"));
            if (p == null) return "<Root></Root>";
            StringBuilder out = new StringBuilder(productData(p, ""));
            for (int i = 0; i < p.sizes.length; i++) {
                out.append("<ProductSize>");
                Xml.fields(out, "ProductSizeId", String.valueOf(i), "ProductSizeName", p.sizes[i]);
                out.append("</ProductSize>");
            }
            return "<Root>" + out + "</Root>";
        });
        server.on("getmpsingleproductcolor.aspx", request -> {
            Product p = backend.login(request) == null ? null : find(products, request.get("Id"));
            if (p == null) return "<Root></Root>";
            StringBuilder out = new StringBuilder("<Root><data><status>Success</status></data>");
            for (int i = 0; i < p.colours.length; i++) {
                out.append("<ProductColor>");
                Xml.fields(out, "ProductColorId", String.valueOf(i), "ProductColorName", p.colours[i],
                        "productImage", p.image(p.colours[i]), "MRP", money(p.mrp));
                out.append("</ProductColor>");
            }
            return out.append("</Root>").toString();
        });
        server.on("getmpsingleproductcolorselected.aspx", request -> {
            Product p = backend.login(request) == null ? null : find(products, request.get("Id"));
            if (p == null || p.variant(request.get("sizeId"), request.get("colorId")) < 0) return "<Root></Root>";
            return "<Root>" + productData(p, request.get("colorId")) + "</Root>";
        });

        server.on("addcheckoutmp.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Product p = find(products, request.get("Id"));
            int variant = p == null ? -1 : p.variant(request.get("sizeId"), request.get("colorId"));
            if (variant < 0) return Xml.status(false, "Choose the size and colour");
            List<Line> cart = carts.computeIfAbsent(user.get("Username"), k -> new ArrayList<>());
            Line line = line(cart, p.id, String.valueOf(variant));
            int qty = (line == null ? 0 : line.qty) + 1;
            if (qty > p.stock[variant]) return Xml.status(false, stockMessage(p, variant));
            if (line == null) cart.add(line = new Line(p, variant));
            line.qty = qty;
            return Xml.status(true, p.name + " added to your cart");
        });
        server.on("checkstockmp.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<Line> cart = carts.computeIfAbsent(user.get("Username"), k -> new ArrayList<>());
            Line line = line(cart, request.get("ProductId"), request.get("SizeId"));
            int qty;
            try {
                qty = Integer.parseInt(request.get("Qty"));
            } catch (NumberFormatException e) {
                return Xml.status(false, "Enter the quantity");
            }
            if (line == null) return Xml.status(false, "This product is not in your cart");
            if ("Plus".equals(request.get("Type"))) {
                if (qty > line.product.stock[line.variant]) return Xml.status(false, stockMessage(line.product, line.variant));
                line.qty = qty;
                return Xml.data("status", "Success", "message", "Quantity updated", "id", line.product.id, "name", line.product.name,
                        "DeliveryCharge", "0", "TotalQty", String.valueOf(qty), "MRP", money(line.product.mrp),
                        "SellerMRP", money(line.product.sellerMrp), "MarginRs", money(line.product.sellerMrp - line.product.mrp));
            }
            if (qty <= 0) cart.remove(line);
            else line.qty = qty;
            return Xml.data("status", "Success", "message", "Quantity updated", "TotalQty", String.valueOf(Math.max(qty, 0)));
        });
        server.on("getmpcheckoutproduct.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Line l : user == null ? List.<Line>of() : carts.getOrDefault(user.get("Username"), List.of())) {
                rows.add(row("Name", l.product.name, "ProductId", l.product.id, "Image", l.product.image(l.product.colour(l.variant)),
                        "Qty", String.valueOf(l.qty), "MRP", money(l.product.mrp), "SellerMRP", money(l.product.sellerMrp),
                        "MarginRs", money(l.product.sellerMrp - l.product.mrp), "MRPGrams", l.product.grams, "DeliveryCharge", "0",
                        "Size", l.product.size(l.variant), "Colour", l.product.colour(l.variant), "SizeId", String.valueOf(l.variant)));
            }
            return Xml.rows("Product", rows);
        });
        for (String page : new String[]{"getmpcheckouttotal.aspx", "getcheckouttotal.aspx"}) {
            server.on(page, request -> {
                Map<String, String> user = backend.login(request);
                if (user == null) return "<Root></Root>";
                List<Line> cart = carts.getOrDefault(user.get("Username"), List.of());
                int count = 0;
                double margin = 0;
                for (Line l : cart) {
                    count += l.qty;
                    margin += (l.product.sellerMrp - l.product.mrp) * l.qty;
                }
                double total = total(cart);
                return Xml.rows("Product", List.of(row("AmountTotal", total == 0 ? "0" : money(total),
                        "Count", String.valueOf(count), "MarginTotal", money(margin))));
            });
        }

        server.on("getAddress.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> addresses = user == null ? List.of() : backend.records(user, "Address");
            if (addresses.isEmpty()) return "<Root></Root>";
            Map<String, String> a = addresses.get(0);
            return Xml.rows("Recharge", List.of(row("Id", a.get("Id"), "PinCode", a.get("PinCode"), "HouseNo", a.get("HouseNo"),
                    "Area", a.get("Area"), "City", a.get("City"), "State", a.get("State"), "LandMark", a.get("LandMark"),
                    "Name", a.get("Name"), "Mobile", a.get("Mobile"), "Mobile2", a.get("Mobile2"))));
        });
        server.on("mpplaceorder.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<Line> cart = carts.getOrDefault(user.get("Username"), List.of());
            if (cart.isEmpty()) return Xml.status(false, "Your cart is empty");
            for (String field : new String[]{"CName", "CMobile", "Houseno", "Area", "City", "State", "Pincode"}) {
                if (request.get(field).isEmpty()) return Xml.status(false, "Enter the name, mobile number and the whole address");
            }
            for (Line l : cart) {
                if (l.qty > l.product.stock[l.variant]) return Xml.status(false, stockMessage(l.product, l.variant));
            }
            double total = total(cart);
            double balance = backend.balance(user, "Balance");
            if (total > balance) return Xml.data("status", "Failure", "message", "Insufficient balance", "balance", money(balance));
            backend.setBalance(user, "Balance", balance - total);
            String[] address = {"Name", request.get("CName"), "Mobile", request.get("CMobile"), "Mobile2", "", "HouseNo", request.get("Houseno"),
                    "Area", request.get("Area"), "City", request.get("City"), "State", request.get("State"),
                    "PinCode", request.get("Pincode"), "LandMark", request.get("Landmark")};
            backend.record(user, "Address", address);
            for (Line l : cart) {
                l.product.stock[l.variant] -= l.qty;
                String cost = money(l.product.mrp * l.qty);
                balance -= l.product.mrp * l.qty;
                String variant = (l.product.size(l.variant) + " " + l.product.colour(l.variant)).trim();
                backend.record(user, "MPOrder", "Image", l.product.image(l.product.colour(l.variant)),
                        "Title", l.product.name + (variant.isEmpty() ? "" : " (" + variant + ")"), "MRP", money(l.product.mrp),
                        "Qty", String.valueOf(l.qty), "Buy", cost, "Sell", money(l.product.sellerMrp * l.qty),
                        "Amount", cost, "Debit", cost, "Balance", money(balance),
                        "Address", request.get("Houseno") + ", " + request.get("Area") + ", " + request.get("City") + " " + request.get("Pincode"));
            }
            cart.clear();
            return Xml.data("status", "Success", "message", "Order placed, \u20B9 " + money(total) + " paid from your wallet",
                    "balance", backend.users.get(user.get("Username")).get("Balance"));
        });
        server.on("getmporderhistory.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> o : user == null ? List.<Map<String, String>>of() : backend.records(user, "MPOrder")) {
                rows.add(row("Id", o.get("Id"), "Image", o.get("Image"), "Title", o.get("Title"), "MRP", o.get("MRP"),
                        "Qty", o.get("Qty"), "Buy", o.get("Buy"), "Sell", o.get("Sell")));
            }
            return Xml.rows("Recharge", rows);
        });
    }

    private static String productData(Product p, String colour) {
        StringBuilder out = new StringBuilder(Xml.data("Id", p.id, "Name", p.name, "MRP", money(p.mrp), "Image", p.image(colour),
                "Description", p.description, "MaxMrp", money(p.maxMrp), "MPMRP", money(p.sellerMrp))
                .replace("<Root>", "").replace("</Root>", ""));
        for (String c : p.colours.length == 0 || !colour.isEmpty() ? new String[]{colour} : p.colours) {
            out.append("<productImage><productImageSlider>").append(Xml.escape(p.image(c))).append("</productImageSlider></productImage>");
        }
        return out.toString();
    }

    private static String stockMessage(Product p, int variant) {
        int left = p.stock[variant];
        String what = (p.name + " " + p.size(variant) + " " + p.colour(variant)).trim();
        return left == 0 ? what + " is out of stock" : "Only " + left + " of " + what + " in stock";
    }

    private static Product find(List<Product> products, String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    private static Line line(List<Line> cart, String productId, String variant) {
        for (Line l : cart) if (l.product.id.equals(productId) && String.valueOf(l.variant).equals(variant)) return l;
        return null;
    }

    private static double total(List<Line> cart) {
        double total = 0;
        for (Line l : cart) total += l.product.mrp * l.qty;
        return total;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String json(String... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (i > 0) out.append(',');
            out.append('"').append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    private static void add(StringBuilder list, String item) {
        if (list.length() > 0) list.append(',');
        list.append(item);
    }
}
