// Stand-in for the host program (not the host): the system that holds the current MCU and
// carries the host's events between the plug-ins.
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeSupport;

public class MxSystem extends PropertyChangeSupport {
	private static final MxSystem MX_SYSTEM = new MxSystem();
	private static Mcu mxMcu;

	private MxSystem() {
		super(MxSystem.class);
	}

	public static MxSystem getMxSystem() {
		return MX_SYSTEM;
	}

	public static Mcu getMxMcu() {
		return mxMcu;
	}

	public static void setMxMcu(Mcu mcu) {
		mxMcu = mcu;
	}
}
