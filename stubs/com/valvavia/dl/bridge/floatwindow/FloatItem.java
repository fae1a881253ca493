package com.valvavia.dl.bridge.floatwindow;

/**
 * Stand-in for the framework's float-menu item: its type ({@link FloatType#getIndex()}), key and
 * value (a page address, a plug-in class name or a QQ number), as the game's menu configures it.
 */
public class FloatItem {

	private final int type;
	private final String key;
	private final String value;

	public FloatItem(int type, String key, String value) {
		this.type = type;
		this.key = key;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
