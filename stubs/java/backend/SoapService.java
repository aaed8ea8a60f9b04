// Stand-in for the old version's backends (see BackendServer): the SOAP services AppVouchers,
// Tarjeta and Cms. A request is routed by the element in its Body; the header's identity must be
// the one the data file gives for the service; the answer carries responseError (codigo "0" when
// the operation was done) in the element and namespace the app's response classes read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

final class SoapService {
    private static final String APPSIVALE = "http://mx.com.selvoto.ws/exposition/servicios/appsivale";
    private static final String APP = "http://ws.example/exposition/servicios/app";
    private static final String TARJETA = "http://mx.com.selvoto.ws/exposition/servicios/tarjeta";
    private static final String CMS = "http://services.example/exposition/servicios/app/cms";
    /** Gas stations farther than this from the point asked for are left out. */
    private static final double NEAR_KM = 10;

    private final BackendState state;

    SoapService(BackendState state) {
        this.state = state;
    }

    String answer(String xml, String service) {
        Element envelope = parse(xml);
        Element request = first(child(envelope, "Body"));
        String operation = local(request.getTagName());
        Element identity = child(child(envelope, "Header"), "identificacion");
        JsonObject expected = state.data.getAsJsonObject("credentials").getAsJsonObject(service);
        boolean allowed = identity != null
                && expected.get("usuario").getAsString().equals(text(identity, "usuario"))
                && expected.get("password").getAsString().equals(text(identity, "password"))
                && expected.get("solicitante").getAsString().equals(text(identity, "solicitante"));
        switch (operation) {
            case "loginRequest":
                return allowed ? login(request) : refused("loginResponse", APPSIVALE);
            case "solicitarAutentificacionRequest":
                return allowed ? solicitarAutentificacion(request) : refused("solicitarAutentificacionResponse", APPSIVALE);
            case "registrarUsuarioRequest":
                return allowed ? registrarUsuario(request) : refused("registrarUsuarioResponse", APPSIVALE);
            case "validarTarjetaRequest":
                return allowed ? validarTarjeta(request) : refused("validarTarjetaResponse", APPSIVALE);
            case "agregarTarjetasRequest":
                return allowed ? agregarTarjetas(request) : refused("agregarTarjetasResponse", APP);
            case "consultarMovimientosRequest":
                return allowed ? consultarMovimientos(request) : refused("consultarMovimientosResponse", APP);
            case "editarTarjetaRequest":
                return allowed ? editarTarjeta(request) : refused("editarTarjetaResponse", APPSIVALE);
            case "eliminarTarjetaRequest":
                return allowed ? eliminarTarjeta(request) : refused("eliminarTarjetaResponse", APPSIVALE);
            case "editarUsuarioRequest":
                return allowed ? editarUsuario(request) : refused("editarUsuarioResponse", APPSIVALE);
            case "editarAutentificacionRequest":
                return allowed ? editarAutentificacion(request) : refused("editarAutentificacionResponse", APPSIVALE);
            case "aplicarEstadoRequest":
                return allowed ? aplicarEstado(request) : refused("aplicarEstadoResponse", TARJETA);
            case "catalgoGirosRequest":
                return allowed ? catalogoGiros(request) : refused("catalgoGirosResponse", CMS);
            case "gasolinerasRequest":
                return allowed ? gasolineras(request) : refused("gasolinerasResponse", CMS);
            case "notificacionesRequest":
                return allowed ? notificaciones(request) : refused("notificacionesResponse", CMS);
            default:
                throw new IllegalArgumentException("Operación desconocida: " + operation);
        }
    }

    private String login(Element request) {
        JsonObject user = state.userByMail(text(request, "correo"));
        if (user == null || !user.get("autentificacion").getAsString().equals(text(request, "autentificacion"))) {
            return error("loginResponse", APPSIVALE, "1", "Usuario o contraseña incorrectos");
        }
        StringBuilder extra = new StringBuilder("<tarjetas>");
        for (JsonElement entry : user.getAsJsonArray("tarjetas")) {
            extra.append(cardXml(entry.getAsJsonObject()));
        }
        extra.append("</tarjetas><usuario>");
        for (String field : new String[]{"identificador", "correo", "autentificacion", "autentificacionEstatus",
                "nombre", "apellidoPaterno", "apellidoMaterno", "genero", "fechaNacimiento", "entidadFederativa",
                "recibirInformacion", "recibirPromociones", "telefono", "sistemaOperativo", "activado"}) {
            extra.append(tag(field, BackendState.text(user, field)));
        }
        extra.append("<servicios>");
        for (JsonElement servicio : user.getAsJsonArray("servicios")) {
            JsonObject s = servicio.getAsJsonObject();
            extra.append("<servicio>").append(tag("id", BackendState.text(s, "id")))
                    .append(tag("value", BackendState.text(s, "value"))).append("</servicio>");
        }
        extra.append("</servicios></usuario>");
        return ok("loginResponse", APPSIVALE, extra.toString());
    }

