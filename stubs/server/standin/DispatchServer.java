// Stand-in for the taxi company's dispatch server (TCP 7002, the app's framed protocol; the real one commands taxis).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Frames: "#@@#", LE16 length N, payload, checksum = key ^ N_lo ^ N_hi ^ payload bytes, "#&&#".
 * Each connection is given its own key in the F1 reply to HELLO. State lives in memory and starts from the data
 * directory: dispatch.properties (cost, page size, speeds, rules), users.txt, drivers.txt.
 */
public final class DispatchServer {
	public static final int WAITING = 0, ASSIGNED = 1, BOARDED = 2, RATED = 3, CANCELLED = 4, TIMED_OUT = 5;
	private static final byte[] HEAD = {0x23, 0x40, 0x40, 0x23}, TAIL = {0x23, 0x26, 0x26, 0x23};
	private static final byte START_KEY = (byte) 0xAB;

	public static final class User {
		public int id;
		public long phone;
		public String password, name;
	}

	public static final class Driver {
		public final String plate, name, company;
		public final long phone;
		public final int id, distance;
		public int done, lon, lat;
		Order order;

		Driver(int id, String[] f) {
			this.id = id;
			plate = f[0];
			name = f[1];
			company = f[2];
			phone = Long.parseLong(f[3]);
			distance = Integer.parseInt(f[4]);
			done = Integer.parseInt(f[5]);
		}
	}

	public static final class Order {
		public int id, userId, type, minutes, lon, lat, state, driverRating, systemRating;
		public long createdAt, pickupAt;
		public String from, to;
		public Driver driver;
	}

	private final int port;
	private final Properties conf = new Properties();
	private final Map<Long, User> users = new LinkedHashMap<>();
	private final List<Driver> drivers = new ArrayList<>();
	private final List<Order> orders = new ArrayList<>();
	private final Map<Long, Integer> pins = new HashMap<>();
	private final List<String> feedback = new ArrayList<>();
	private final List<Session> sessions = new CopyOnWriteArrayList<>();
	private ServerSocket server;
	private Thread acceptor;
	private ScheduledExecutorService timer;
	private int nextUserId = 1001, nextOrderId = 5001, connections, pinCount;

	public DispatchServer(int port, String dataDir) throws IOException {
		this.port = port;
		Path dir = Paths.get(dataDir);
		try (Reader r = Files.newBufferedReader(dir.resolve("dispatch.properties"))) {
			conf.load(r);
		}
		for (String[] f : rows(dir.resolve("users.txt"))) addUser(Long.parseLong(f[0]), f[1], f[2]);
		for (String[] f : rows(dir.resolve("drivers.txt"))) drivers.add(new Driver(drivers.size() + 1, f));
	}

