package me.welsaza.animatronics;

import java.util.function.Supplier;

import org.json.simple.JSONObject;

/**
 * A statistics chart with one value, taken from its supplier each time the statistics are sent.
 */
public class AnimatronicsChart extends CustomChart {

	private final Supplier<String> supplier;

	public AnimatronicsChart(String chartId, Supplier<String> supplier) {
		super(chartId);
		this.supplier = supplier;
	}

	@Override
	protected JSONObject getData() {
		JSONObject data = new JSONObject();
		// This runs at every submission. An exception from the supplier is caught in CustomChart,
		// and the chart is left out of that submission.
		data.put("value", supplier.get());
		return data;
	}
}