    private String cardXml(JsonObject entry) {
        JsonObject card = state.card(entry.get("tarjeta").getAsString());
        return "<tarjeta>" + tag("tarjeta", BackendState.text(entry, "tarjeta")) + tag("alias", BackendState.text(entry, "alias"))
                + tag("producto", BackendState.text(card, "producto")) + tag("tipo", BackendState.text(card, "tipo"))
                + tag("titularAsociada", BackendState.text(card, "titularAsociada"))
                + tag("estatus", BackendState.text(card, "estatus"))
                + tag("estatusOnOff", BackendState.text(card, "estatusOnOff")) + "</tarjeta>";
    }

    /** Password recovery: the user's password is mailed, kept as a message in "outbox". */
    private String solicitarAutentificacion(Element request) {
        JsonObject user = state.userByMail(text(request, "correo"));
        if (user == null) {
            return error("solicitarAutentificacionResponse", APPSIVALE, "1", "El correo no está registrado");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("correo", user.get("correo").getAsString());
        mail.addProperty("asunto", "Recuperación de contraseña");
        state.list("outbox").add(mail);
        return ok("solicitarAutentificacionResponse", APPSIVALE, "");
    }

    private String registrarUsuario(Element request) {
        String correo = text(request, "correo");
        if (correo == null || correo.isEmpty() || state.userByMail(correo) != null) {
            return error("registrarUsuarioResponse", APPSIVALE, "1", "El correo ya está registrado");
        }
        JsonObject user = new JsonObject();
        String id = state.nextId("users", "identificador");
        user.addProperty("identificador", id);
        for (String field : new String[]{"correo", "autentificacion", "nombre", "apellidoPaterno", "apellidoMaterno",
                "genero", "fechaNacimiento", "entidadFederativa", "recibirInformacion", "recibirPromociones",
                "telefono", "sistemaOperativo"}) {
            user.addProperty(field, text(request, field));
        }
        user.addProperty("activado", "S");
        user.add("servicios", new JsonArray());
        user.add("tarjetas", new JsonArray());
        state.list("users").add(user);
        return ok("registrarUsuarioResponse", APPSIVALE, tag("identificador", id));
    }

    private String validarTarjeta(Element request) {
        JsonObject card = state.card(text(request, "tarjeta"));
        if (card == null) {
            return error("validarTarjetaResponse", APPSIVALE, "1", "La tarjeta no es válida");
        }
        return ok("validarTarjetaResponse", APPSIVALE,
                tag("producto", BackendState.text(card, "producto")) + tag("tipo", BackendState.text(card, "tipo")));
    }

    private String agregarTarjetas(Element request) {
        JsonObject user = state.user(text(request, "identificador"));
        if (user == null) {
            return error("agregarTarjetasResponse", APP, "1", "El usuario no existe");
        }
        List<Element> cards = children(child(request, "tarjetas"), "tarjeta");
        for (Element card : cards) {
            if (state.card(text(card, "tarjeta")) == null) {
                return error("agregarTarjetasResponse", APP, "1", "La tarjeta " + text(card, "tarjeta") + " no es válida");
            }
        }
        for (Element card : cards) {
            JsonObject entry = state.userCard(user, text(card, "tarjeta"));
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("tarjeta", text(card, "tarjeta"));
                user.getAsJsonArray("tarjetas").add(entry);
            }
            entry.addProperty("alias", text(card, "alias"));
        }
        return ok("agregarTarjetasResponse", APP, tag("tarjetas", String.valueOf(user.getAsJsonArray("tarjetas").size()))
                + tag("tarjeta", String.valueOf(cards.size())));
    }

