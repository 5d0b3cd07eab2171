// Helper of the Baidu SDK stand-in: reads its data files (stubs/data/baidu) from the class path.
package com.baidu.platform.comapi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class StandIn {
	private static List<String[]> places, cities;
	private static Properties location;

	// city, district, street, street number, name, lat, lon
	public static synchronized List<String[]> places() {
		if (places == null)
			places = lines("baidu/places.txt");
		return places;
	}

	// city, offline map id
	public static synchronized List<String[]> cities() {
		if (cities == null)
			cities = lines("baidu/cities.txt");
		return cities;
	}

	public static synchronized Properties location() {
		if (location == null) {
			location = new Properties();
			try (Reader in = open("baidu/location.properties")) {
				location.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return location;
	}

	public static GeoPoint point(double lat, double lon) {
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}

	public static GeoPoint point(String[] place) {
		return point(Double.parseDouble(place[5]), Double.parseDouble(place[6]));
	}

	// 厦门 and 厦门市 name the same city.
	public static boolean sameCity(String a, String b) {
		return a != null && b != null && a.replaceFirst("市$", "").equals(b.replaceFirst("市$", ""));
	}

	private static List<String[]> lines(String name) {
		List<String[]> list = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(open(name))) {
			for (String line; (line = in.readLine()) != null;)
				if (!line.trim().isEmpty() && !line.startsWith("#"))
					list.add(line.trim().split(","));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	private static Reader open(String name) {
		return new InputStreamReader(StandIn.class.getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8);
	}
}
