// Stand-in for the host program (not the host): the names of the MCU events.
package com.st.microxplorer.mcu;

public interface McuChangeEvents {
	String EVENT_MCU_SET_IP_PARAMETER = "EventMcuSetIPParameter";
	String EVENT_MCU_CHANGE_MODE = "EventMcuChangeMode";
}