    private String consultarMovimientos(Element request) {
        JsonObject user = state.user(text(request, "identificador"));
        String number = text(request, "tarjeta");
        if (user == null || state.userCard(user, number) == null) {
            return error("consultarMovimientosResponse", APP, "1", "La tarjeta no está registrada");
        }
        JsonObject card = state.card(number);
        StringBuilder extra = new StringBuilder(tag("saldo", BackendState.text(card, "saldo")) + "<transacciones>");
        for (JsonElement movement : card.getAsJsonArray("movimientos")) {
            JsonObject m = movement.getAsJsonObject();
            extra.append("<transaccion>");
            for (String field : m.keySet()) {
                extra.append(tag(field, BackendState.text(m, field)));
            }
            extra.append(tag("numberCard", number)).append("</transaccion>");
        }
        return ok("consultarMovimientosResponse", APP, extra.append("</transacciones>").toString());
    }

    private String editarTarjeta(Element request) {
        JsonObject user = state.user(text(request, "identificador"));
        JsonObject entry = user == null ? null : state.userCard(user, text(request, "tarjeta"));
        if (entry == null) {
            return error("editarTarjetaResponse", APPSIVALE, "1", "La tarjeta no está registrada");
        }
        entry.addProperty("alias", text(request, "alias"));
        return ok("editarTarjetaResponse", APPSIVALE, "");
    }

    private String eliminarTarjeta(Element request) {
        JsonObject user = state.user(text(request, "identificador"));
        JsonObject entry = user == null ? null : state.userCard(user, text(request, "tarjeta"));
        if (entry == null) {
            return error("eliminarTarjetaResponse", APPSIVALE, "1", "La tarjeta no está registrada");
        }
        user.getAsJsonArray("tarjetas").remove(entry);
        return ok("eliminarTarjetaResponse", APPSIVALE, "");
    }

    /** Changes the mail, the password and the state given; the current password must match. */
    private String editarUsuario(Element request) {
        JsonObject user = state.user(text(request, "identificador"));
        if (user == null || !user.get("autentificacion").getAsString().equals(text(request, "autentificacion"))) {
            return error("editarUsuarioResponse", APPSIVALE, "1", "La contraseña actual es incorrecta");
        }
        String correo = text(request, "correo");
        if (correo != null && !correo.isEmpty()) {
            JsonObject other = state.userByMail(correo);
            if (other != null && other != user) {
                return error("editarUsuarioResponse", APPSIVALE, "2", "El correo ya está registrado");
            }
            user.addProperty("correo", correo);
        }
        String nueva = text(request, "autentificacionNueva");
        if (nueva != null && !nueva.isEmpty()) {
            user.addProperty("autentificacion", nueva);
        }
        String entidad = text(request, "entidadFederativa");
        if (entidad != null && !entidad.isEmpty()) {
            user.addProperty("entidadFederativa", entidad);
        }
        return ok("editarUsuarioResponse", APPSIVALE, "");
    }

    private String editarAutentificacion(Element request) {
        JsonObject user = state.user(text(request, "identificador"));
        String autentificacion = text(request, "autentificacion");
        if (user == null || autentificacion == null || autentificacion.isEmpty()) {
            return error("editarAutentificacionResponse", APPSIVALE, "1", "El usuario no existe");
        }
        user.addProperty("autentificacion", autentificacion);
        user.addProperty("autentificacionEstatus", "A");
        return ok("editarAutentificacionResponse", APPSIVALE, "");
    }

    /** Turns a card on ("P") or off ("A"). */
    private String aplicarEstado(Element request) {
        JsonObject card = state.card(text(request, "tarjeta"));
        String estado = text(request, "estado");
        if (card == null || !("P".equals(estado) || "A".equals(estado))) {
            return error("aplicarEstadoResponse", TARJETA, "1", "No fue posible cambiar el estado de la tarjeta");
        }
        card.addProperty("estatusOnOff", estado);
        return ok("aplicarEstadoResponse", TARJETA, "");
    }

