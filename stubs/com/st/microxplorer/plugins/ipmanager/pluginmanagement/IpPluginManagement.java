// Stand-in for the host program (not the host): keeps the plug-in classes registered for debug
// and makes one plug-in for each IP whose name matches.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.util.LinkedHashMap;
import java.util.Map;

public class IpPluginManagement {
	private static final Map<Class<?>, String> PLUGIN_CLASSES = new LinkedHashMap<>();

	public static void registerViewForDebug(Class<?> ipPluginClass, String ipMatch) {
		PLUGIN_CLASSES.put(ipPluginClass, ipMatch);
	}

	/**
	 * Makes the plug-ins of the MCU's IPs; the MCU must already be the system's MCU.
	 */
	public static void createPlugins(Mcu mcu) {
		for (IP ip : mcu.getIPs()) {
			for (Map.Entry<Class<?>, String> entry : PLUGIN_CLASSES.entrySet()) {
				if (ip.getInstanceName().matches(entry.getValue())) {
					try {
						IPUIPlugin plugin = (IPUIPlugin) entry.getKey().getDeclaredConstructor().newInstance();
						plugin.ip = ip;
						plugin.mcu = mcu;
						ip.setPlugin(plugin);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("cannot make the plug-in " + entry.getKey().getName(), e);
					}
				}
			}
		}
	}
}
