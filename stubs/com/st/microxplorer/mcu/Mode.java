// Stand-in for the host program (not the host): a mode of an IP; setting or clearing it enables
// or disables the IP's plug-in and raises EventMcuChangeMode, old value the IP's instance name.
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.util.List;

public class Mode {
	private final IP ip;
	private final String name;
	private final List<Signal> signals;
	private boolean set = false;

	public Mode(IP ip, String name, List<Signal> signals) {
		this.ip = ip;
		this.name = name;
		this.signals = signals;
		ip.getModes().add(this);
	}

	public String getName() {
		return name;
	}

	public List<Signal> getSignals() {
		return signals;
	}

	public boolean isSet() {
		return set;
	}

	public void setMode() {
		if (set) {
			return;
		}
		set = true;
		IPUIPlugin plugin = ip.getPlugin();
		if (plugin != null && !plugin.isEnabled()) {
			plugin.onEnable();
		}
		MxSystem.getMxSystem().firePropertyChange(McuChangeEvents.EVENT_MCU_CHANGE_MODE, ip.getInstanceName(), name);
	}

	public void disable() {
		if (!set) {
			return;
		}
		set = false;
		MxSystem.getMxSystem().firePropertyChange(McuChangeEvents.EVENT_MCU_CHANGE_MODE, ip.getInstanceName(), name);
		IPUIPlugin plugin = ip.getPlugin();
		if (plugin != null && ip.getModes().stream().noneMatch(Mode::isSet)) {
			plugin.onDisable();
		}
	}
}
