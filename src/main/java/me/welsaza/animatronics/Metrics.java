/*
 * Collects the plug-in's name, id, version and chart values into a JSON object and posts it,
 * gzip-compressed, to the statistics service. A daemon timer fires five minutes after construction
 * and every thirty minutes after that. Each firing runs collectData on the server's thread, then
 * hands the data to a DataSubmitTask on a new thread. Once the plug-in is disabled, the next
 * firing cancels the timer.
 */
package me.welsaza.animatronics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Sends the plug-in's usage statistics, with its charts, to the statistics service every half hour.
 */
public class Metrics {

	// Whether failed submissions are logged
	public static boolean logFailedRequests = false;

	// Where the statistics are sent
	static String url = "https://bStats.org/submitData/bukkit";

	final JavaPlugin plugin;
	private final int pluginId;
	private final List<CustomChart> charts = new ArrayList<>();

	public Metrics(JavaPlugin plugin, int pluginId) {
		this.plugin = plugin;
		this.pluginId = pluginId;
		// Passing true makes the timer thread a daemon, so it does not keep the JVM alive. The
		// delays are 5 * 60 * 1000 = 300000 ms for the first run and 1800000 ms between runs.
		Timer timer = new Timer(true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (!plugin.isEnabled()) {
					timer.cancel();
					return;
				}
				// The charts are read on the server's thread, the data is sent on another.
				Bukkit.getScheduler().runTask(plugin, () -> new Thread(new DataSubmitTask(Metrics.this, collectData())).start());
			}
		}, 5 * 60 * 1000L, 30 * 60 * 1000L);
	}

	/**
	 * Adds a chart to the statistics
	 */
	public void addCustomChart(CustomChart chart) {
		charts.add(chart);
	}

	JSONObject collectData() {
		JSONObject data = new JSONObject();
		data.put("pluginName", plugin.getName());
		data.put("id", pluginId);
		data.put("pluginVersion", plugin.getDescription().getVersion());
		JSONArray customCharts = new JSONArray();
		// A chart whose toJson returns null is left out, so customCharts holds only the charts
		// that produced data.
		for (CustomChart chart : charts) {
			JSONObject json = CustomChart.toJson(chart);
			if (json != null) {
				customCharts.add(json);
			}
		}
		data.put("customCharts", customCharts);
		return data;
	}

	/**
	 * Posts the data as gzip-compressed JSON to the statistics service
	 */
	static void sendData(Plugin plugin, JSONObject data) throws IOException {
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		// Closing the gzip stream at the end of the try block writes the gzip trailer into
		// compressed, before its bytes are read below.
		try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
			gzip.write(data.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Encoding", "gzip");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("User-Agent", plugin.getName());
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(compressed.toByteArray());
		}
		int status = connection.getResponseCode();
		connection.disconnect();
		// Integer division keeps only the status class. For example, 204 / 100 = 2 passes, while
		// 404 / 100 = 4 throws.
		if (status / 100 != 2) {
			throw new IOException("the statistics service answered " + status);
		}
	}
}
