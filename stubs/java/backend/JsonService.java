// Stand-in for the old version's backends (see BackendServer): the JSON services. Under /yopter/
// the offers platform (a login gives the token that later calls carry as "bearer <token>"),
// under /g2g/ the rewards catalogue (products and afluenta need the data file's API key), and
// under /geo/ the geo-IP lookup of the address the request comes from.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class JsonService {
    private static final Pattern NOTIFICATION = Pattern.compile("customer/notification/(\\d+)/(arrived|readed)");
    private static final Pattern CUSTOMER = Pattern.compile("customer/(\\d+)");
    private static final Pattern OFFER = Pattern.compile("customer/v1/offer/(\\d+)/(viewed|rating|store|take|report)");
    private final BackendState state;
    private final Gson gson = new Gson();

    JsonService(BackendState state) {
        this.state = state;
    }

    BackendServer.Reply answer(String method, String path, String query, String authorization, String body, String remote) {
        if (path.startsWith("/geo/")) {
            return geo(remote);
        } else if (path.startsWith("/g2g/")) {
            return g2g(path.substring("/g2g/".length()), query, authorization);
        } else if (path.startsWith("/yopter/")) {
            return yopter(method, path.substring("/yopter/".length()), authorization, body);
        }
        return status(404);
    }

    private BackendServer.Reply geo(String remote) {
        JsonObject table = state.data.getAsJsonObject("geoip");
        JsonElement found = table.get(remote);
        return found == null ? status(404) : json(found);
    }

    private BackendServer.Reply g2g(String path, String query, String authorization) {
        JsonObject g2g = state.data.getAsJsonObject("g2g");
        switch (path) {
            case "promociones":
            case "asistencias":
                return page(g2g.getAsJsonArray(path));
            case "appsivale/popup":
                return page(g2g.getAsJsonArray("popup"));
            case "productos/":
            case "afluenta/":
                if (!g2g.get("apiKey").getAsString().equals(authorization)) {
                    return status(401);
                }
                if (path.equals("productos/")) {
                    return page(g2g.getAsJsonArray("productos"));
                }
                String email = param(query, "email");
                JsonArray matching = new JsonArray();
                for (JsonElement element : g2g.getAsJsonArray("afluenta")) {
                    if (element.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                        matching.add(element);
                    }
                }
                return page(matching);
            default:
                return status(404);
        }
    }

    /** A list in the catalogue's page form: {meta, objects}. */
    private BackendServer.Reply page(JsonArray objects) {
        JsonObject meta = new JsonObject();
        meta.addProperty("limit", 20);
        meta.addProperty("offset", 0);
        meta.addProperty("total_count", objects.size());
        JsonObject page = new JsonObject();
        page.add("meta", meta);
        page.add("objects", objects);
        return json(page);
    }

    private BackendServer.Reply yopter(String method, String path, String authorization, String body) {
        if (path.equals("auth/login")) {
            return login(JsonParser.parseString(body).getAsJsonObject());
        }
        JsonObject customer = customer(authorization);
        if (customer == null) {
            return status(401);
        }
        Matcher notification = NOTIFICATION.matcher(path);
        Matcher offer = OFFER.matcher(path);
        Matcher update = CUSTOMER.matcher(path);
        if (update.matches() && method.equals("PUT")) {
            return updateCustomer(customer, update.group(1), JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("customer/v2/wakeup") && method.equals("PUT")) {
            return wakeup(customer, JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("pois/whereami") && method.equals("POST")) {
            return whereAmI(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("geofences/centroid") && method.equals("POST")) {
            return geofences(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("customer/v1/heartbeat") && method.equals("PUT")) {
            return heartbeat(customer, JsonParser.parseString(body).getAsJsonArray());
        } else if (path.equals("customer/v2/offer/show") && method.equals("PUT")) {
            for (JsonElement show : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject record = show.getAsJsonObject().deepCopy();
                record.add("idCustomer", customer.get("idCustomer"));
                state.list("offerShows").add(record);
            }
            return status(200);
        } else if (path.equals("customer/v2/offer") && method.equals("POST")) {
            return offers(customer, JsonParser.parseString(body).getAsJsonObject());
        } else if (notification.matches() && method.equals("PUT")) {
            JsonObject push = state.find("pushNotifications", "idPushNotification", notification.group(1));
            if (push == null || !push.get("idCustomer").equals(customer.get("idCustomer"))) {
                return status(404);
            }
            push.addProperty("status", notification.group(2));
            return status(200);
        } else if (offer.matches()) {
            JsonObject found = state.find("offers", "idOffer", offer.group(1));
            if (found == null) {
                return status(404);
            }
            return offer(customer, found, offer.group(2), JsonParser.parseString(body).getAsJsonObject());
        }
        return status(404);
    }

    private BackendServer.Reply login(JsonObject request) {
        JsonObject user = state.userByMail(BackendState.text(request, "email"));
        String password = BackendState.text(request, "password");
        if (user == null || password == null || !sha256(password).equals(user.get("autentificacion").getAsString())) {
            return status(401);
        }
        JsonObject customer = state.find("customers", "email", user.get("correo").getAsString());
        String token = UUID.randomUUID().toString();
        JsonObject issued = new JsonObject();
        issued.addProperty("token", token);
        issued.add("idCustomer", customer.get("idCustomer"));
        state.list("tokens").add(issued);
        JsonObject answer = new JsonObject();
        answer.addProperty("registrationKey", customer.get("idCustomer").getAsString());
        answer.addProperty("token", token);
        answer.add("customer", customer.deepCopy());
        answer.addProperty("status", "1");
        return json(answer);
    }

    /** The customer to whom the header's token was issued ("bearer <token>"; each stays valid), or null. */
    private JsonObject customer(String authorization) {
        if (authorization == null || !authorization.toLowerCase().startsWith("bearer ")) {
            return null;
        }
        JsonObject issued = state.find("tokens", "token", authorization.substring("bearer ".length()));
        return issued == null ? null : state.find("customers", "idCustomer", issued.get("idCustomer").getAsString());
    }

    /** The login's update of the customer's birthday, gender and state; a customer changes only itself. */
    private BackendServer.Reply updateCustomer(JsonObject customer, String idCustomer, JsonObject request) {
        if (!customer.get("idCustomer").getAsString().equals(idCustomer)) {
            return status(403);
        }
        customer.add("birthday", request.get("birthday"));
        customer.add("gender", request.get("gender"));
        JsonObject entidad = new JsonObject();
        entidad.add("idState", request.get("idState"));
        customer.add("state", entidad);
        return json(customer);
    }

    private BackendServer.Reply wakeup(JsonObject customer, JsonObject request) {
        customer.add("device", request);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", customer.get("active").getAsBoolean() ? 1 : 0);
        answer.addProperty("token", "");
        JsonObject app = state.data.getAsJsonObject("app");
        answer.add("androidVersion", app.get("androidVersion"));
        answer.add("iOSVersion", app.get("iOSVersion"));
        return json(answer);
    }

    /** The points of interest whose radius (metres) holds the device's position. */
    private BackendServer.Reply whereAmI(JsonObject request) {
        double lat = request.get("latitude").getAsDouble();
        double lon = request.get("longitude").getAsDouble();
        JsonArray inside = new JsonArray();
        for (JsonElement element : state.list("pois")) {
            JsonObject poi = element.getAsJsonObject();
            if (metres(lat, lon, poi) <= poi.get("radius").getAsDouble()) {
                JsonObject answer = poi.deepCopy();
                answer.remove("latitude");
                answer.remove("longitude");
                answer.remove("radius");
                inside.add(answer);
            }
        }
        return json(inside);
    }

    /** The points of interest within the radius (metres) of the centre, as geofences. */
    private BackendServer.Reply geofences(JsonObject request) {
        JsonObject centre = request.getAsJsonObject("location");
        double lat = centre.get("latitude").getAsDouble();
        double lon = centre.get("longitude").getAsDouble();
        JsonArray near = new JsonArray();
        for (JsonElement element : state.list("pois")) {
            JsonObject poi = element.getAsJsonObject();
            if (metres(lat, lon, poi) <= request.get("radio").getAsDouble()) {
                JsonObject geofence = new JsonObject();
                geofence.add("name", poi.get("name"));
                geofence.add("radio", poi.get("radius"));
                JsonObject location = new JsonObject();
                location.add("latitude", poi.get("latitude"));
                location.add("longitude", poi.get("longitude"));
                geofence.add("location", location);
                near.add(geofence);
            }
        }
        return json(near);
    }

    /** Records the heartbeats; the badge is the count of the customer's pushes not yet read. */
    private BackendServer.Reply heartbeat(JsonObject customer, JsonArray beats) {
        for (JsonElement beat : beats) {
            JsonObject record = beat.getAsJsonObject().deepCopy();
            record.add("idCustomer", customer.get("idCustomer"));
            state.list("heartbeats").add(record);
        }
        int badge = 0;
        for (JsonElement element : state.list("pushNotifications")) {
            JsonObject push = element.getAsJsonObject();
            if (push.get("idCustomer").equals(customer.get("idCustomer")) && !"readed".equals(BackendState.text(push, "status"))) {
                badge++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("badge", badge);
        return json(answer);
    }

    private BackendServer.Reply offer(JsonObject customer, JsonObject offer, String action, JsonObject request) {
        switch (action) {
            case "viewed":
                offer.addProperty("viewed", offer.get("viewed").getAsInt() + 1);
                return status(200);
            case "rating":
                int score = request.get("score").getAsInt();
                if (score < 1 || score > 5) {
                    return status(400);
                }
                JsonObject ratings = offer.has("ratings") ? offer.getAsJsonObject("ratings") : new JsonObject();
                ratings.addProperty(customer.get("idCustomer").getAsString(), score);
                offer.add("ratings", ratings);
                return status(200);
            case "take":
                return take(customer, offer, request);
            case "report":
                if (state.find("reportReasons", "idReportReason", BackendState.text(request, "idReportReason")) == null) {
                    return status(400);
                }
                JsonObject report = request.deepCopy();
                report.add("idOffer", offer.get("idOffer"));
                report.add("idCustomer", customer.get("idCustomer"));
                state.list("offerReports").add(report);
                return status(200);
            default:
                return json(stores(offer, request.get("latitude").getAsDouble(), request.get("longitude").getAsDouble()));
        }
    }

    /** The offer's stores, nearest first, each with its distance in km. */
    private JsonArray stores(JsonObject offer, double lat, double lon) {
        JsonArray stores = new JsonArray();
        for (JsonElement id : offer.getAsJsonArray("stores")) {
            JsonObject store = state.find("stores", "idStore", id.getAsString()).deepCopy();
            store.addProperty("distance", Math.round(metres(lat, lon, store)) / 1000.0);
            stores.add(store);
        }
        java.util.List<JsonElement> sorted = stores.asList();
        sorted.sort((a, b) -> Double.compare(a.getAsJsonObject().get("distance").getAsDouble(),
                b.getAsJsonObject().get("distance").getAsDouble()));
        return stores;
    }

    /**
     * A customer takes an offer once: the first take records a new code of the offer's take-code
     * type (text, barcode or QR), later takes give the same code again.
     */
    private BackendServer.Reply take(JsonObject customer, JsonObject offer, JsonObject request) {
        JsonArray takes = offer.has("takes") ? offer.getAsJsonArray("takes") : new JsonArray();
        JsonObject taken = null;
        for (JsonElement element : takes) {
            if (element.getAsJsonObject().get("idCustomer").equals(customer.get("idCustomer"))) {
                taken = element.getAsJsonObject();
            }
        }
        if (taken == null) {
            taken = request.deepCopy();
            taken.add("idCustomer", customer.get("idCustomer"));
            taken.addProperty("takeCode", String.format("%s%04d", offer.get("codePrefix").getAsString(), takes.size() + 1));
            takes.add(taken);
            offer.add("takes", takes);
        }
        JsonObject answer = new JsonObject();
        answer.add("takeCode", taken.get("takeCode"));
        answer.add("takeCodeType", state.find("takeCodeTypes", "idTakeCodeType", offer.get("takeCodeType").getAsString()));
        return json(answer);
    }

    /** The offers named in the search (all when it names none), as the customer sees them. */
    private BackendServer.Reply offers(JsonObject customer, JsonObject request) {
        JsonObject search = request.has("search") ? request.getAsJsonObject("search") : new JsonObject();
        JsonObject context = request.has("context") ? request.getAsJsonObject("context") : new JsonObject();
        JsonObject location = context.has("location") ? context.getAsJsonObject("location") : new JsonObject();
        double lat = location.has("latitude") ? location.get("latitude").getAsDouble() : 0;
        double lon = location.has("longitude") ? location.get("longitude").getAsDouble() : 0;
        JsonArray answer = new JsonArray();
        for (JsonElement element : state.list("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (!search.has("offers") || search.getAsJsonArray("offers").contains(offer.get("idOffer"))) {
                answer.add(shown(customer, offer, lat, lon));
            }
        }
        return json(answer);
    }

    /**
     * An offer as the list gives it: its commerce with the three nearest stores, its images and
     * logo on this server, the average rating and the customer's own.
     */
    private JsonObject shown(JsonObject customer, JsonObject offer, double lat, double lon) {
        JsonObject shown = offer.deepCopy();
        for (String internal : new String[] {"stores", "ratings", "takes", "takeCodeType", "codePrefix"}) {
            shown.remove(internal);
        }
        JsonArray nearest = new JsonArray();
        for (JsonElement store : stores(offer, lat, lon)) {
            if (nearest.size() < 3) {
                nearest.add(store);
            }
        }
        JsonObject commerce = shown.getAsJsonObject("commerce");
        commerce.add("stores", nearest);
        commerce.addProperty("s3LogoURL", state.base + commerce.get("s3LogoURL").getAsString());
        for (JsonElement image : shown.getAsJsonArray("images")) {
            image.getAsJsonObject().addProperty("s3URL", state.base + image.getAsJsonObject().get("s3URL").getAsString());
        }
        if (offer.has("ratings")) {
            JsonObject ratings = offer.getAsJsonObject("ratings");
            double sum = 0;
            for (String id : ratings.keySet()) {
                sum += ratings.get(id).getAsInt();
            }
            shown.add("rating", rating(sum / ratings.size(), ratings.size()));
            JsonElement own = ratings.get(customer.get("idCustomer").getAsString());
            if (own != null) {
                shown.add("userRating", rating(own.getAsInt(), 1));
            }
        }
        return shown;
    }

    private static JsonObject rating(double rating, int count) {
        JsonObject answer = new JsonObject();
        answer.addProperty("rating", rating);
        answer.addProperty("count", count);
        return answer;
    }

    private static double metres(double lat, double lon, JsonObject place) {
        return BackendState.metres(lat, lon, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return java.net.URLDecoder.decode(parts[1], java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private BackendServer.Reply json(JsonElement element) {
        return new BackendServer.Reply(200, "application/json", gson.toJson(element));
    }

    private static BackendServer.Reply status(int code) {
        return new BackendServer.Reply(code, "application/json", "");
    }
}
