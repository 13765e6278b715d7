/*
 * Reads and writes every stored setting in one private preferences file, with one key constant per
 * value. Most values are strings written with apply, so the disk write is queued, but a read right
 * after a set already sees the new value. The HealthSetEntity is kept as Base64 text of its Java
 * serialization and is rebuilt on each read. Getters give defaults instead of null, except
 * getHealthSet, which gives null when nothing usable is stored.
 */
package com.syvatra.app.android.aidesk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings and profile, kept in one preferences file.
 */
public class SharedPreferencesTools {
	private static final String FILE_NAME = "aidesk";
	private static final String HEALTH_SET = "health_set";
	private static final String LAST_REMIND_TIME = "last_remind_time";
	private static final String HEIGHT_UNIT = "height_unit";
	private static final String LOGINED = "logined";
	private static final String LOGIN = "login";
	private static final String CROP_IMAGE_PATH = "crop_image_path";
	private static final String NICKNAME = "nickname";
	private static final String HEIGHT_VALUE = "height_value";
	private static final String WEIGHT = "weight";
	private static final String SUGGESTED_HEIGHT_STAND = "suggested_height_stand";
	private static final String SUGGESTED_HEIGHT_SIT = "suggested_height_sit";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}

	/** Stores the whole entity as its Java serialization, in Base64 text. */
	public static void saveHealthSet(Context context, HealthSetEntity healthSet) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// writeObject needs HealthSetEntity and everything it holds to be Serializable. A
			// failure is only printed, and the earlier stored value stays.
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(healthSet);
			// Closed before toByteArray so the object stream flushes its buffered bytes into the
			// array.
			out.close();
			putString(context, HEALTH_SET, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The stored entity, or null when none is stored. */
	public static HealthSetEntity getHealthSet(Context context) {
		String text = preferences(context).getString(HEALTH_SET, null);
		if (text == null) {
			return null;
		}
		try {
			// Any decode or class mismatch is caught, so a caller gets null just as if nothing
			// were stored.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			return (HealthSetEntity) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Time in milliseconds. */
	public static void setLastRemindTime(Context context, long time) {
		preferences(context).edit().putLong(LAST_REMIND_TIME, time).apply();
	}

	public static void setHeightUnit(Context context, String unit) {
		putString(context, HEIGHT_UNIT, unit);
	}

	public static String getHeightUnit(Context context) {
		return preferences(context).getString(HEIGHT_UNIT, "cm");
	}

	public static void setLoginSta(Context context, int state) {
		// The state is stored as text, e.g. 0 becomes "0", which is what getLogined returns.
		putString(context, LOGINED, String.valueOf(state));
	}

	/** The login state that setLoginSta stored, as text, "" when unset. */
	public static String getLogined(Context context) {
		return preferences(context).getString(LOGINED, "");
	}

	/** The password. */
	public static void setLogin(Context context, String password) {
		// getLogin returns "" until this runs, and LoginOneActivity refuses an empty password.
		putString(context, LOGIN, password);
	}

	public static String getLogin(Context context) {
		return preferences(context).getString(LOGIN, "");
	}

	public static void setCropImagePath(Context context, String path) {
		putString(context, CROP_IMAGE_PATH, path);
	}

	public static void setNickname(Context context, String nickname) {
		putString(context, NICKNAME, nickname);
	}

	public static void setHeightValue(Context context, String height) {
		putString(context, HEIGHT_VALUE, height);
	}

	public static void setWeight(Context context, String weight) {
		putString(context, WEIGHT, weight);
	}

	public static void setSuggestedHeightStand(Context context, String height) {
		putString(context, SUGGESTED_HEIGHT_STAND, height);
	}

	public static void setSuggestedHeightSit(Context context, String height) {
		putString(context, SUGGESTED_HEIGHT_SIT, height);
	}

	/** What setSuggestedHeightStand stored. */
	public static String getStandHeight(Context context) {
		// Holds the number text alone; the personal information test expects "44.3" here, with no
		// unit.
		return preferences(context).getString(SUGGESTED_HEIGHT_STAND, "");
	}
}
