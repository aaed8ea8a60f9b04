// Stand-in for the old version's backends (see BackendServer): the in-memory state, seeded from
// the data file, and the look-ups the services share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class BackendState {
    /** The services whose SOAP header carries each identity of the data file's "credentials". */
    static final String VOUCHERS = "vouchers";
    static final String CMS = "cms";

    final JsonObject data;
    /** The server's own base URL, before the paths of the images it names. */
    String base = "";

    private BackendState(JsonObject data) {
        this.data = data;
    }

    static BackendState load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new BackendState(JsonParser.parseString(text).getAsJsonObject());
    }

    JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of the list whose field has the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement element : list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (value != null && value.equalsIgnoreCase(text(object, field))) {
                return object;
            }
        }
        return null;
    }

    JsonObject user(String identificador) {
        return find("users", "identificador", identificador);
    }

    JsonObject userByMail(String correo) {
        return find("users", "correo", correo);
    }

    /** A card of the issuer's catalogue, or null when the number is not a card. */
    JsonObject card(String number) {
        return find("cards", "tarjeta", number);
    }

    /** The user's entry for a card number (with its alias), or null. */
    JsonObject userCard(JsonObject user, String number) {
        for (JsonElement element : user.getAsJsonArray("tarjetas")) {
            if (element.getAsJsonObject().get("tarjeta").getAsString().equals(number)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    String nextId(String list, String field) {
        long max = 0;
        for (JsonElement element : list(list)) {
            max = Math.max(max, Long.parseLong(text(element.getAsJsonObject(), field)));
        }
        return String.valueOf(max + 1);
    }

    /** The great-circle distance in metres between two points. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
