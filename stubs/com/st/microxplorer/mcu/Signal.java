// Stand-in for the host program (not the host): a signal that a mode uses.
package com.st.microxplorer.mcu;

public class Signal {
	private final String name;

	public Signal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