    /** The business types where a card of the product is taken; a card's BIN stands for its product. */
    private String catalogoGiros(Element request) {
        String producto = productOfBin(text(request, "producto"));
        StringBuilder extra = new StringBuilder("<giros>");
        for (JsonElement element : state.list("giros")) {
            JsonObject giro = element.getAsJsonObject();
            if (giro.get("producto").getAsString().equals(producto)) {
                extra.append("<giro>").append(tag("idGiro", BackendState.text(giro, "idGiro")))
                        .append(tag("giro", BackendState.text(giro, "giro"))).append("</giro>");
            }
        }
        return ok("catalgoGirosResponse", CMS, extra.append("</giros>").toString());
    }

    /** The product of the cards whose number begins with the BIN, or the value itself. */
    private String productOfBin(String producto) {
        for (JsonElement element : state.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (producto != null && !producto.isEmpty() && card.get("tarjeta").getAsString().startsWith(producto)) {
                return BackendState.text(card, "producto");
            }
        }
        return producto;
    }

    /** The gas stations within NEAR_KM of the point, nearest first. */
    private String gasolineras(Element request) {
        double lat = Double.parseDouble(text(request, "latitud"));
        double lon = Double.parseDouble(text(request, "longitud"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : state.list("gasolineras")) {
            JsonObject station = element.getAsJsonObject();
            if (km(lat, lon, station) <= NEAR_KM) {
                near.add(station);
            }
        }
        near.sort((a, b) -> Double.compare(km(lat, lon, a), km(lat, lon, b)));
        StringBuilder extra = new StringBuilder("<Gasolineras>");
        for (JsonObject station : near) {
            extra.append("<gasolinera>");
            for (String field : new String[]{"id", "direccion", "latitud", "longitud"}) {
                extra.append(tag(field, BackendState.text(station, field)));
            }
            extra.append("</gasolinera>");
        }
        return ok("gasolinerasResponse", CMS, extra.append("</Gasolineras>").toString());
    }

    private static double km(double lat, double lon, JsonObject station) {
        return BackendState.metres(lat, lon, station.get("latitud").getAsDouble(), station.get("longitud").getAsDouble()) / 1000;
    }

    /** The notifications sent to every user (no "idUsuario") and those sent to this one. */
    private String notificaciones(Element request) {
        String id = text(request, "idUsuario");
        StringBuilder extra = new StringBuilder("<notificaciones>");
        for (JsonElement element : state.list("notificaciones")) {
            JsonObject n = element.getAsJsonObject();
            String to = BackendState.text(n, "idUsuario");
            if (to == null || to.equals(id)) {
                extra.append("<notificacion>");
                for (String field : new String[]{"identificador", "nombre", "tipo", "descripcion", "dateBegin", "dateEnd", "fileImg"}) {
                    extra.append(tag(field, BackendState.text(n, field)));
                }
                extra.append("</notificacion>");
            }
        }
        return ok("notificacionesResponse", CMS, extra.append("</notificaciones>").toString());
    }

    private static String refused(String response, String namespace) {
        return error(response, namespace, "99", "Credenciales de servicio inválidas");
    }

    private static String ok(String response, String namespace, String extra) {
        return envelope(response, namespace, "0", "Operación exitosa", extra);
    }

    private static String error(String response, String namespace, String codigo, String mensaje) {
        return envelope(response, namespace, codigo, mensaje, "");
    }

    private static String envelope(String response, String namespace, String codigo, String mensaje, String extra) {
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<ns2:" + response + " xmlns:ns2=\"" + namespace + "\">"
                + "<responseError>" + tag("codigo", codigo) + tag("mensaje", mensaje) + "</responseError>"
                + "<responseTicket>" + tag("ticket", UUID.randomUUID().toString()) + tag("inicio", now)
                + tag("termino", now) + "</responseTicket>"
                + extra + "</ns2:" + response + "></S:Body></S:Envelope>";
    }

    private static String tag(String name, String value) {
        if (value == null) {
            return "";
        }
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + name + ">";
    }

    private static Element parse(String xml) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return document.getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("XML inválido", e);
        }
    }

    private static String local(String name) {
        return name.substring(name.indexOf(':') + 1);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        if (parent != null) {
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && (name == null || local(((Element) node).getTagName()).equals(name))) {
                    found.add((Element) node);
                }
            }
        }
        return found;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static Element first(Element parent) {
        List<Element> found = children(parent, null);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("El cuerpo está vacío");
        }
        return found.get(0);
    }

    private static String text(Element parent, String name) {
        Element element = child(parent, name);
        return element == null ? null : element.getTextContent();
    }
}
