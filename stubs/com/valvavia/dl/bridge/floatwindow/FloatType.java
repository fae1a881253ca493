package com.valvavia.dl.bridge.floatwindow;

/**
 * Stand-in for the framework's float-menu item types.
 */
public enum FloatType {
	TYPE_WEB(1), TYPE_NATIVE(2), TYPE_QQ(3);

	private final int index;

	FloatType(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
