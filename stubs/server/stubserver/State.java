// Replacement backend for the driver app (stand-in for the real server, which can't be had here):
// the server's own state - drivers, verification codes, errand orders, scan strokes, wallet, cards,
// messages, feedback, withdrawals - with the transitions of the protocol (order 0 -> 1 -> 2 -> 3 -> 4, 7).
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class State {
    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static final class User {
        public int id;
        public String mobile = "";
        public String password = "";
        public String token = "";
        public String userSig = "";
        public String deviceId = "";
        public String nickname = "";
        public String avatar = "";
        public int gender;
        public int grade;
        public int certifyErrand = 3;
        public int faceRecognition;
        public String realName = "";
        public String identityCard = "";
        public String identityCardImg = "";
        public String workExperience = "";
        public String vehicle = "";
        public double balance;
        public double putBalance;
        public String aliUserid = "";
        public String aliName = "";
        public String wxOpenid = "";
        public String wxName = "";
        public int stasus;
        public int serviceType = 17;
        public int orderType;
        public int sendOrdersType = 1;
        public long startTime;
        public long endTime;
        public double lat;
        public double lon;
        public JsonArray commonAddress = new JsonArray();
        public final List<Location> sendLocations = new ArrayList<>();
    }

    public static final class Location {
        public int id;
        public String address;
        public double lat;
        public double lon;
    }

    public static final class Order {
        public int id;
        public String orderSn;
        public int status;
        public int orderType = 1;
        public int isAppointment;
        public long takeSendTime;
        public long estimateDeliveryTime;
        public long acceptTime;
        public long deliveryTime;
        public long claimGoodsTime;
        public long createdAt;
        public String originAddress = "";
        public String originAddressInfo = "";
        public String destinationAddress = "";
        public String destinationAddressInfo = "";
        public double originLat;
        public double originLon;
        public double destinationLat;
        public double destinationLon;
        public int offerDistance;
        public int offerDuration;
        public double offerPrice;
        public double thankFee;
        public String itemType = "";
        public String itemValue = "";
        public int weight = 1;
        public String remarks = "";
        public String addresserMobile = "";
        public String recipientsMobile = "";
        public String cityCode = "";
        public String adcode = "";
        public int employer;
        public String customerAvatar = "";
        public int employee;
        public int isVerification = 1;
        public int payStatus = 1;
        public String deliveryCode = "";
        public int whoCancelOrder = -1;
        public String cancelNote = "";
        public JsonObject comment;
    }

    public static final class Stroke {
        public int id;
        public String orderSn;
        public int driver;
        public int isStart;
        public int isPooling;
        public int isAllComment;
        public double price;
        public int distance;
        public long createdAt;
        public String origin = "";
        public String destination = "";
        public final List<StrokeOrder> orders = new ArrayList<>();
    }

    public static final class StrokeOrder {
        public int orderId;
        public int userId;
        public String nickname = "";
        public String mobile = "";
        public String avatar = "";
        public int gender;
        public int orderStatus = 1;
        public int strokeStatus = 100;
        public int isService;
        public int seatNum = 1;
        public String origin = "";
        public double originLat;
        public double originLon;
        public String destination = "";
        public double destinationLat;
        public double destinationLon;
        public double offerPrice;
        public double thankFee;
        public JsonObject myComment;
    }

    public static final class Txn {
        public int id;
        public int uid;
        public int type;
        public String title;
        public double amount;
        public long createdAt;
    }

    public static final class Card {
        public int id;
        public int uid;
        public String name;
        public String bankCard;
        public String bankCardType;
        public String mobile;
        public String city;
        public String lineNumber;
    }

    public static final class Message {
        public int id;
        public int uid;
        public int type = 1;
        public String content = "";
        public int isReaded;
        public String url = "";
        public String imgurl = "";
        public long createdAt;
    }

    public static final class Code {
        public String mobile;
        public int type;
        public String code;
        public long expires;
    }

    public static final class Withdrawal {
        public int id;
        public int uid;
        public String channel;
        public String target;
        public double amount;
        public int status;
        public long createdAt;
    }

    public static final class Feedback {
        public int uid;
        public String content;
        public long time;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, Stroke> strokes = new LinkedHashMap<>();
    public final Map<String, Code> codes = new LinkedHashMap<>();
    /** The daily withdrawal window sent with the driver: hours start_time < hour < end_time. */
    public int withdrawalStart = -1;
    public int withdrawalEnd = 24;
    public final List<Txn> txns = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    private int nextId = 1000;
    long codeTtl = 300;

    synchronized int nextId() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String randomToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String dateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Builds a JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    // ---- users -------------------------------------------------------------------------------

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The user with this uid and token, or null (status 16). */
    public synchronized User auth(int uid, String token) {
        User u = users.get(uid);
        return u != null && !u.token.isEmpty() && u.token.equals(token) ? u : null;
    }

    public synchronized User createUser(String mobile, String password) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.password = password == null ? "" : password;
        u.nickname = mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        users.put(u.id, u);
        System.out.println("[stubserver] new driver " + u.id + " " + mobile);
        return u;
    }

    /** A new session: new token and user_sig (logging in elsewhere ends the old session). */
    public synchronized void login(User u, String deviceId) {
        u.token = randomToken();
        u.userSig = randomToken();
        if (deviceId != null) {
            u.deviceId = deviceId;
        }
    }

    /** 1 while the driver has an errand order in 1/2 or a scan stroke in service. */
    public synchronized JsonObject underway(User u) {
        for (Order o : orders.values()) {
            if (o.employee == u.id && (o.status == 1 || o.status == 2)) {
                return o("is_underway", 1, "order_id", o.id, "stroke_id", 0, "service_type", 17);
            }
        }
        for (Stroke s : strokes.values()) {
            if (s.driver == u.id && s.isStart < 3 && !s.orders.isEmpty() && s.orders.get(0).strokeStatus <= 130) {
                return o("is_underway", 1, "order_id", s.orders.get(0).orderId, "stroke_id", s.id, "service_type", 2);
            }
        }
        return o("is_underway", 0, "order_id", 0, "stroke_id", 0, "service_type", 17);
    }

    public synchronized JsonObject userJson(User u) {
        JsonObject car = o("stasus", u.stasus, "service_type", u.serviceType,
                "is_underway", underway(u).get("is_underway").getAsInt());
        // withdrawals allowed every day, within the hours below (strict bounds; all day by default)
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return o("id", u.id, "nickname", u.nickname, "mobile_phone", u.mobile, "avatar", u.avatar,
                "gender", u.gender, "grade", u.grade, "certify_errand", u.certifyErrand,
                "face_recognition", u.faceRecognition, "real_name", u.realName, "identity_card", u.identityCard,
                "balance", money(u.balance), "put_balance", money(u.putBalance),
                "ali_userid", u.aliUserid, "ali_name", u.aliName, "wx_openid", u.wxOpenid, "wx_name", u.wxName,
                "car_status", car, "withdrawal_time", o("week", week, "start_time", withdrawalStart, "end_time", withdrawalEnd),
                "order_mode", o("order_type", u.orderType, "type", u.sendOrdersType),
                "car_info", o("car_version", u.vehicle), "common_address", u.commonAddress);
    }

    public synchronized JsonObject userEntry(User u) {
        return o("token", u.token, "user_sig", u.userSig, "user", userJson(u));
    }

    // ---- verification codes ------------------------------------------------------------------

    /** Issues a 6-digit code to a phone and logs it (there is no SMS here). */
    public synchronized String issueCode(String mobile, int type) {
        Code c = new Code();
        c.mobile = mobile;
        c.type = type;
        c.code = randomDigits(6);
        c.expires = now() + codeTtl;
        codes.put(mobile, c);
        System.out.println("[stubserver] verification code for " + mobile + " (type " + type + "): " + c.code);
        return c.code;
    }

    /** 200 if the code matches the last one sent to this phone, 112 wrong, 113 expired. */
    public synchronized int checkCode(String mobile, String code) {
        Code c = codes.get(mobile);
        if (c == null || code == null || !c.code.equals(code)) {
            return 112;
        }
        return c.expires < now() ? 113 : 200;
    }

    public synchronized String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    // ---- orders ------------------------------------------------------------------------------

    public synchronized Order createOrder(JsonObject j) {
        Order o = new Order();
        o.id = nextId();
        o.createdAt = now();
        o.orderSn = "E" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + o.id;
        o.orderType = i(j, "order_type", 1);
        o.isAppointment = i(j, "is_appointment", 0);
        o.takeSendTime = l(j, "take_send_time", o.createdAt);
        o.originAddress = s(j, "origin_address", "");
        o.originAddressInfo = s(j, "origin_address_info", o.originAddress);
        o.destinationAddress = s(j, "destination_address", "");
        o.destinationAddressInfo = s(j, "destination_address_info", o.destinationAddress);
        o.originLat = d(j, "origin_lat", 0);
        o.originLon = d(j, "origin_lon", 0);
        o.destinationLat = d(j, "destination_lat", o.originLat);
        o.destinationLon = d(j, "destination_lon", o.originLon);
        o.offerDistance = i(j, "offer_distance",
                (int) Math.round(distance(o.originLat, o.originLon, o.destinationLat, o.destinationLon)));
        o.offerDuration = i(j, "offer_duration", 600 + o.offerDistance / 5);
        o.offerPrice = d(j, "offer_price", 8 + 2.0 * Math.ceil(o.offerDistance / 1000.0));
        o.thankFee = d(j, "thank_fee", 0);
        o.itemType = s(j, "item_type", "");
        o.itemValue = s(j, "item_value", "");
        o.weight = i(j, "weight", 1);
        o.remarks = s(j, "remarks", "");
        o.addresserMobile = s(j, "addresser_mobile", "");
        o.recipientsMobile = s(j, "recipients_mobile", "");
        o.cityCode = s(j, "city_code", "");
        o.adcode = s(j, "adcode", "");
        o.employer = i(j, "employer", 0);
        o.customerAvatar = s(j, "avatar", "");
        o.isVerification = i(j, "is_verification", 1);
        orders.put(o.id, o);
        System.out.println("[stubserver] new errand order " + o.id + " (" + o.orderSn + ")");
        return o;
    }

    public synchronized JsonObject orderJson(Order o, User viewer) {
        double pickup = viewer == null || (viewer.lat == 0 && viewer.lon == 0) ? 0
                : Math.round(distance(viewer.lat, viewer.lon, o.originLat, o.originLon));
        return o("id", o.id, "order_sn", o.orderSn, "order_status", o.status, "order_type", o.orderType,
                "is_appointment", o.isAppointment, "take_send_time", o.takeSendTime,
                "estimate_delivery_time", o.estimateDeliveryTime, "accept_time", o.acceptTime,
                "delivery_time", o.deliveryTime, "claim_goods_time", o.claimGoodsTime,
                "created_at", dateTime(o.createdAt),
                "origin_name", o.originAddress, "origin_address", o.originAddress,
                "origin_address_info", o.originAddressInfo,
                "destination_name", o.destinationAddress, "destination_address", o.destinationAddress,
                "destination_address_info", o.destinationAddressInfo,
                "origin_lat", o.originLat, "origin_lon", o.originLon,
                "destination_lat", o.destinationLat, "destination_lon", o.destinationLon,
                "pickup_distance", pickup, "distance", pickup,
                "offer_distance", o.offerDistance, "offer_duration", o.offerDuration,
                "offer_price", money(o.offerPrice), "excluding_price", money(o.offerPrice - o.thankFee),
                "price_details", "{\"base_price\":\"" + money(o.offerPrice) + "\",\"thank_fee\":\"" + money(o.thankFee) + "\"}",
                "thank_fee", o.thankFee, "item_type", o.itemType, "item_value", o.itemValue, "weight", o.weight,
                "remarks", o.remarks, "addresser_mobile", o.addresserMobile, "recipients_mobile", o.recipientsMobile,
                "addresser_details", o("linkman_mobile", o.addresserMobile).toString(),
                "recipients_details", o("linkman_mobile", o.recipientsMobile).toString(),
                "city_code", o.cityCode, "adcode", o.adcode, "employer", o.employer, "employee", o.employee,
                "is_verification", o.isVerification, "pay_status", o.payStatus, "avatar", o.customerAvatar,
                "who_cancel_order", o.whoCancelOrder);
    }

    /** Credits the driver with an order's income: balance, withdrawable balance and a record. */
    public synchronized void credit(User u, double amount, int type, String title) {
        u.balance += amount;
        u.putBalance += amount;
        addTxn(u.id, type, title, amount);
    }

    synchronized void addTxn(int uid, int type, String title, double amount) {
        Txn t = new Txn();
        t.id = nextId();
        t.uid = uid;
        t.type = type;
        t.title = title;
        t.amount = amount;
        t.createdAt = now();
        txns.add(t);
    }

    public synchronized Message addMessage(int uid, int type, String content, String url) {
        Message m = new Message();
        m.id = nextId();
        m.uid = uid;
        m.type = type;
        m.content = content;
        m.url = url == null ? "" : url;
        m.createdAt = now();
        messages.add(m);
        return m;
    }

    // ---- scan strokes ------------------------------------------------------------------------

    public synchronized Stroke createStroke(int driver, JsonObject j) {
        Stroke s = new Stroke();
        s.id = nextId();
        s.driver = driver;
        s.createdAt = now();
        s.orderSn = "S" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + s.id;
        s.isPooling = i(j, "is_pooling", 0);
        JsonArray list = j.has("orders") ? j.getAsJsonArray("orders") : new JsonArray();
        if (list.size() == 0) {
            list.add(j);
        }
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            StrokeOrder so = new StrokeOrder();
            so.orderId = nextId();
            so.userId = i(p, "user_id", 0);
            so.nickname = s(p, "nickname", "");
            so.mobile = s(p, "mobile", "");
            so.avatar = s(p, "avatar", "");
            so.origin = s(p, "origin", "");
            so.originLat = d(p, "origin_lat", 0);
            so.originLon = d(p, "origin_lon", 0);
            so.destination = s(p, "destination", "");
            so.destinationLat = d(p, "destination_lat", so.originLat);
            so.destinationLon = d(p, "destination_lon", so.originLon);
            so.seatNum = i(p, "seat_num", 1);
            so.thankFee = d(p, "thank_fee", 0);
            so.isService = s.orders.isEmpty() ? 1 : 0;
            s.orders.add(so);
        }
        s.origin = s.orders.get(0).origin;
        s.destination = s.orders.get(0).destination;
        strokes.put(s.id, s);
        return s;
    }

    public synchronized Stroke strokeOfOrder(int orderId) {
        for (Stroke s : strokes.values()) {
            for (StrokeOrder so : s.orders) {
                if (so.orderId == orderId) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The fare of a scan ride of this many metres. */
    static double farePrice(int metres) {
        return 10 + 2.0 * Math.max(0, metres - 3000) / 1000.0;
    }

    public synchronized JsonObject strokeJson(Stroke s) {
        return o("stroke_id", s.id, "is_start", s.isStart, "is_pooling", s.isPooling, "is_all_comment",
                s.isAllComment, "order_sn", s.orderSn, "origin", s.origin, "destination", s.destination,
                "created_at", String.valueOf(s.createdAt), "price", money(s.price));
    }

    public synchronized JsonObject strokeOrderJson(Stroke s, StrokeOrder so) {
        return o("order_id", so.orderId, "user_id", so.userId, "nickname", so.nickname, "mobile", so.mobile,
                "avatar", so.avatar, "gender", so.gender, "service_type", 2, "order_type", 6,
                "is_pooling", s.isPooling, "is_appointment", 0, "origin", so.origin,
                "origin_lat", so.originLat, "origin_lon", so.originLon, "destination", so.destination,
                "destination_lat", String.valueOf(so.destinationLat), "destination_lon", String.valueOf(so.destinationLon),
                "offer_price", so.offerPrice, "transaction_price", so.offerPrice, "thank_fee", so.thankFee,
                "offer_distance", s.distance, "offer_duration", 0, "order_status", so.orderStatus,
                "stroke_status", so.strokeStatus, "is_service", so.isService, "seat_num", so.seatNum,
                "my_comment", so.myComment, "distance", String.valueOf(s.distance),
                "price_details", o("base_price", so.offerPrice, "parking_fee", 0, "thank_fee", so.thankFee,
                        "toll_fee", 0, "luqiao_fee", 0));
    }

    // ---- JSON field helpers (numbers may come as strings and strings as numbers) ---------------

    static String s(JsonObject j, String k, String def) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject j, String k, int def) {
        return (int) Math.round(d(j, k, def));
    }

    static long l(JsonObject j, String k, long def) {
        String v = s(j, k, null);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double d(JsonObject j, String k, double def) {
        String v = s(j, k, null);
        try {
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
