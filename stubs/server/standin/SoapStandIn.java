package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A stand-in for the company's SOAP server ("webcallv3/soap_nu.php"), which can't be had here.
 * It speaks the SOAP 1.1 dialect the app's callers use (see shared/JOBS.md) and answers the 14
 * methods from its own in-memory state: three offices with groups, services, desks and opening
 * hours, bookings made through it, and a queue of tickets per monitored service. Nothing is
 * canned: every answer is computed from that state, the server's clock and what was sent.
 * Only the JDK is used (HttpServer, DOM, ImageIO); a GET for a ".png" path serves a small image.
 */
public final class SoapStandIn {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String PATH = "/webcallv3/soap_nu.php";
    private static final String LOGO = "/img/logo.png";
    private static final int SLOT_MINUTES = 30;
    /** Minutes one desk needs to serve one ticket. */
    private static final int SERVE_MINUTES = 5;
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter CZ_DATE = DateTimeFormatter.ofPattern("d.M.yyyy");
    private static final String[] CZ_DAYS =
            {"Pondělí", "Úterý", "Středa", "Čtvrtek", "Pátek", "Sobota", "Neděle"};

    private record Office(long id, String name, String address, String tel, String mobil,
                          String email, String www, String note, boolean monitoring, String outage,
                          boolean movable, boolean sms, boolean phoneRequired,
                          Set<DayOfWeek> days, LocalTime firstSlot, LocalTime lastSlot) {
        List<LocalTime> slots() {
            List<LocalTime> out = new ArrayList<>();
            for (LocalTime t = firstSlot; !t.isAfter(lastSlot); t = t.plusMinutes(SLOT_MINUTES)) {
                out.add(t);
            }
            return out;
        }
    }

    private record Group(long id, Office office, String name, long parent) { }

    private record Service(long id, Office office, String name, long parent, int desks,
                           boolean monitored, boolean lookup, List<Ticket> queue) { }

    private record Ticket(String number, LocalDateTime enqueued) { }

    private record Booking(Service service, LocalDate day, LocalTime time, int desk, String pin,
                           String name, String email, String phone) { }

    /** A SOAP fault: message (Czech, shown to the user) and a short code. */
    @SuppressWarnings("serial")
    private static final class Fault extends RuntimeException {
        final int code;

        Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<Long, Office> offices = new LinkedHashMap<>();
    private final List<Group> groups = new ArrayList<>();
    private final Map<Long, Service> services = new LinkedHashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final byte[] png;

