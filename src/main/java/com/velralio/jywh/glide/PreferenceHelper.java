package com.velralio.jywh.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Set;

final class PreferenceHelper {
	private SharedPreferences prefs;
	private static PreferenceHelper instance = null;

	private PreferenceHelper(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static PreferenceHelper newInstance(Context context) {
		if (instance == null)
			synchronized (PreferenceHelper.class) {
				if (instance == null) {
					instance = new PreferenceHelper(context, "setting");
				}
			}
		return instance;
	}

	/**
	 * 删除文件
	 */
	public void deleteObject(String path){
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}
	}

	public boolean exist(String key){
		return prefs.contains(key);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key,false);
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public float getFloat(String key) {
		return getFloat(key,0);
	}

	public float getFloat(String key, float def) {
		return prefs.getFloat(key, def);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public long getLong(String key) {
		return getLong(key, 0);
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	/**
	 * 读取对象
	 */
	@SuppressWarnings("unchecked")
	public <T extends Object> T readObject(String path) throws IOException,ClassNotFoundException {
		T t = null;
		ObjectInputStream inOut = null;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(path);
			inOut = new ObjectInputStream(fileIn);
			t = (T)inOut.readObject();
		}finally{
			if(inOut != null)
				inOut.close();
			else if(fileIn != null)
				fileIn.close();
		}
		return t;
	}

	public void remove(String key) {
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}



	public void setFloat(String key, float value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public void setInteger(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void setLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 去掉值中的\0字符后保存
	 */
	public void setString(String key, String value) {
		if (value != null) {
			value = value.replace("\u0000", "");
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 写入对象
	 */
	public void writeObject(String path, Object t) throws IOException {
		ObjectOutputStream out = null;
		try {
			File file = new File(path);
			if(file.exists())
				file.delete();
			file.createNewFile();
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(t);
			out.flush();
		}finally{
			if(out != null)
				out.close();
		}
	}

	public void setBoolean(Map<String, Boolean> map) {
		if (map != null && !map.isEmpty()) {
			SharedPreferences.Editor editor = prefs.edit();
			Set<String> keys = map.keySet();
			for (String key : keys) {
				boolean value = map.get(key);
				editor.putBoolean(key, value);
			}
			editor.commit();
		}
	}

	public void setFloat(Map<String, Float> map) {
		if (map != null && !map.isEmpty()) {
			SharedPreferences.Editor editor = prefs.edit();
			Set<String> keys = map.keySet();
			for (String key : keys) {
				float value = map.get(key);
				editor.putFloat(key, value);
			}
			editor.commit();
		}
	}

	public void setInteger(Map<String, Integer> map) {
		if (map != null && !map.isEmpty()) {
			SharedPreferences.Editor editor = prefs.edit();
			Set<String> keys = map.keySet();
			for (String key : keys) {
				int value = map.get(key);
				editor.putInt(key, value);
			}
			editor.commit();
		}
	}

	public void setLong(Map<String, Long> map) {
		if (map != null && !map.isEmpty()) {
			SharedPreferences.Editor editor = prefs.edit();
			Set<String> keys = map.keySet();
			for (String key : keys) {
				long value = map.get(key);
				editor.putLong(key, value);
			}
			editor.commit();
		}

	}

	/**
	 * 去掉值中的\0字符后保存
	 */
	public void setString(Map<String, String> map) {
		if (map != null && !map.isEmpty()) {
			SharedPreferences.Editor editor = prefs.edit();
			Set<String> keys = map.keySet();
			for (String key : keys) {
				String value = map.get(key);
				if(value != null){
					value = value.replace("\u0000", "");
				}
				editor.putString(key,value);
			}
			editor.commit();
		}
	}
}
