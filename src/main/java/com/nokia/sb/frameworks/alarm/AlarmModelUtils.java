/*
 * Turns numeric alarm event types into localized alarm type names for AlarmModel's printable
 * values. Known types come from a map filled once at class load, and every other type gets a
 * localized "unknown" text.
 */
package com.nokia.sb.frameworks.alarm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.HashMap;
import java.util.Map;

public final class AlarmModelUtils {

	private static ResourceBundle resourceBundle;
	static {
		// This block must stay above the map's initializer, since static initializers run in
		// source order and the map block reads resourceBundle.
		resourceBundle = I18n.getI18n().getBaseBundle();
	}
	private static Map<Integer, String> alarmTypeMap = new HashMap<Integer, String>();
	static {
		// Event types 22 to 26 map to communication, quality of service, processing error,
		// equipment and environmental texts.
		alarmTypeMap.put(22,
				resourceBundle
						.getString("EmAlarmDetailsView.AlarmTypeCommunication_Text"));
		alarmTypeMap.put(26,
				resourceBundle
						.getString("EmAlarmDetailsView.AlarmTypeEnvironmental_Text"));
		alarmTypeMap.put(25,
				resourceBundle
						.getString("EmAlarmDetailsView.AlarmTypeEquipment_Text"));
		alarmTypeMap.put(24,
				resourceBundle
						.getString("EmAlarmDetailsView.AlarmTypeProcessingError_Text"));
		alarmTypeMap.put(23,
				resourceBundle
						.getString("EmAlarmDetailsView.AlarmTypeQualityOfService_Text"));
	}

	private AlarmModelUtils() {
		//this is utils
	}

	/**
	 * 
	 * @param alarm event type of the alarm
	 * @return alarm type text
	 */
	public static String getAlarmType(int alarm) {
		// Any event type not in the map, including negative values, returns the unknown-type text
		// instead of null.
		String alarmType = alarmTypeMap.get(Integer.valueOf(alarm));
		if (null == alarmType)
			return resourceBundle
					.getString("EmAlarmDetailsView.AlarmTypeUnknown_Text");
		return alarmType;
	}
}