    private SoapStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        png = solidPng(40, 20, 0x1F6FB2);
        seed(LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS));
    }

    /** Binds 127.0.0.1 on a free port and starts a stand-in with fresh state. */
    public static SoapStandIn start() throws IOException {
        SoapStandIn s = new SoapStandIn();
        s.server.start();
        return s;
    }

    /** The SOAP endpoint; the server accepts POSTs on any path and ignores the query string. */
    public String url() {
        return base() + PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The HH:mm:ss enqueued time of a ticket, as mon_posun_fronta expects it in cas_volani. */
    public synchronized String enqueuedTime(long serviceId, String number) {
        Service s = services.get(serviceId);
        Ticket t = s == null ? null : find(s.queue, number);
        if (t == null) {
            throw new IllegalArgumentException("no ticket " + number + " in service " + serviceId);
        }
        return HMS.format(t.enqueued);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- seed data

    private void seed(LocalDateTime now) {
        Set<DayOfWeek> workDays = EnumSet.range(DayOfWeek.MONDAY, DayOfWeek.FRIDAY);
        Office praha = office(new Office(1, "Praha – Centrum", "Vodičkova 12, 110 00 Praha 1",
                "+420 221 000 111", "+420 601 000 111", "praha@example.cz", "www.example.cz",
                "Bezbariérový vstup z Vodičkovy ulice.", true, null, true, true, false,
                workDays, LocalTime.of(8, 0), LocalTime.of(11, 30)));
        Office usti = office(new Office(2, "Ústí nad Labem", "Mírové náměstí 3, 400 01 Ústí nad Labem",
                "+420 475 000 222", "+420 602 000 222", "usti@example.cz", "www.example.cz/usti",
                "Parkování ve dvoře budovy.", true, "Monitoring je dočasně mimo provoz", false,
                false, true, EnumSet.range(DayOfWeek.MONDAY, DayOfWeek.THURSDAY),
                LocalTime.of(13, 0), LocalTime.of(15, 30)));
        Office brno = office(new Office(3, "Brno – Královo Pole", "Palackého třída 50, 612 00 Brno",
                "+420 541 000 333", "", "brno@example.cz", "www.example.cz/brno", "", false, null,
                false, false, false, workDays, LocalTime.of(9, 0), LocalTime.of(10, 30)));

        groups.add(new Group(10, praha, "Doklady", 0));
        groups.add(new Group(11, praha, "Doprava", 0));
        groups.add(new Group(12, praha, "Registr vozidel", 11));
        groups.add(new Group(20, usti, "Sociální věci", 0));
        groups.add(new Group(30, brno, "Pokladna", 0));

        service(now, praha, 101, "Občanský průkaz", 10, 2, true, true, 6);
        service(now, praha, 102, "Cestovní pas", 10, 1, false, false, 0);
        service(now, praha, 103, "Řidičský průkaz", 11, 2, true, true, 3);
        service(now, praha, 104, "Přihlášení vozidla", 12, 1, true, false, 2);
        service(now, praha, 105, "Podatelna a informace", 0, 3, false, false, 0);
        service(now, usti, 201, "Příspěvek na bydlení", 20, 2, true, true, 2);
        service(now, usti, 202, "Ověřování podpisů", 0, 1, false, false, 0);
        service(now, brno, 301, "Platby a poplatky", 30, 1, false, false, 0);
        service(now, brno, 302, "Vyzvednutí zásilky", 0, 1, false, false, 0);
    }

    private Office office(Office o) {
        offices.put(o.id, o);
        return o;
    }

    /** Tickets are numbered (id % 100) * 10 + k and were taken 3 minutes apart before now. */
    private void service(LocalDateTime now, Office o, long id, String name, long parent, int desks,
                         boolean monitored, boolean lookup, int tickets) {
        List<Ticket> queue = new ArrayList<>();
        for (int k = 1; k <= tickets; k++) {
            queue.add(new Ticket(Long.toString(id % 100 * 10 + k), now.minusMinutes(3L * (tickets - k + 1))));
        }
        services.put(id, new Service(id, o, name, parent, desks, monitored, lookup, queue));
    }

    // ---------------------------------------------------------------- HTTP and SOAP framing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                boolean image = path.endsWith(".png");
                send(ex, image ? 200 : 404, image ? "image/png" : "text/plain", image ? png : new byte[0]);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            int status = 200;
            String inner;
            try {
                Element call = parseCall(body);
                String method = call.getLocalName();
                Map<String, String> params = new LinkedHashMap<>();
                for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element e) {
                        params.put(e.getLocalName(), e.getTextContent().trim());
                    }
                }
                Object answer;
                synchronized (this) {
                    answer = dispatch(method, params);
                }
                inner = "<ns1:" + method + "Response xmlns:ns1=\"urn:webcall\">" + render(answer)
                        + "</ns1:" + method + "Response>";
            } catch (Fault f) {
                status = 500;
                inner = fault(f.getMessage(), f.code);
            } catch (RuntimeException e) {
                status = 500;
                inner = fault("Chyba serveru: " + e, 99);
            }
            String xml = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_NS + "\"><SOAP-ENV:Body>"
                    + inner + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
            send(ex, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** The first element inside the envelope's Body; names are compared by local name only. */
    private static Element parseCall(byte[] body) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Node b = f.newDocumentBuilder().parse(new ByteArrayInputStream(body))
                    .getElementsByTagNameNS("*", "Body").item(0);
            for (Node n = b == null ? null : b.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element call) {
                    return call;
                }
            }
        } catch (Exception ignored) {
            // reported as a fault below
        }
        throw new Fault(1, "Chybný požadavek: očekávána SOAP obálka s voláním metody");
    }

    /** A list becomes item elements, a map becomes leaves directly under return. */
    @SuppressWarnings("unchecked")
    private static String render(Object answer) {
        StringBuilder sb = new StringBuilder();
        if (answer instanceof List<?> items) {
            for (Object item : items) {
                sb.append("<item>").append(leaves((Map<String, String>) item)).append("</item>");
            }
        } else {
            sb.append(leaves((Map<String, String>) answer));
        }
        return sb.length() == 0 ? "<return/>" : "<return>" + sb + "</return>";
    }

    private static String leaves(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        map.forEach((k, v) -> sb.append('<').append(k).append('>').append(esc(v))
                .append("</").append(k).append('>'));
        return sb.toString();
    }

    private static String fault(String message, int code) {
        return "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + esc(message)
                + "</faultstring><detail><chyba>" + esc(message + "#" + code)
                + "</chyba></detail></SOAP-ENV:Fault>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> m(Object... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return map;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    // ---------------------------------------------------------------- the 14 methods

    private Object dispatch(String method, Map<String, String> p) {
        switch (method) {
            case "altair_dej_pobocka":
                return offices.values().stream().map(this::officeItem).toList();
            case "ost_dej_pobocka":
                return List.of(officeItem(office(p)));
            case "obj_parametry":
                return orderParams(office(p));
            case "mon_parametry":
                return monitoringParams(office(p));
            case "altair_mon_dej_cinnost":
                return monitoredServices(office(p));
            case "obj_dej_skupina": {
                Office o = office(p);
                return groups.stream().filter(g -> g.office == o).map(g -> m("skupinaID", g.id,
                        "nazev", g.name, "nadrazena_skupina_h", g.parent, "skupina_typ", "H")).toList();
            }
            case "obj_dej_cinnost": {
                Office o = office(p);
                return services.values().stream().filter(s -> s.office == o).map(s -> m("cinnostID", s.id,
                        "nazev", s.name, "nadrazena_skupina_h", s.parent)).toList();
            }
            case "obj_dej_den":
                return days(service(p, office(p)));
            case "obj_dej_cas":
                return times(service(p, office(p)), date(p.get("den")));
            case "obj_uloz_objednavka":
                return book(service(p, office(p)), p);
            case "obj_zrus_objednavka":
                return cancel(service(p, office(p)), p);
            case "mon_dej_cinnost":
                return queueFigures(office(p));
            case "altair_mon_dej_poradi":
                return position(p);
            case "mon_posun_fronta":
                return move(office(p), p);
            default:
                throw new Fault(2, "Neznámá metoda " + method);
        }
    }

    private Office office(Map<String, String> p) {
        Office o = offices.get(number(p.get("poboID"), "poboID"));
        if (o == null) {
            throw new Fault(10, "Neznámá pobočka " + p.get("poboID"));
        }
        return o;
    }

    private Service service(Map<String, String> p, Office o) {
        Service s = services.get(number(p.get("cinnostID"), "cinnostID"));
        if (s == null || (o != null && s.office != o)) {
            throw new Fault(11, "Neznámá činnost " + p.get("cinnostID"));
        }
        return s;
    }

    private static long number(String value, String name) {
        try {
            return Long.parseLong(value == null ? "" : value);
        } catch (NumberFormatException e) {
            throw new Fault(12, "Chybná hodnota parametru " + name);
        }
    }

    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value == null ? "" : value);
        } catch (DateTimeParseException e) {
            throw new Fault(12, "Chybné datum " + value + " (očekáváno RRRR-MM-DD)");
        }
    }

    private Map<String, String> officeItem(Office o) {
        return m("poboID", o.id, "nazev", o.name, "adresa", o.address, "tel", o.tel, "mobil", o.mobil,
                "email", o.email, "www", o.www, "pozn", o.note, "url_service", url() + "?wsdl");
    }

    private static Map<String, String> param(String name, Object value) {
        return m("nazev", name, "obsah", value);
    }

    private List<Map<String, String>> orderParams(Office o) {
        StringBuilder hours = new StringBuilder();
        for (DayOfWeek d : o.days) {
            hours.append("<tr><td>").append(CZ_DAYS[d.ordinal()]).append("</td><td>")
                    .append(HM.format(o.firstSlot)).append(" – ")
                    .append(HM.format(o.lastSlot.plusMinutes(SLOT_MINUTES))).append("</td></tr>");
        }
        String welcome = "<h3>Vítejte na pobočce " + o.name + "</h3><p><img src=\"" + base() + LOGO
                + "\"></p><p>" + o.address + "</p><p>Objednávky přijímáme v těchto hodinách:</p><table>"
                + hours + "</table>";
        return List.of(param("O_M_TEXT_UVITANI_WEB", welcome), param("OBJEDNAVANI", "1"),
                param("MONITORING", flag(o.monitoring)), param("M_ZAPNUTO", flag(o.monitoring)),
                param("SMS", flag(o.sms)), param("O_TELEFON_POVINNE", flag(o.phoneRequired)));
    }

    private List<Map<String, String>> monitoringParams(Office o) {
        return List.of(param("M_ZAPNUTO", flag(o.monitoring)),
                param("M_POSUN_FRONTA_TEXT", "Nestihnete-li přijít včas, posuňte se ve frontě o 15 až "
                        + "60 minut. Zadejte číslo lístku a čas jeho vydání (HH:mm:ss)."),
                param("M_POSUN_FRONTA_ZAPNUTO", flag(o.movable)), param("M_SLOUPEC_POCET_PREPAZEK", "1"),
                param("M_POCET_PREPAZEK_TEXT", "Otevřené přepážky"), param("M_SLOUPEC_DOBA_CEKANI", "1"),
                param("M_SLOUPEC_PRUM_DOBA_CEKANI", "1"));
    }

    private List<Map<String, String>> monitoredServices(Office o) {
        List<Map<String, String>> out = new ArrayList<>();
        String reason = monitoringUnavailable(o);
        if (reason != null) {
            out.add(m("cinnostID", "2", "nazev", reason));
            return out;
        }
        out.add(m("cinnostID", "1", "nazev", "Monitoring je v provozu"));
        for (Service s : monitored(o)) {
            out.add(m("cinnostID", s.id, "nazev", s.name, "m_poradi_aktivni", flag(s.lookup)));
        }
        return out;
    }

    private static String monitoringUnavailable(Office o) {
        return !o.monitoring ? "Monitoring fronty není na této pobočce zapnut" : o.outage;
    }

    private List<Service> monitored(Office o) {
        return services.values().stream().filter(s -> s.office == o && s.monitored).toList();
    }

    // ---------------------------------------------------------------- ordering

    private static boolean open(Office o, LocalDate day) {
        LocalDate today = LocalDate.now();
        return o.days.contains(day.getDayOfWeek()) && !day.isBefore(today)
                && !day.isAfter(today.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth()));
    }

    private boolean booked(Service s, LocalDate day, LocalTime time, int desk) {
        return bookings.stream().anyMatch(b -> b.service == s && b.day.equals(day)
                && b.time.equals(time) && b.desk == desk);
    }

    /** The first free desk (1-based) at that time, or 0 when all are booked. */
    private int freeDesk(Service s, LocalDate day, LocalTime time) {
        for (int desk = 1; desk <= s.desks; desk++) {
            if (!booked(s, day, time, desk)) {
                return desk;
            }
        }
        return 0;
    }

    private List<Map<String, String>> days(Service s) {
        List<Map<String, String>> out = new ArrayList<>();
        LocalDate today = LocalDate.now();
        LocalDate last = today.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
        for (LocalDate d = today; !d.isAfter(last); d = d.plusDays(1)) {
            LocalDate day = d;
            boolean free = open(s.office, day)
                    && s.office.slots().stream().anyMatch(t -> freeDesk(s, day, t) > 0);
            out.add(m("dt_datum", day, "stav", flag(free)));
        }
        return out;
    }

    private List<Map<String, String>> times(Service s, LocalDate day) {
        List<Map<String, String>> out = new ArrayList<>();
        if (open(s.office, day)) {
            for (LocalTime t : s.office.slots()) {
                for (int desk = 1; desk <= s.desks; desk++) {
                    out.add(m("cas", HM.format(t), "stav", flag(!booked(s, day, t, desk))));
                }
            }
        }
        return out;
    }

    private Map<String, String> book(Service s, Map<String, String> p) {
        Office o = s.office;
        String name = p.getOrDefault("jmeno", ""), email = p.getOrDefault("email", "");
        String phone = p.getOrDefault("telefon", "");
        if (name.isEmpty()) {
            throw new Fault(20, "Vyplňte jméno");
        }
        if (email.isEmpty()) {
            throw new Fault(21, "Vyplňte e-mail");
        }
        if (phone.isEmpty() && o.phoneRequired) {
            throw new Fault(22, "Na této pobočce je telefon povinný");
        }
        LocalDate day = date(p.get("den"));
        LocalTime time;
        try {
            time = LocalTime.parse(p.getOrDefault("cas", ""));
        } catch (DateTimeParseException e) {
            throw new Fault(12, "Chybný čas " + p.get("cas"));
        }
        if (!open(o, day) || !o.slots().contains(time)) {
            throw new Fault(23, "Pobočka v tento den a čas objednávky nepřijímá");
        }
        int desk = freeDesk(s, day, time);
        if (desk == 0) {
            throw new Fault(24, "Tento termín je již obsazen, vyberte prosím jiný");
        }
        String pin = newPin();
        bookings.add(new Booking(s, day, time, desk, pin, name, email, phone));
        String wantsSms = p.getOrDefault("poslatSMS", "");
        boolean sms = o.sms && !phone.isEmpty() && ("1".equals(wantsSms) || "true".equalsIgnoreCase(wantsSms));
        String html = "<p>Děkujeme, <b>" + html(name) + "</b>, vaše objednávka byla přijata.</p><table>"
                + row("Pobočka", o.name) + row("Činnost", s.name) + row("Datum", CZ_DATE.format(day))
                + row("Čas", HM.format(time)) + row("Přepážka", Integer.toString(desk)) + row("PIN", pin)
                + "</table><p>Potvrzení jsme odeslali na " + html(email)
                + (sms ? " a SMS na " + html(phone) : "") + ". Objednávku zrušíte e-mailem a PINem.</p>";
        return m("kod", pin, "text_potvrzeni", html.replace("<", "&lt;").replace(">", "&gt;"));
    }

    /** A 4-6 digit PIN without a leading zero (the app keeps it as a long), unique among bookings. */
    private String newPin() {
        while (true) {
            String pin = Integer.toString(1000 + random.nextInt(999000));
            if (findBooking(b -> b.pin.equals(pin)) == null) {
                return pin;
            }
        }
    }

    private static String row(String label, String value) {
        return "<tr><td>" + label + ":</td><td>" + html(value) + "</td></tr>";
    }

    /** User text inside the confirmation HTML, kept clear of the &lt;/&gt; swap the app undoes. */
    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&#60;").replace(">", "&#62;");
    }

    private Booking findBooking(Predicate<Booking> test) {
        return bookings.stream().filter(test).findFirst().orElse(null);
    }

    private Map<String, String> cancel(Service s, Map<String, String> p) {
        LocalDate day = date(p.get("den"));
        String email = p.getOrDefault("email", ""), pin = p.getOrDefault("pin", "");
        Booking b = findBooking(x -> x.service == s && x.day.equals(day) && x.pin.equals(pin)
                && x.email.equalsIgnoreCase(email));
        if (b == null) {
            throw new Fault(30, "Objednávka s tímto e-mailem a PINem nebyla nalezena");
        }
        bookings.remove(b);
        return m("text", "Objednávka na " + CZ_DATE.format(day) + " v " + HM.format(b.time) + " ("
                + s.name + ", " + s.office.name + ") byla zrušena.");
    }

    // ---------------------------------------------------------------- queues

    /** Minutes until the ticket at 1-based position p is called. */
    private static int minutesUntil(Service s, int p) {
        return (p + s.desks - 1) / s.desks * SERVE_MINUTES;
    }

    private static Ticket find(List<Ticket> queue, String number) {
        return queue.stream().filter(t -> t.number.equalsIgnoreCase(number.trim())).findFirst().orElse(null);
    }

    private void requireMonitoring(Office o) {
        String reason = monitoringUnavailable(o);
        if (reason != null) {
            throw new Fault(40, reason);
        }
    }

    private List<Map<String, String>> queueFigures(Office o) {
        requireMonitoring(o);
        LocalDateTime now = LocalDateTime.now();
        return monitored(o).stream().map(s -> m("cinnostID", s.id, "fronta", s.queue.size(),
                "pocet_prepazek", s.desks, "doba_cekani_odhad", minutesUntil(s, s.queue.size() + 1),
                "doba_cekani", s.queue.isEmpty() ? 0
                        : ChronoUnit.MINUTES.between(s.queue.get(0).enqueued, now)))
                .toList();
    }

    private Map<String, String> position(Map<String, String> p) {
        Service s = service(p, null);
        if (!s.monitored) {
            throw new Fault(40, "Činnost " + s.name + " není monitorována");
        }
        requireMonitoring(s.office);
        if (!s.lookup) {
            throw new Fault(44, "Zjištění pořadí není pro činnost " + s.name + " dostupné");
        }
        String number = p.getOrDefault("poradove_cislo", "");
        Ticket t = find(s.queue, number);
        if (t == null) {
            throw new Fault(41, "Pořadové číslo " + number + " není ve frontě");
        }
        int pos = s.queue.indexOf(t) + 1;
        return m("poradi", pos, "cas", HMS.format(LocalTime.now().plusMinutes(minutesUntil(s, pos))),
                "posun", flag(s.office.movable));
    }

    private Map<String, String> move(Office o, Map<String, String> p) {
        requireMonitoring(o);
        if (!o.movable) {
            throw new Fault(43, "Posun ve frontě není na této pobočce povolen");
        }
        String number = p.getOrDefault("p_cislo", "");
        Service s = null;
        Ticket t = null;
        for (Service x : monitored(o)) {
            if ((t = find(x.queue, number)) != null) {
                s = x;
                break;
            }
        }
        if (t == null) {
            throw new Fault(41, "Pořadové číslo " + number + " není ve frontě");
        }
        if (!HMS.format(t.enqueued).equals(p.getOrDefault("cas_volani", ""))) {
            throw new Fault(42, "Čas vydání lístku " + number + " nesouhlasí");
        }
        long minutes = number(p.get("posun"), "posun");
        if (minutes <= 0) {
            throw new Fault(12, "Posun musí být kladný počet minut");
        }
        int from = s.queue.indexOf(t);
        int behind = s.queue.size() - 1 - from;
        int steps = (int) Math.min(behind, Math.max(1, minutes * s.desks / SERVE_MINUTES));
        s.queue.remove(from);
        s.queue.add(from + steps, t);
        int pos = from + steps + 1;
        String when = HM.format(LocalTime.now().plusMinutes(minutesUntil(s, pos)));
        return m("text", steps == 0
                ? "Lístek " + t.number + " je ve frontě poslední, posun není možný. Jste na "
                + pos + ". místě."
                : "Lístek " + t.number + " byl posunut o " + minutes + " minut. Nyní jste na " + pos
                + ". místě ve frontě, předpokládaný čas vyvolání " + when + ".");
    }

    // ---------------------------------------------------------------- image

    private static byte[] solidPng(int width, int height, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
