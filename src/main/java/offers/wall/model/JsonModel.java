/*
 * Subclasses write into values, a LinkedHashMap that keeps first-insertion order, and toString
 * turns the whole map into one JSON object.
 */
package offers.wall.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以 JSON 上报的数据：setter 存入的值按存入顺序输出
 */
abstract class JsonModel {

	final Map<String, Object> values = new LinkedHashMap<String, Object>();

	@Override
	public String toString() {
		return new JSONObject(values).toString();
	}
}