	public static void main(String[] args) throws Exception {
		new DispatchServer(args.length > 0 ? Integer.parseInt(args[0]) : 7002, args.length > 1 ? args[1] : "stubs/server/data").start();
		System.out.println("[dispatch] listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "7002"));
		Thread.currentThread().join();
	}

	public void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName(System.getProperty("standin.host", "127.0.0.1")));
		timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(new Thread(r, "dispatch-timer")));
		acceptor = daemon(new Thread(() -> {
			try {
				while (true) {
					Session s = new Session(server.accept(), ++connections);
					sessions.add(s);
					daemon(new Thread(s, "dispatch-session-" + s.no)).start();
				}
			} catch (IOException closed) {
			}
		}, "dispatch-accept"));
		acceptor.start();
	}

	public void stop() {
		if (server != null) close(server);
		if (timer != null) timer.shutdownNow();
		for (Session s : sessions) s.close();
		// the port is free only once the thread blocked in accept() has left it
		try {
			if (acceptor != null) acceptor.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Changes one setting of dispatch.properties for the requests that follow. */
	public void setting(String key, String value) {
		conf.setProperty(key, value);
	}

	/** The PIN last issued for this phone (shown to the app in the F3 03 text packet), or null. */
	public synchronized Integer lastPin(long phone) {
		return pins.get(phone);
	}

	public synchronized Map<Long, User> users() {
		return Map.copyOf(users);
	}

	public synchronized List<Order> orders() {
		return List.copyOf(orders);
	}

	public synchronized List<String> feedback() {
		return List.copyOf(feedback);
	}

	/** 0x44: every driver with a passenger to pick up asks that passenger's app whether they got in. */
	public synchronized int pushAskIfTakeTaxi() {
		int n = 0;
		for (Order o : orders) if (o.state == ASSIGNED) n += push(o.userId, bytes(0x44));
		return n;
	}

	/** 0x45: the dispatcher cancels every order that has a driver on the way; the drivers are free again. */
	public synchronized int pushServerCancel() {
		int n = 0;
		for (Order o : orders) {
			if (o.state == ASSIGNED) {
				end(o, CANCELLED);
				n += push(o.userId, bytes(0x45));
			}
		}
		return n;
	}

	/** 0x36: every logged-in app is logged out. */
	public synchronized int pushUnlogin() {
		int n = 0;
		for (Session s : sessions) {
			if (s.user != null) {
				s.send(bytes(0x36));
				s.user = null;
				n++;
			}
		}
		return n;
	}

	/** A free driver takes a pending reservation: 0x42 type 2 with the order and the driver. */
	public synchronized boolean assignDriver(int orderId) {
		Order o = order(orderId);
		Driver d = o == null || o.type != 2 || o.state != WAITING ? null : freeDriver(Integer.MAX_VALUE);
		if (d == null) return false;
		assign(o, d);
		push(o.userId, callResult(o));
		return true;
	}

	/** Answers one request payload; null when nothing is answered. */
	private synchronized byte[] handle(Session s, byte[] p) {
		ByteBuffer in = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
		int cmd = in.get() & 0xFF;
		User u = s.user;
		switch (cmd) {
		case 0x01: // HELLO 01 02 -> F1 01 k0 d3; the app takes key = d3 - k0 - 2 + (k0 - 1) * 16
			if (p.length != 2 || p[1] != 2) System.out.println("[dispatch] HELLO should be 01 02");
			int k0 = s.no & 0x0F;
			s.newKey = (byte) (0x5C + 29 * s.no);
			return bytes(0xF1, 1, k0, s.newKey - 15 * k0 + 18);
		case 0x02: // heartbeat
			return null;
		case 0x32: { // LOGIN phone LE64, password to the end -> C2
			User v = users.get(in.getLong());
			if (v == null || !v.password.equals(rest(in))) return bytes(0xC2, 3);
			s.user = v;
			return login(v);
		}
		case 0x03: { // PIN_REQUEST phone LE64 -> F3 01, then (no SMS here) F3 03 with the PIN as text
			long phone = in.getLong();
			if (!isPhone(phone)) return bytes(0xF3, 2);
			int pin = 1000 + Math.floorMod(phone * 7919 + ++pinCount * 4567L, 9000);
			pins.put(phone, pin);
			System.out.println("[dispatch] SMS to " + phone + ": PIN " + pin);
			s.send(bytes(0xF3, 1));
			byte[] text = utf8(String.valueOf(pin));
			return bytes(0xF3, 3, le(text.length, 2), text);
		}
		case 0x31: { // REGISTER TLV 01 phone text, 02 phone LE64, 03 password, 04 PIN LE16 -> C1
			Map<Integer, byte[]> t = tlvs(p, 1);
			long phone = ByteBuffer.wrap(t.get(2)).order(ByteOrder.LITTLE_ENDIAN).getLong();
			String password = str(t.get(3));
			Integer pin = pins.get(phone);
			int code = !isPhone(phone) ? 3 : !String.valueOf(phone).equals(str(t.get(1))) ? 2 : users.containsKey(phone) ? 4
					: !isPassword(password) ? 5 : pin == null || (pin & 0xFFFF) != u16(t.get(4)) ? 6 : 1;
			if (code == 1) {
				pins.remove(phone);
				addUser(phone, password, "乘客" + String.valueOf(phone).substring(7));
			}
			return bytes(0xC1, code);
		}
		case 0x07: { // FORGOT_PASSWORD 07 02 phone LE64 -> F7; the new password goes out by "SMS" (logged)
			in.get();
			User v = users.get(in.getLong());
			if (v == null) return bytes(0xF7, 2);
			v.password = String.valueOf(100000 + Math.floorMod(v.phone * 31 + ++pinCount * 7777L, 900000));
			System.out.println("[dispatch] SMS to " + v.phone + ": new password " + v.password);
			return bytes(0xF7, 1);
		}
		case 0x08: { // GET_COST 08 01 -> F8 01 cost in fen LE16, or F8 02 without a cost setting
			String cost = conf.getProperty("cost", "").trim();
			return cost.matches("\\d{1,5}") ? bytes(0xF8, 1, le(Integer.parseInt(cost), 2)) : bytes(0xF8, 2);
		}
		case 0x33: { // CHANGE_NAME userId LE32, name -> C3
			User v = byId(in.getInt());
			String name = rest(in).trim();
			if (v == null || name.isEmpty()) return bytes(0xC3, 0);
			v.name = name;
			return bytes(0xC3, 1);
		}
		case 0x34: { // CHANGE_PHONE userId LE32, new phone LE64, PIN LE16 -> C4
			User v = byId(in.getInt());
			long phone = in.getLong();
			Integer pin = pins.get(phone);
			int code = v == null ? 0 : !isPhone(phone) ? 2 : users.containsKey(phone) ? 3
					: pin == null || (pin & 0xFFFF) != (in.getShort() & 0xFFFF) ? 4 : 1;
			if (code == 1) {
				pins.remove(phone);
				users.remove(v.phone);
				v.phone = phone;
				users.put(phone, v);
			}
			return bytes(0xC4, code);
		}
		case 0x06: { // CHANGE_PASSWORD 06 02, TLV 01 userId LE32, 02 old password, 03 new password -> F6
			Map<Integer, byte[]> t = tlvs(p, 2);
			User v = byId(ByteBuffer.wrap(t.get(1)).order(ByteOrder.LITTLE_ENDIAN).getInt());
			if (v == null || !v.password.equals(str(t.get(2))) || !isPassword(str(t.get(3)))) return bytes(0xF6, 0);
			v.password = str(t.get(3));
			return bytes(0xF6, 1);
		}
		case 0x05: { // FEEDBACK 05 02, TLV 01 token, 02 text -> F5
			Map<Integer, byte[]> t = tlvs(p, 2);
			String text = str(t.get(2)).trim();
			if (text.isEmpty()) return bytes(0xF5, 0);
			feedback.add(str(t.get(1)) + ": " + text);
			return bytes(0xF5, 1);
		}
		case 0x35: // HISTORY_PAGE userId LE32, page LE16 -> C5
			return history(byId(in.getInt()), in.getShort() & 0xFFFF);
		case 0x41: // CALL_TAXI -> D1, and for a call now the 0x42 push later
			return call(u, in, p);
		case 0x43: { // TAXI_POSITION_QUERY plate -> D3 01 lon lat, the driver a little nearer the pick-up point each time
			String plate = rest(in);
			for (Driver d : drivers) {
				if (!d.plate.equals(plate)) continue;
				if (d.order != null) move(d, d.order.lon, d.order.lat);
				return bytes(0xD3, 1, le(d.lon, 4), le(d.lat, 4));
			}
			return bytes(0xD3, 2);
		}
		case 0x46: { // RATE_TRIP orderId LE32, driver and system rating (on the wire 1 good .. 3 bad) -> D6
			Order o = own(u, in.getInt());
			int drv = in.get(), sys = in.get();
			if (o == null || o.state != ASSIGNED && o.state != BOARDED || drv < 1 || drv > 3 || sys < 1 || sys > 3) return bytes(0xD6, 0);
			o.driverRating = drv;
			o.systemRating = sys;
			end(o, RATED);
			return bytes(0xD6, 1);
		}
		case 0x47: {
			if (p.length == 1) { // cancel the waiting call now -> D7 01, or 02 once a driver has it
				Order o = null;
				for (Order x : orders) if (u != null && x.userId == u.id && x.type == 1) o = x;
				int code = o == null ? 0 : o.state == WAITING ? 1 : o.state == ASSIGNED ? 2 : 0;
				if (code == 1) o.state = CANCELLED;
				return bytes(0xD7, code);
			}
			// orderId: "I am in the car" for an order with a driver (D8), else cancelling a pending reservation (D7)
			Order o = own(u, in.getInt());
			if (o != null && (o.state == ASSIGNED || o.state == BOARDED)) {
				if (o.state == ASSIGNED) end(o, BOARDED);
				return bytes(0xD8, 1);
			}
			if (o == null || o.type != 2 || o.state != WAITING) return bytes(0xD7, 0);
			o.state = CANCELLED;
			return bytes(0xD7, 1);
		}
		case 0x48: { // CANCEL_ORDER orderId LE32, 01 -> D7
			Order o = own(u, in.getInt());
			if (o == null || o.state != ASSIGNED && o.state != WAITING) return bytes(0xD7, 0);
			end(o, CANCELLED);
			return bytes(0xD7, 1);
		}
		default:
			System.out.println("[dispatch] unknown command " + Integer.toHexString(cmd));
			return null;
		}
	}

	/** 41: userId, minutes, lon, lat (x1e6), mode, TLV 01 start, 02 destination, 03 note (not kept). */
	private byte[] call(User u, ByteBuffer in, byte[] p) {
		int userId = in.getInt(), minutes = in.getInt(), lon = in.getInt(), lat = in.getInt(), mode = in.get();
		Map<Integer, byte[]> t = tlvs(p, 18);
		String from = str(t.get(1));
		if (u == null || u.id != userId || from.trim().isEmpty() || (mode != 1 && mode != 2)) return bytes(0xD1, 0, 0, 0);
		long now = System.currentTimeMillis();
		if (mode == 2 && minutes < num("minReserveMinutes")) return bytes(0xD1, 9, 0, 0);
		int reach = minutes * num("metresPerMinute");
		if (mode == 1 && drivers.stream().noneMatch(d -> d.distance <= reach)) return bytes(0xD1, 2, 0, 0);
		Order o = new Order();
		o.id = nextOrderId++;
		o.userId = userId;
		o.type = mode;
		o.minutes = minutes;
		o.lon = lon;
		o.lat = lat;
		o.from = from;
		o.to = str(t.get(2));
		o.createdAt = now;
		o.pickupAt = mode == 2 ? (now + minutes * 60000L) / 60000 * 60000 : now;
		orders.add(o);
		if (mode == 2) return bytes(0xD1, 8, 0, 0);
		timer.schedule(() -> {
			synchronized (this) {
				if (o.state != WAITING) return;
				Driver d = freeDriver(reach);
				if (d == null) {
					o.state = TIMED_OUT;
					push(userId, bytes(0x42, 1, le(o.id, 4), 2));
				} else {
					assign(o, d);
					push(userId, callResult(o));
				}
			}
		}, num("driverDelayMs"), TimeUnit.MILLISECONDS);
		return bytes(0xD1, 1, le(Math.min(reach, 0xFFFF), 2));
	}

	private byte[] login(User u) {
		Order cur = null;
		for (Order o : orders) if (o.userId == u.id && o.state == ASSIGNED) cur = o;
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		int calls = 0, ended = 0, done = 0;
		for (Order o : orders) {
			if (o.userId != u.id) continue;
			if (o.type == 1 && o.createdAt >= today) calls++;
			if (o.state >= BOARDED) ended++;
			if (o.state == BOARDED || o.state == RATED) done++;
		}
		byte[] user = bytes(tlv(0x11, le(u.id, 4)), tlv(0x12, utf8(u.name)), tlv(0x13, le64(u.phone)), tlv(0x14, le(ended == 0 ? 100 : done * 100 / ended, 4)));
		byte[] canCall = le(Math.max(0, num("callsPerDay") - calls), 2);
		if (cur == null) return bytes(0xC2, 1, canCall, tlv(1, user));
		return bytes(0xC2, 2, cur.type == 1 ? 1 : 3, canCall, tlv(1, user), tlv(2, orderTlv(cur)), tlv(3, driverTlv(cur.driver)));
	}

	/** C5: the user's orders newest first; finished ones carry the driver (and the rating once rated). */
	private byte[] history(User u, int page) {
		List<Order> list = new ArrayList<>();
		int done = 0, rated = 0, good = 0;
		for (Order o : orders) {
			if (u == null || o.userId != u.id || o.state == CANCELLED || o.state == TIMED_OUT) continue;
			list.add(0, o);
			if (o.state == BOARDED || o.state == RATED) done++;
			if (o.state == RATED) rated++;
			if (o.state == RATED && o.driverRating == 1) good++;
		}
		int size = num("pageSize"), total = Math.max(1, (list.size() + size - 1) / size);
		if (page < 1 || page > total) page = 1;
		List<Order> rows = list.subList((page - 1) * size, Math.min(list.size(), page * size));
		List<byte[]> recs = new ArrayList<>();
		for (Order o : rows) {
			int sta = o.state == RATED ? 1 : o.state == BOARDED ? 2 : 3;
			byte[] rec = bytes(le(o.id, 4), o.type, time(o.type == 2 ? o.pickupAt : o.createdAt), sta, tlv(1, utf8(o.from)), tlv(2, utf8(o.to)));
			if (sta == 1) rec = bytes(rec, tlv(3, bytes(o.systemRating, o.driverRating)));
			if (sta != 3) {
				Driver d = o.driver;
				rec = bytes(rec, tlv(4, bytes(tlv(1, utf8(d.name)), tlv(2, utf8(d.company)), tlv(3, utf8(d.plate)), tlv(4, le(d.done, 4)))));
			}
			recs.add(rec);
		}
		return bytes(0xC5, le(done, 2), rated == 0 ? 0 : good * 100 / rated, le(page, 2), le(total, 2), size, rows.size(), bytes(recs.toArray()));
	}

	/** 42 with flag 1: order type, order id, 01, TLV 01 ORDER, TLV 02 DRIVER. */
	private byte[] callResult(Order o) {
		return bytes(0x42, o.type, le(o.id, 4), 1, tlv(1, orderTlv(o)), tlv(2, driverTlv(o.driver)));
	}

	private static byte[] orderTlv(Order o) {
		return bytes(tlv(1, time(o.type == 2 ? o.pickupAt : o.createdAt)), tlv(2, le(o.minutes, 4)), tlv(3, utf8(o.from)), tlv(4, utf8(o.to)),
				tlv(5, bytes(le(o.lon, 4), le(o.lat, 4))), tlv(6, le(1, 4)), tlv(7, le(o.id, 4)));
	}

	private static byte[] driverTlv(Driver d) {
		return bytes(tlv(0x11, utf8(d.plate)), tlv(0x18, utf8(d.company)), tlv(0x12, le(d.id, 4)), tlv(0x13, utf8(d.name)),
				tlv(0x14, le64(d.phone)), tlv(0x19, bytes(le(d.lon, 4), le(d.lat, 4))), tlv(0x15, le(d.done, 4)));
	}

	private Driver freeDriver(int reach) {
		for (Driver d : drivers) if (d.order == null && d.distance <= reach) return d;
		return null;
	}

	/** The driver sets off from its distance due north of the pick-up point. */
	private static void assign(Order o, Driver d) {
		o.driver = d;
		o.state = ASSIGNED;
		d.order = o;
		d.lon = o.lon;
		d.lat = o.lat + d.distance * 9;
	}

	private static void end(Order o, int state) {
		if (state == BOARDED || state == RATED && o.state == ASSIGNED) o.driver.done++;
		if (o.driver != null) o.driver.order = null;
		o.state = state;
	}

	/** One query's worth of driving (metresPerQuery) toward the point; 1e-6 degree of latitude is about 0.111 m. */
	private void move(Driver d, int lon, int lat) {
		double dx = (lon - d.lon) * Math.cos(Math.toRadians(lat / 1e6)) / 9, dy = (lat - d.lat) / 9.0;
		double r = Math.hypot(dx, dy), f = r <= num("metresPerQuery") ? 1 : num("metresPerQuery") / r;
		d.lon += (int) Math.round((lon - d.lon) * f);
		d.lat += (int) Math.round((lat - d.lat) * f);
	}

	private int push(int userId, byte[] payload) {
		int n = 0;
		for (Session s : sessions) {
			if (s.user != null && s.user.id == userId) {
				s.send(payload);
				n++;
			}
		}
		return n;
	}

	private void addUser(long phone, String password, String name) {
		User u = new User();
		u.id = nextUserId++;
		u.phone = phone;
		u.password = password;
		u.name = name;
		users.put(phone, u);
	}

	private User byId(int id) {
		for (User u : users.values()) if (u.id == id) return u;
		return null;
	}

	private Order order(int id) {
		for (Order o : orders) if (o.id == id) return o;
		return null;
	}

	private Order own(User u, int id) {
		Order o = order(id);
		return o != null && u != null && o.userId == u.id ? o : null;
	}

	private int num(String key) {
		return Integer.parseInt(conf.getProperty(key).trim());
	}

	private static boolean isPhone(long phone) {
		return phone >= 10000000000L && phone <= 19999999999L;
	}

	private static boolean isPassword(String s) {
		return !s.isEmpty() && !s.matches(".*\\s.*");
	}

	private static List<String[]> rows(Path file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file)) {
			if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\\s*,\\s*"));
		}
		return rows;
	}

	/** TLVs (tag, LE16 length, value) from off to the end of the payload. */
	private static Map<Integer, byte[]> tlvs(byte[] p, int off) {
		Map<Integer, byte[]> m = new HashMap<>();
		while (off < p.length) {
			int len = u16(new byte[] {p[off + 1], p[off + 2]});
			byte[] v = new byte[len];
			System.arraycopy(p, off + 3, v, 0, len);
			m.put(p[off] & 0xFF, v);
			off += 3 + len;
		}
		return m;
	}

	private static int u16(byte[] b) {
		return b[0] & 0xFF | (b[1] & 0xFF) << 8;
	}

	private static String rest(ByteBuffer in) {
		return new String(in.array(), in.position(), in.remaining(), StandardCharsets.UTF_8);
	}

	private static String str(byte[] b) {
		return b == null ? "" : new String(b, StandardCharsets.UTF_8);
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] le(int v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = (byte) (v >> 8 * i);
		return b;
	}

	private static byte[] le64(long v) {
		return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array();
	}

	private static byte[] tlv(int tag, byte[] v) {
		return bytes(tag, le(v.length, 2), v);
	}

	/** The app's 7-byte time: century, year in century, month 1-12, day, hour, minute, second. */
	private static byte[] time(long millis) {
		LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault());
		return bytes(t.getYear() / 100, t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
	}

	/** Joins byte arrays, and Integers as single bytes. */
	private static byte[] bytes(Object... parts) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (Object o : parts) {
			if (o instanceof byte[]) out.writeBytes((byte[]) o);
			else out.write((Integer) o);
		}
		return out.toByteArray();
	}

	private static Thread daemon(Thread t) {
		t.setDaemon(true);
		return t;
	}

	private final class Session implements Runnable {
		final Socket socket;
		final int no;
		User user;
		volatile byte newKey = START_KEY;
		volatile boolean keyed;

		Session(Socket socket, int no) {
			this.socket = socket;
			this.no = no;
		}

		@Override
		public void run() {
			try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
				while (true) {
					for (int m = 0; m < 4; ) {
						int b = in.read();
						if (b < 0) return;
						m = b == HEAD[m] ? m + 1 : b == HEAD[0] ? 1 : 0;
					}
					int n = in.readUnsignedByte() | in.readUnsignedByte() << 8;
					byte[] p = new byte[n], tail = new byte[4];
					in.readFully(p);
					byte check = in.readByte();
					in.readFully(tail);
					if (!java.util.Arrays.equals(tail, TAIL)) {
						System.out.println("[dispatch] frame without tail dropped");
						continue;
					}
					// HELLO uses 0xAB; after F1 the app uses the new key, except a heartbeat from a timer of an older connection.
					if (!keyed && newKey != START_KEY && check == sum(newKey, p)) keyed = true;
					if (check != sum(keyed ? newKey : START_KEY, p) && !(n == 1 && p[0] == 2 && check == sum(START_KEY, p))) {
						System.out.println("[dispatch] bad checksum, frame dropped: cmd " + (n > 0 ? Integer.toHexString(p[0] & 0xFF) : "none"));
						continue;
					}
					if (n == 0) continue;
					try {
						byte[] reply = handle(this, p);
						if (reply != null) send(reply);
					} catch (RuntimeException e) {
						System.out.println("[dispatch] malformed " + Integer.toHexString(p[0] & 0xFF) + " frame: " + e);
					}
				}
			} catch (IOException e) {
			} finally {
				sessions.remove(this);
				close();
			}
		}

		synchronized void send(byte[] p) {
			byte[] n = le(p.length, 2);
			try {
				OutputStream out = socket.getOutputStream();
				out.write(bytes(HEAD, n, p, sum(keyed ? newKey : START_KEY, p) & 0xFF, TAIL));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			DispatchServer.close(socket);
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	private static byte sum(byte key, byte[] p) {
		byte c = (byte) (key ^ p.length ^ p.length >> 8);
		for (byte b : p) c ^= b;
		return c;
	}
}
