// Stand-in for the host program (not the host): the base of the plug-ins that the host makes
// for its IPs.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.awt.Component;

public abstract class IPUIPlugin {
	protected IP ip;
	protected Mcu mcu;
	protected String mState;
	protected boolean pluginEnabled = false;

	public abstract Component getUI();

	public void onEnable() {
		pluginEnabled = true;
	}

	public void onDisable() {
		pluginEnabled = false;
	}

	public boolean isEnabled() {
		return pluginEnabled;
	}

	public void setConfigurationState() {
		mState = pluginEnabled ? "Configured" : "NotConfigured";
	}

	public String getConfigurationState() {
		return mState;
	}
}
