/*
 * Replacement for the app's unreachable PHP backend (the scripts under
 * OnlineFoodCostants.IP_ADDRESS). It is a stand-in written from the app's callers: the URLs in
 * OnlineFoodCostants, every caller of ServiceHandler.makeServiceCall*, OnlineFoodParser and the
 * inline JSON parsing in the fragments. Replies are computed from a small data file
 * (backend-data.json) and from what the app stores through it: users, one-time codes, addresses,
 * orders and device registrations. The SMS and mail gateways only print to System.out; the
 * card payment gateway is a local page that answers "unpaid" unless a test says otherwise.
 *
 * Parameters are read from both the query string and a form body; a body starting with "{" is
 * read as JSON. The path after the base URL is the script name; unknown paths get 404.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ReplacementBackend {

    private static final String DEFAULT_DATA_FILE = "stubs/backend/backend-data.json";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Random random = new Random();

    // State; everything below is rebuilt by reset().
    private JSONObject data;
    private final List<JSONObject> users = new ArrayList<JSONObject>();     // confirmed users
    private final List<JSONObject> pending = new ArrayList<JSONObject>();   // waiting for their code
    private final Map<String, String> otpByPhone = new LinkedHashMap<String, String>();
    private String lastOtp;
    private final Map<String, List<JSONObject>> addressesByUser = new LinkedHashMap<String, List<JSONObject>>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final Map<String, String> devices = new LinkedHashMap<String, String>();
    private final Map<String, String> deviceIds = new LinkedHashMap<String, String>();
    private boolean paymentAnswerPaid;
    private int nextOrderNo;
    private int nextAddressId;

    private ReplacementBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        try {
            reset();
        } catch (RuntimeException e) {
            server.stop(0);
            executor.shutdownNow();
            throw e;
        }
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static ReplacementBackend start(int port) {
        try {
            ReplacementBackend b = new ReplacementBackend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement backend on port " + port, e);
        }
    }

    /** "http://127.0.0.1:port/", ending with "/" like OnlineFoodCostants.IP_ADDRESS. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the data file and forgets users, codes, addresses, orders, devices and payments. */
    public synchronized void reset() {
        data = loadData();
        users.clear();
        pending.clear();
        otpByPhone.clear();
        lastOtp = null;
        addressesByUser.clear();
        orders.clear();
        devices.clear();
        deviceIds.clear();
        paymentAnswerPaid = false;
        nextOrderNo = 1001;
        nextAddressId = 1;
        JSONArray seeded = data.optJSONArray("users");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            users.add(copy(seeded.optJSONObject(i)));
        }
    }

    /** The live data (after {BASE} substitution); a test may edit it, e.g. empty "food_types". */
    public synchronized JSONObject data() {
        return data;
    }

    /** The last one-time code "sent" to this phone number, or null. */
    public synchronized String lastOtp(String phone) {
        return otpByPhone.get(phone);
    }

    /** The last one-time code "sent" to anyone, or null. */
    public synchronized String lastOtp() {
        return lastOtp;
    }

    /** A confirmed user by e-mail, or null. */
    public synchronized JSONObject user(String email) {
        return findUserByEmail(email);
    }

    /** All stored orders, oldest first (live objects). */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<JSONObject>(orders);
    }

    public synchronized JSONObject order(String orderId) {
        return findOrder(orderId);
    }

    /** Addresses added through phpexpert_registeredAddress.php for this user. */
    public synchronized List<JSONObject> addresses(String userId) {
        List<JSONObject> list = addressesByUser.get(userId);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    /** user id -> registration id, from register_device.php. */
    public synchronized Map<String, String> deviceRegistrations() {
        return new LinkedHashMap<String, String>(devices);
    }

    /** user id -> the device id that its registration brought, from register_device.php. */
    public synchronized Map<String, String> deviceIds() {
        return new LinkedHashMap<String, String>(deviceIds);
    }

    /** Makes the card gateway stand-in redirect to the form's surl instead of its furl. */
    public synchronized void setPaymentAnswerPaid(boolean paid) {
        paymentAnswerPaid = paid;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: method, merged query and form parameters (first value wins), JSON body. */
    private static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        JSONObject json;

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** Trimmed value, "" when absent. */
        String s(String name) {
            String v = p(name);
            return v == null ? "" : v.trim();
        }

        /** The first non-empty of several names. */
        String any(String... names) {
            for (String n : names) {
                if (!s(n).isEmpty()) return s(n);
            }
            return "";
        }
    }

    /** Reply to send: status, content type, body and an optional Location header. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), req);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                try {
                    req.json = new JSONObject(trimmed);
                } catch (JSONException e) {
                    req.json = null;
                }
            } else if (!trimmed.isEmpty()) {
                parseForm(trimmed, req);
            }
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " " + req.params.keySet());
            Reply reply;
            synchronized (this) {
                reply = dispatch(path, req);
            }
            if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] msg = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                ex.sendResponseHeaders(500, msg.length);
                ex.getResponseBody().write(msg);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(String path, Req r) throws Exception {
        if (path.startsWith("images/") && path.endsWith(".png")) {
            return new Reply(200, "image/png", png(path), null);
        }
        switch (path) {
            case "getMobileIntialImages.php": return json(instructionImages());
            case "phpexpert_cities.php": return json(cities());
            case "phpexpert_locality.php": return json(localities(r));
            case "foodTypesPostCode.php": return json(foodTypes(r));
            case "phpexpert_foodnames_search.php": return json(foodNames(r));
            case "phpexpert_bundle_items_search.php": return json(bundleItems(r));
            case "phpexpert_group_items_search.php": return json(groupItems(r));
            case "register_device.php": return json(registerDevice(r));
            case "phpexpert_registered.php": return json(register(r));
            case "phpexpert_OTPverify.php": return json(verifyOtp(r));
            case "phpexpert_login.php": return json(login(r));
            case "phpexpert_forgotPassword.php": return json(forgotPassword(r));
            case "phpexpert_aboutUs.php": return json(htmlContent("about_us"));
            case "phpexpert_FAQ.php": return json(htmlContent("faq"));
            case "getMyOrders.php": return json(myOrders(r));
            case "reOrder.php": return json(reOrder(r));
            case "paymentGateway.php": return json(paymentGateway());
            case "getOrderTimings.php": return json(orderTimings());
            case "phpexpert_CouponDisplay.php": return json(coupons());
            case "verifyCouponCode.php": return json(verifyCoupon(r));
            case "verifyPromoCouponCode.php": return json(verifyPromo(r));
            case "phpexpert_registeredAddress.php": return json(addAddress(r));
            case "phpexpert_paymentapiNew.php": return json(placeOrder(r));
            case "updateOrderStatus.php": return json(updateOrderStatus(r));
            case "payu_gateway.php": return gateway(r);
            // Plain pages behind the card gateway's surl / furl (the PayUMoney Success_URL / Failure_URL).
            case "payu_success.php": return html(200, page("Payment successful",
                    "Your payment was received. Transaction: " + esc(r.s("txnid"))), null);
            case "payu_failure.php": return html(200, page("Payment failed",
                    "Your payment was not completed. Transaction: " + esc(r.s("txnid"))), null);
            default:
                return new Reply(404, "text/plain; charset=utf-8",
                        ("Not found: " + path).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    // ---------------------------------------------------------------- start and location

    /** SplashscreenActivity.GetInstructionAsync -> OnlineFoodParser.getInstructionImages. */
    private JSONObject instructionImages() throws JSONException {
        return new JSONObject().put("intialmobilescreenimages", copyArray(data.optJSONArray("instruction_images")));
    }

    /** GetLocationActivity.GetCities: top-level array, each element's "cityName". */
    private JSONArray cities() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray cities = arr("cities");
        for (int i = 0; i < cities.length(); i++) {
            out.put(new JSONObject().put("cityName", cities.getJSONObject(i).getString("cityName")));
        }
        return out;
    }

    /**
     * async.GetSubLocations (form field "city" = city name) -> GetSubItemsActivity, which reads
     * delivery_areaName, postcode, delivery_charge, minimum_order and location of each area.
     * Unknown city -> empty array.
     */
    private JSONArray localities(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject city = findCity(r.s("city"));
        if (city == null) return out;
        JSONArray areas = city.optJSONArray("areas");
        for (int i = 0; areas != null && i < areas.length(); i++) {
            JSONObject a = areas.getJSONObject(i);
            out.put(new JSONObject()
                    .put("delivery_areaName", a.optString("delivery_areaName"))
                    .put("postcode", a.optString("postcode"))
                    .put("delivery_charge", a.optString("delivery_charge"))
                    .put("minimum_order", a.optString("minimum_order"))
                    .put("location", city.optString("cityName")));
        }
        return out;
    }

    /**
     * Food.GetFoodTypeImagesAsync ("?address=<area>") -> OnlineFoodParser.getImages: setTypes
     * (Foot_id, Foot_Type, Image, is_bundle) and advertisementImages (Image). The area is matched
     * by delivery_areaName (or postcode); unknown area -> empty setTypes. Without an address
     * (SplashscreenActivity.GetFoodTypeImagesAsync) every food type is listed.
     */
    private JSONObject foodTypes(Req r) throws JSONException {
        JSONArray types = new JSONArray();
        JSONObject area = findArea(r.s("address"));
        JSONArray ids = area == null ? null : area.optJSONArray("food_types");
        int count = r.s("address").isEmpty() ? arr("food_types").length() : ids == null ? 0 : ids.length();
        for (int i = 0; i < count; i++) {
            JSONObject t = ids == null ? arr("food_types").optJSONObject(i) : findById(arr("food_types"), "Foot_id", ids.optString(i));
            if (t != null) {
                types.put(new JSONObject()
                        .put("Foot_id", t.optString("Foot_id"))
                        .put("Foot_Type", t.optString("Foot_Type"))
                        .put("Image", t.optString("Image"))
                        .put("is_bundle", t.optString("is_bundle", "0")));
            }
        }
        return new JSONObject().put("setTypes", types)
                .put("advertisementImages", copyArray(data.optJSONArray("advertisement_images")));
    }

    // ---------------------------------------------------------------- food and bundles

    /**
     * "?&set_type=<Foot_id>". Plain category: FoodDetailsFragment -> getFoodNamesParse (id,
     * Food_Name, Food_Image, Item_Names[]). Bundle category: FoodBundleListFragment ->
     * getBunddleListParse (id, Bundle_Name, Bundle_Cost, is_editable, Bundle_Image).
     */
    private JSONObject foodNames(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        String setType = r.s("set_type");
        JSONObject type = findById(arr("food_types"), "Foot_id", setType);
        if (type != null && "1".equals(type.optString("is_bundle"))) {
            JSONArray bundles = arr("bundles");
            for (int i = 0; i < bundles.length(); i++) {
                JSONObject b = bundles.getJSONObject(i);
                if (setType.equals(b.optString("set_type"))) {
                    out.put(new JSONObject()
                            .put("id", b.optString("id"))
                            .put("Bundle_Name", b.optString("Bundle_Name"))
                            .put("Bundle_Cost", b.optString("Bundle_Cost"))
                            .put("is_editable", b.optString("is_editable", "no"))
                            .put("Bundle_Image", b.optString("Bundle_Image")));
                }
            }
        } else if (type != null) {
            JSONArray foods = arr("foods");
            for (int i = 0; i < foods.length(); i++) {
                JSONObject f = foods.getJSONObject(i);
                if (setType.equals(f.optString("set_type"))) out.put(foodView(f));
            }
        }
        return new JSONObject().put("searchResult", out);
    }

    /**
     * "?&bundle_id=" -> FoodBundleDetailsFragment / getFoodBundleNamesParse: GroupItems keyed by
     * group name in section order, one (default) food per group, since the app adds up the first
     * Selling_Price of every food in the reply. Unknown bundle -> empty GroupItems.
     */
    private JSONObject bundleItems(Req r) throws JSONException {
        JSONObject groups = new JSONObject();
        JSONObject b = findById(arr("bundles"), "id", r.s("bundle_id"));
        JSONArray slots = b == null ? null : b.optJSONArray("groups");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject slot = slots.getJSONObject(i);
            JSONObject f = findById(arr("foods"), "id", slot.optString("food"));
            if (f != null) groups.put(slot.optString("group"), new JSONArray().put(foodView(f)));
        }
        return new JSONObject().put("GroupItems", groups);
    }

    /**
     * "?&group_name=" -> ChangeBundleItemFragment / getFoodNamesGroupParse: the foods a bundle
     * slot may be changed to, under the group's name. Unknown group -> empty GroupItems.
     */
    private JSONObject groupItems(Req r) throws JSONException {
        JSONObject out = new JSONObject();
        String wanted = r.s("group_name");
        JSONObject groups = data.optJSONObject("groups");
        Iterator<String> keys = groups == null ? null : groups.keys();
        while (keys != null && keys.hasNext()) {
            String name = keys.next();
            if (!name.equalsIgnoreCase(wanted)) continue;
            JSONArray list = new JSONArray();
            JSONArray ids = groups.optJSONArray(name);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject f = findById(arr("foods"), "id", ids.optString(i));
                if (f != null) list.put(foodView(f));
            }
            out.put(name, list);
        }
        return new JSONObject().put("GroupItems", out);
    }

    /** A food as the food parsers read it: id, Food_Name, Food_Image, Item_Names[]. */
    private JSONObject foodView(JSONObject f) throws JSONException {
        return new JSONObject()
                .put("id", f.optString("id"))
                .put("Food_Name", f.optString("Food_Name"))
                .put("Food_Image", f.optString("Food_Image"))
                .put("Item_Names", copyArray(f.optJSONArray("Item_Names")));
    }

    // ---------------------------------------------------------------- account

    /**
     * GCMIntentService -> ServerUtilities.register(ctx, userId, uuid, deviceType, regId).
     * Stores user_id -> regId (also accepts registration_id) and, beside it, uuid/device_id;
     * device_type is accepted and logged.
     */
    private JSONObject registerDevice(Req r) throws JSONException {
        String userId = r.s("user_id");
        String regId = r.any("regId", "registration_id", "reg_id");
        if (userId.isEmpty() || regId.isEmpty()) return error("user_id and regId are required");
        devices.put(userId, regId);
        deviceIds.put(userId, r.any("uuid", "device_id"));
        System.out.println("[backend] device " + deviceIds.get(userId) + " (" + r.s("device_type")
                + ") registered for user " + userId);
        return success("Device registered");
    }

    /**
     * SignupFragment.SingUpAsync reads success_msg / error_msg. Stores a pending user and "sends"
     * a one-time code (printed here); the user is confirmed by phpexpert_OTPverify.php.
     */
    private JSONObject register(Req r) throws JSONException {
        String name = r.s("user_name"), email = r.s("user_email"), pass = r.s("user_pass"), phone = r.s("user_phone");
        if (name.isEmpty() || email.isEmpty() || pass.isEmpty() || phone.isEmpty()) {
            return error("Please fill all the required fields");
        }
        if (findUserByEmail(email) != null) return error("Email id already registered");
        for (JSONObject u : users) {
            if (phone.equals(u.optString("user_phone"))) return error("Mobile number already registered");
        }
        // A new sign-up with the same e-mail or phone replaces an unconfirmed one.
        for (Iterator<JSONObject> it = pending.iterator(); it.hasNext(); ) {
            JSONObject u = it.next();
            if (email.equalsIgnoreCase(u.optString("user_email")) || phone.equals(u.optString("user_phone"))) it.remove();
        }
        String code = newOtp();
        JSONObject u = new JSONObject();
        for (String k : new String[] {"user_name", "user_email", "user_pass", "user_phone", "user_city",
                "user_postcode", "company_streetNo", "company_street", "user_address"}) {
            u.put(k, r.s(k));
        }
        u.put("otp", code);
        pending.add(u);
        otpByPhone.put(phone, code);
        lastOtp = code;
        System.out.println("[sms to " + phone + "] Your Seasonal Foods verification code is " + code);
        return success("Registration successful. Please enter the verification code sent to your mobile number");
    }

    /**
     * OTPFragment / VerifyActivity: the reply goes through OnlineFoodParser.userRegParsing; success
     * is the raw text containing "success_msg", and the shown text is success_msg / error_msg.
     */
    private JSONObject verifyOtp(Req r) throws JSONException {
        String code = r.s("mobile_otp");
        for (Iterator<JSONObject> it = pending.iterator(); it.hasNext(); ) {
            JSONObject u = it.next();
            if (!code.isEmpty() && code.equals(u.optString("otp"))) {
                it.remove();
                u.remove("otp");
                u.put("user_id", String.valueOf(nextUserId()));
                users.add(u);
                return success("Your mobile number is verified. Please login to continue");
            }
        }
        return error("Invalid verification code");
    }

    /**
     * LoginFragment -> OnlineFoodParser.userRegParsing: flat keys user_id, first_name, user_email,
     * user_phone, user_city, user_postcode, company_streetNo, company_street, user_address,
     * success_msg, promo keys display_message, sent_message, promocode, GuestDiscount, and
     * deliver_addresses (element 0 is skipped by the parser, so it is the sign-up address; the
     * others are the stored addresses with all 24 keys read). The app treats any reply without the
     * text "error_msg" as a successful login.
     */
    private JSONObject login(Req r) throws JSONException {
        String email = r.s("user_email"), pass = r.p("user_pass");
        JSONObject u = findUserByEmail(email);
        if (u == null) {
            for (JSONObject p : pending) {
                if (email.equalsIgnoreCase(p.optString("user_email"))) {
                    return error("Please verify your mobile number before logging in");
                }
            }
            return error("Invalid email id or password");
        }
        if (pass == null || !pass.equals(u.optString("user_pass"))) return error("Invalid email id or password");
        JSONObject referral = obj("referral");
        String id = u.optString("user_id");
        JSONObject out = new JSONObject()
                .put("success_msg", "Login successful")
                .put("user_id", id)
                .put("first_name", u.optString("user_name"))
                .put("last_name", "")
                .put("user_email", u.optString("user_email"))
                .put("user_phone", u.optString("user_phone"))
                .put("user_city", u.optString("user_city"))
                .put("user_postcode", u.optString("user_postcode"))
                .put("company_streetNo", u.optString("company_streetNo"))
                .put("company_street", u.optString("company_street"))
                .put("user_address", u.optString("user_address"))
                .put("display_message", referral.optString("display_message"))
                .put("sent_message", referral.optString("sent_message"))
                .put("promocode", referralCode(u))
                .put("GuestDiscount", referral.optString("discount", "0"));
        JSONArray addrs = new JSONArray();
        addrs.put(addressEntry(u, "0", "home", u.optString("company_streetNo"), u.optString("company_street"),
                u.optString("user_city"), u.optString("user_postcode"), u.optString("user_address"),
                u.optString("user_phone")));
        for (JSONObject a : addresses(id)) {
            addrs.put(addressEntry(u, a.optString("id"), a.optString("ContactAddressTitle"),
                    a.optString("company_streetNo"), a.optString("company_street"), a.optString("user_city"),
                    a.optString("user_postcode"), a.optString("user_address"), a.optString("user_phone")));
        }
        out.put("deliver_addresses", addrs);
        return out;
    }

    /** One deliver_addresses element with every key userRegParsing reads. */
    private JSONObject addressEntry(JSONObject u, String id, String title, String floor, String street,
                                    String city, String postcode, String landmark, String phone) throws JSONException {
        return new JSONObject()
                .put("id", id)
                .put("GustUserName", u.optString("user_name"))
                .put("GustUserEmail", u.optString("user_email"))
                .put("GustUserPassword", "")
                .put("GustUserPincode", postcode)
                .put("GustUserAddress", street)
                .put("GustUserFloor", floor)
                .put("GustUserLandlineAdress", "")
                .put("GustUserCityName", city)
                .put("GustUserStateName", "")
                .put("GustUserCountryName", "")
                .put("GustUserMobileNo", phone)
                .put("GustUserStreetAddress", landmark)
                .put("company_phoneCode", "")
                .put("company_instruction", "")
                .put("company_department", "")
                .put("company_firm", "")
                .put("company_streetNo", floor)
                .put("ip", "127.0.0.1")
                .put("RestaurantService", "Delivery")
                .put("UserGustType", "user")
                .put("ContactAddressTitle", title)
                .put("loginID", u.optString("user_id"))
                .put("status", "1");
    }

    /** ForgotPasswordFragment (form field user_email): success_msg / error_msg; the mail is printed. */
    private JSONObject forgotPassword(Req r) throws JSONException {
        String email = r.s("user_email");
        JSONObject u = findUserByEmail(email);
        if (u == null) return error("Email id is not registered");
        System.out.println("[mail to " + email + "] Your Seasonal Foods password is " + u.optString("user_pass"));
        return success("Password sent to your email");
    }

    /** AboutUsFragment (and FAQFragment): top-level array, element 0's content_description. */
    private JSONArray htmlContent(String key) throws JSONException {
        return new JSONArray().put(new JSONObject().put("content_description", data.optString(key, "")));
    }

    // ---------------------------------------------------------------- orders

    /**
     * GetOrdersFragment -> getUserOrdersParse: "success" shows the list; any error_msg makes the
     * app show its own "Sorry ! you have no orders yet". Each order: order_details, charges
     * (deliveryChrg and disCupnPrice required) and "itmes" (itemId = food id, matched by
     * OrderAdapter against reOrder.php's "id"). Newest first.
     */
    private JSONObject myOrders(Req r) throws JSONException {
        String userId = r.s("user_id");
        if (findUserById(userId) == null) return error("Invalid user");
        JSONArray list = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            if (userId.equals(o.optString("user_id"))) list.put(orderView(o));
        }
        if (list.length() == 0) return error("Sorry ! you have no orders yet");
        return new JSONObject().put("success", "1").put("success_msg", "Orders found").put("orders", list);
    }

    private JSONObject orderView(JSONObject o) throws JSONException {
        String type = o.optString("delivery_type_id", "");
        String date = o.optString("deliveryDate", "");
        if (date.isEmpty()) date = o.optString("order_date", "");
        if ("3".equals(type)) {
            // Recurring orders: OrderListAdapter shows "@" + the first three letters + "," + time.
            try {
                date = new SimpleDateFormat("EEEE", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            } catch (Exception ignored) {
                // keep the date as sent
            }
        }
        JSONObject details = new JSONObject()
                .put("delivery_date", date)
                .put("delivery_time", o.optString("deliveryTime", ""))
                .put("order_no", o.optString("order_id"))
                .put("order_date", o.optString("order_date"))
                .put("total_price", o.optString("OrderTotalPrice", "0"))
                .put("delivery_type_id", type);
        JSONObject charges = new JSONObject()
                .put("deliveryChrg", o.optString("deliveryChargeValue", "0"))
                .put("disCupnPrice", o.optString("disCupnPrice", "0"))
                .put("VatTax", "0")
                .put("SalesTaxAmount", "0");
        JSONArray items = new JSONArray();
        JSONArray foods = o.optJSONArray("Food");
        for (int i = 0; foods != null && i < foods.length(); i++) {
            JSONObject f = foods.getJSONObject(i);
            JSONObject food = findById(arr("foods"), "id", f.optString("Food_Id"));
            items.put(new JSONObject()
                    .put("itemId", f.optString("Food_Id"))
                    .put("categoryId", f.optString("CategoryId", food == null ? "" : food.optString("set_type")))
                    .put("quantity", f.optString("Quantity", "1"))
                    .put("food_name", food == null ? f.optString("Food_Id") : food.optString("Food_Name"))
                    .put("item_prise", f.optString("Price", "0")));
        }
        JSONArray bundles = o.optJSONArray("Bundle");
        for (int i = 0; bundles != null && i < bundles.length(); i++) {
            JSONObject b = bundles.getJSONObject(i);
            JSONObject bundle = findById(arr("bundles"), "id", b.optString("Bundle_Id"));
            items.put(new JSONObject()
                    .put("itemId", b.optString("Bundle_Id"))
                    .put("categoryId", bundle == null ? "" : bundle.optString("set_type"))
                    .put("quantity", b.optString("Bundle_Quantity", "1"))
                    .put("food_name", bundle == null ? b.optString("Bundle_Id") : bundle.optString("Bundle_Name"))
                    .put("item_prise", b.optString("Bundle_Price", "0")));
        }
        return new JSONObject().put("order_details", details).put("charges", charges).put("itmes", items);
    }

    /**
     * OrderDetaisFragment (form field item_ids, comma-separated food ids; variant Items_Id also
     * accepted) -> getReoderLisParse. shop_salestax_percentage / shop_servicevat_percentage are
     * always sent as numbers because the re-order path stores them and the cart parses them.
     */
    private JSONObject reOrder(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        List<String> seen = new ArrayList<String>();
        JSONObject shop = obj("shop");
        for (String token : r.s("item_ids").split(",")) {
            String id = token.trim();
            if (id.isEmpty()) continue;
            JSONObject food = findById(arr("foods"), "id", id);
            JSONObject variant = null;
            if (food != null) {
                variant = food.optJSONArray("Item_Names").optJSONObject(0);
            } else {
                JSONArray foods = arr("foods");
                for (int i = 0; i < foods.length() && food == null; i++) {
                    JSONObject v = findById(foods.getJSONObject(i).optJSONArray("Item_Names"), "Items_Id", id);
                    if (v != null) {
                        food = foods.getJSONObject(i);
                        variant = v;
                    }
                }
            }
            if (food == null || variant == null || seen.contains(food.optString("id"))) continue;
            seen.add(food.optString("id"));
            JSONObject item = new JSONObject()
                    .put("id", food.optString("id"))
                    .put("Food_Name", food.optString("Food_Name"))
                    .put("Food_Image", food.optString("Food_Image"))
                    .put("Description", food.optString("Description", variant.optString("Description")))
                    .put("Actual_Price", variant.optString("Actual_Price"))
                    .put("Selling_Price", variant.optString("Selling_Price"));
            for (String k : new String[] {"Dish_Ingredients", "Chef_Specility", "Allergy_Description",
                    "service_charge_type", "service_charge_fee", "packaging_charge_type", "packaging_charge_fee",
                    "shop_salestax_percentage", "shop_servicevat_percentage", "rating",
                    "website_CurrencySymbole", "Delivery_Charge"}) {
                item.put(k, food.optString(k, shop.optString(k, "0")));
            }
            out.put(item);
        }
        return new JSONObject().put("searchResult", out);
    }

    /** PlaceOrderFragment.GetonlineDetailsAsync -> GetPaymentGatewayDetails: status "Success" + 15 keys each. */
    private JSONObject paymentGateway() throws JSONException {
        JSONObject g = obj("payment_gateways");
        return new JSONObject().put("status", "Success")
                .put("PayUMoney", copy(g.optJSONObject("PayUMoney")))
                .put("PayTM", copy(g.optJSONObject("PayTM")));
    }

    /**
     * PlaceOrderFragment.GetOrderTimingsAsync: success_msg|error_msg (either is shown), the
     * opening hours as "hh:mm a" (FutureDateFragment / RecurringModeFragment parse them),
     * order_timings = today's half-hour steps from now (rounded up) to closing, shown and stored
     * as the delivery time, and delivery_slots keyed by English weekday name for the next 7 days
     * (the app looks up days 1..7 ahead; a slot's id becomes the order's "day").
     */
    private JSONObject orderTimings() throws JSONException {
        JSONObject hours = obj("opening_hours");
        String startText = hours.optString("Res_Start_Time", "10:00 AM");
        String endText = hours.optString("Res_End_Time", "10:00 PM");
        int step = Math.max(5, hours.optInt("step_minutes", 30));
        int start = minutesOfDay(startText), end = minutesOfDay(endText);
        Calendar now = Calendar.getInstance();
        double nowMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60.0;
        int first = (int) Math.ceil(nowMin / step) * step;
        if (first < start) first = start;
        JSONArray timings = new JSONArray();
        for (int t = first; t <= end && t < 24 * 60; t += step) timings.put(formatMinutes(t));

        JSONObject slots = new JSONObject();
        JSONObject defs = obj("delivery_slots");
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.US);
        for (int i = 1; i <= 7; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, i);
            String name = weekday.format(day.getTime());
            JSONArray list = defs.optJSONArray(name);
            if (list != null && list.length() > 0) slots.put(name, copyArray(list));
        }
        JSONObject out = new JSONObject();
        if (timings.length() > 0) out.put("success_msg", "Please select a delivery time");
        else out.put("error_msg", "Sorry, we are closed for today. Please choose a future date");
        return out.put("Res_Start_Time", startText).put("Res_End_Time", endText)
                .put("order_timings", timings).put("delivery_slots", slots);
    }

    /** GetCouponsFragment.GetCouponsAsync reads these six keys of AllCouponResult. */
    private JSONObject coupons() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray list = arr("coupons");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            out.put(new JSONObject()
                    .put("RestauranCouponName", c.optString("RestauranCouponName"))
                    .put("coupon_description", c.optString("coupon_description"))
                    .put("RestauranCouponNo", c.optString("RestauranCouponNo"))
                    .put("RestauranCouponPrice", c.optString("RestauranCouponPrice"))
                    .put("CouponType", c.optString("CouponType"))
                    .put("coupon_img", c.optString("coupon_img")));
        }
        return new JSONObject().put("AllCouponResult", out);
    }

    /**
     * GetCouponsFragment.VerifyCouponsCodeAsyn (coupon_code, final_price, user_id) reads only
     * success_msg / error_msg; the discount it applies is the list's RestauranCouponPrice. When
     * final_price is missing or not a number the minimum is not checked.
     */
    private JSONObject verifyCoupon(Req r) throws JSONException {
        JSONObject c = findByIdIgnoreCase(arr("coupons"), "RestauranCouponNo", r.s("coupon_code"));
        if (c == null) return error("Invalid coupon code");
        if (findUserById(r.s("user_id")) == null) return error("You need to login to apply this coupon");
        double min = number(c.optString("minimum_order"), 0);
        Double price = numberOrNull(r.s("final_price"));
        if (min > 0 && price != null && price < min) {
            return error("This coupon needs a minimum order of Rs " + plain(min));
        }
        return success("Coupon applied. You save Rs " + c.optString("RestauranCouponPrice"));
    }

    /**
     * PlaceOrderFragment / InviteAfriendFragment .VerifyPromocodeAsync (promocode, final_price,
     * phone_no): success_msg, discountprice (an amount the app subtracts), promocode, phone_no,
     * coupon-type and user_promo_type (InviteAfriendFragment requires it); or error_msg. Codes are
     * the data file's promo codes or another user's referral code.
     */
    private JSONObject verifyPromo(Req r) throws JSONException {
        String code = r.s("promocode"), phone = r.s("phone_no");
        JSONObject caller = null;
        for (JSONObject u : users) {
            if (!phone.isEmpty() && phone.equals(u.optString("user_phone"))) caller = u;
        }
        String discount = null, type = null, kind = null;
        double min = 0;
        JSONObject promo = findByIdIgnoreCase(arr("promo_codes"), "promocode", code);
        if (promo != null) {
            discount = promo.optString("discountprice");
            type = promo.optString("coupon_type", "Flat");
            kind = "general";
            min = number(promo.optString("minimum_order"), 0);
        } else {
            for (JSONObject u : users) {
                if (!code.isEmpty() && code.equalsIgnoreCase(referralCode(u))) {
                    if (u == caller) return error("You cannot use your own promo code");
                    discount = obj("referral").optString("discount", "0");
                    type = "Flat";
                    kind = "referral";
                }
            }
        }
        if (discount == null) return error("Invalid promo code");
        if (caller == null) return error("Please login to apply the promo code");
        Double price = numberOrNull(r.s("final_price"));
        if (min > 0 && price != null && price < min) {
            return error("This promo code needs a minimum order of Rs " + plain(min));
        }
        return new JSONObject()
                .put("success_msg", "Promo code applied. You save Rs " + discount)
                .put("discountprice", discount)
                .put("promocode", code.toUpperCase(Locale.US))
                .put("phone_no", phone)
                .put("coupon-type", type)
                .put("user_promo_type", kind);
    }

    /**
     * AddingAddressFragment.AddAdressesAsync (ContactAddressTitle, user_id, user_address = landmark,
     * company_street, company_streetNo = flat no, user_postcode, user_city, user_phone):
     * success_msg / error_msg. The address is returned in later logins' deliver_addresses.
     */
    private JSONObject addAddress(Req r) throws JSONException {
        String userId = r.s("user_id");
        JSONObject u = findUserById(userId);
        if (u == null) return error("Please login to add an address");
        if (r.s("user_postcode").isEmpty()) return error("Please enter Pincode");
        JSONObject a = new JSONObject().put("id", String.valueOf(nextAddressId++)).put("user_id", userId);
        for (String k : new String[] {"ContactAddressTitle", "user_address", "company_street", "company_streetNo",
                "user_postcode", "user_city"}) {
            a.put(k, r.s(k));
        }
        a.put("user_phone", r.s("user_phone").isEmpty() ? u.optString("user_phone") : r.s("user_phone"));
        List<JSONObject> list = addressesByUser.get(userId);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            addressesByUser.put(userId, list);
        }
        list.add(a);
        return success("Address added successfully");
    }

    /**
     * PlaceOrderFragment.PlaceOrderAsyncTask (JSON body) reads success ("1" cash: done, "2" card:
     * go to payment), order_id and error. Without "success" the app shows its server error, so
     * refusals carry only "error". The whole body is stored with order_id, status and order_date.
     */
    private JSONObject placeOrder(Req r) throws JSONException {
        JSONObject body = r.json;
        if (body == null) return new JSONObject().put("error", "Invalid order data");
        if (findUserById(body.optString("user_id")) == null) {
            return new JSONObject().put("error", "Please login to place the order");
        }
        JSONArray foods = body.optJSONArray("Food"), bundles = body.optJSONArray("Bundle");
        if ((foods == null || foods.length() == 0) && (bundles == null || bundles.length() == 0)) {
            return new JSONObject().put("error", "Your cart is empty");
        }
        String method = body.optString("method", "").toUpperCase(Locale.US);
        if (!method.equals("COD") && !method.equals("CARD")) {
            return new JSONObject().put("error", "Please select a payment method");
        }
        String id = String.valueOf(nextOrderNo++);
        JSONObject order = copy(body);
        order.put("order_id", id);
        order.put("status", method.equals("COD") ? "placed" : "pending");
        order.put("order_date", new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date()));
        orders.add(order);
        return new JSONObject().put("success", method.equals("COD") ? "1" : "2").put("order_id", id);
    }

    /**
     * SuccessFragment.UpdateStatus (user_id, user_phone, postalcode, delivery_type_id,
     * OrderTotalPrice, order_no, CouponCode/CouponCodePrice/couponCodeType, user_promo_type,
     * coupon-type) reads success_msg / error_msg. Marks the order paid and keeps the fields sent.
     */
    private JSONObject updateOrderStatus(Req r) throws JSONException {
        JSONObject o = findOrder(r.s("order_no"));
        if (o == null) return error("Invalid order number");
        String userId = r.s("user_id");
        if (!userId.isEmpty() && !userId.equals(o.optString("user_id"))) return error("This order belongs to another user");
        JSONObject payment = new JSONObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            payment.put(e.getKey(), e.getValue().size() == 1 ? e.getValue().get(0) : new JSONArray(e.getValue()));
        }
        o.put("payment", payment);
        o.put("status", "paid");
        double discount = 0;
        List<String> prices = r.params.get("CouponCodePrice");
        for (int i = 0; prices != null && i < prices.size(); i++) discount += number(prices.get(i), 0);
        if (discount > 0) o.put("disCupnPrice", plain(discount));
        if (!r.s("OrderTotalPrice").isEmpty()) o.put("paid_total", r.s("OrderTotalPrice"));
        return success("Your order has been placed successfully");
    }

    /**
     * Card gateway stand-in (the "url" of the PayUMoney settings): the payment form is posted
     * here. It answers unpaid, i.e. redirects to the form's furl, unless a test called
     * setPaymentAnswerPaid(true), then to surl. 302 with Location, plus a page that redirects.
     */
    private Reply gateway(Req r) {
        JSONObject settings = obj("payment_gateways").optJSONObject("PayUMoney");
        String target = paymentAnswerPaid
                ? firstNonEmpty(r.s("surl"), settings == null ? "" : settings.optString("Success_URL"))
                : firstNonEmpty(r.s("furl"), settings == null ? "" : settings.optString("Failure_URL"));
        if (target.isEmpty()) target = base + (paymentAnswerPaid ? "payu_success.php" : "payu_failure.php");
        System.out.println("[gateway] txnid " + r.s("txnid") + " amount " + r.s("amount")
                + (paymentAnswerPaid ? " paid" : " not paid") + " -> " + target);
        String t = esc(target);
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + t + "\"/>"
                + "<script>window.location.href=\"" + t + "\";</script></head><body>"
                + "<p>Processing payment of Rs " + esc(r.s("amount")) + "...</p>"
                + "<p><a href=\"" + t + "\">Continue</a></p></body></html>";
        return html(302, html, target);
    }

    // ---------------------------------------------------------------- helpers: data

    private JSONArray arr(String key) {
        JSONArray a = data.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private JSONObject obj(String key) {
        JSONObject o = data.optJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    private static JSONObject findById(JSONArray list, String key, String value) {
        for (int i = 0; list != null && value != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && value.equals(o.optString(key))) return o;
        }
        return null;
    }

    private static JSONObject findByIdIgnoreCase(JSONArray list, String key, String value) {
        for (int i = 0; list != null && value != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && !value.isEmpty() && value.equalsIgnoreCase(o.optString(key))) return o;
        }
        return null;
    }

    private JSONObject findCity(String name) {
        return findByIdIgnoreCase(arr("cities"), "cityName", name);
    }

    private JSONObject findArea(String nameOrPostcode) {
        if (nameOrPostcode == null || nameOrPostcode.isEmpty()) return null;
        JSONArray cities = arr("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONArray areas = cities.optJSONObject(i).optJSONArray("areas");
            JSONObject a = findByIdIgnoreCase(areas, "delivery_areaName", nameOrPostcode);
            if (a == null) a = findByIdIgnoreCase(areas, "postcode", nameOrPostcode);
            if (a != null) return a;
        }
        return null;
    }

    private JSONObject findUserByEmail(String email) {
        for (JSONObject u : users) {
            if (email != null && !email.trim().isEmpty() && email.trim().equalsIgnoreCase(u.optString("user_email"))) return u;
        }
        return null;
    }

    private JSONObject findUserById(String id) {
        for (JSONObject u : users) {
            if (id != null && !id.isEmpty() && id.equals(u.optString("user_id"))) return u;
        }
        return null;
    }

    private JSONObject findOrder(String id) {
        for (JSONObject o : orders) {
            if (id != null && id.trim().equals(o.optString("order_id"))) return o;
        }
        return null;
    }

    private int nextUserId() {
        int max = 0;
        for (JSONObject u : users) max = Math.max(max, (int) number(u.optString("user_id"), 0));
        return max + 1;
    }

    private String referralCode(JSONObject u) {
        return obj("referral").optString("code_prefix", "FRIEND") + u.optString("user_id");
    }

    /** A 4-digit code not held by another pending sign-up. */
    private String newOtp() {
        while (true) {
            String code = String.valueOf(1000 + random.nextInt(9000));
            boolean used = false;
            for (JSONObject p : pending) used |= code.equals(p.optString("otp"));
            if (!used) return code;
        }
    }

    private JSONObject loadData() {
        try {
            String text = new String(Files.readAllBytes(new File(DEFAULT_DATA_FILE).toPath()), StandardCharsets.UTF_8);
            return new JSONObject(text.replace("{BASE}", base));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load the backend data", e);
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return o == null ? new JSONObject() : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray copyArray(JSONArray a) {
        try {
            return a == null ? new JSONArray() : new JSONArray(a.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject success(String msg) throws JSONException {
        return new JSONObject().put("success_msg", msg);
    }

    private static JSONObject error(String msg) throws JSONException {
        return new JSONObject().put("error_msg", msg);
    }

    private static double number(String s, double fallback) {
        Double d = numberOrNull(s);
        return d == null ? fallback : d;
    }

    private static Double numberOrNull(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 300.0 -> "300", 12.5 -> "12.50". */
    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.US, "%.2f", d);
    }

    private static String firstNonEmpty(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    /** "hh:mm a" -> minutes since midnight. */
    private static int minutesOfDay(String text) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("hh:mm a", Locale.US).parse(text.trim()));
            return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        } catch (Exception e) {
            throw new IllegalStateException("bad opening time in the data file: " + text, e);
        }
    }

    /** Minutes since midnight -> "hh:mm a", e.g. 1110 -> "06:30 PM". */
    private static String formatMinutes(int t) {
        int h = t / 60, m = t % 60;
        int h12 = h % 12 == 0 ? 12 : h % 12;
        return String.format(Locale.US, "%02d:%02d %s", h12, m, h < 12 ? "AM" : "PM");
    }

    // ---------------------------------------------------------------- helpers: HTTP

    private static void parseForm(String raw, Req req) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> list = req.params.get(k);
            if (list == null) {
                list = new ArrayList<String>();
                req.params.put(k, list);
            }
            list.add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", value.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply html(int status, String html, String location) {
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), location);
    }

    private static String page(String title, String text) {
        return "<html><head><title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2><p>"
                + text + "</p></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small solid-colour PNG; the colour is derived from the image name. */
    private static byte[] png(String name) throws IOException {
        int size = 32;
        int rgb = (name.hashCode() & 0x7F7F7F) + 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        deflater.write(raw.toByteArray());
        deflater.close();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.writeByte(8);  // bit depth
        h.writeByte(2);  // colour type: RGB
        h.writeByte(0);
        h.writeByte(0);
        h.writeByte(0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(d, "IHDR", header.toByteArray());
        chunk(d, "IDAT", zipped.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }
}
