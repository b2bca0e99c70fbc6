// Stand-in for the host program (not the host): starts an MCU with the two OPENAMP IPs of a
// dual-core part, makes their plug-ins and shows a window with one tab per plug-in.
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.McuChangeEvents;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class MicroXplorer {
	private static final String MODE_NAME = "OpenAmp_Enabled";

	/**
	 * @param args the MCU family (STM32H7 when absent)
	 */
	public static void main(String[] args) {
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
			BasicConfigurator.configure();
		}
		Mcu mcu = new Mcu(args.length > 0 ? args[0] : "STM32H7");
		addOpenampIP(mcu, "OPENAMP_M4", "SLAVE");
		addOpenampIP(mcu, "OPENAMP_M7", "MASTER");
		MxSystem.setMxMcu(mcu);
		IpPluginManagement.createPlugins(mcu);
		SwingUtilities.invokeLater(() -> showWindow(mcu));
	}

	private static void addOpenampIP(Mcu mcu, String instanceName, String mode) {
		IP ip = new IP(mcu, instanceName);
		new Mode(ip, MODE_NAME, Arrays.asList(new Signal(instanceName + "_VS_OPENAMP")));
		ip.getParameters().addAll(Arrays.asList(new Parameter("Instance", instanceName),
				new Parameter("OPENAMP_Version", "1.0"), new Parameter("MODE", mode),
				new Parameter("METAL_MAX_DEVICE_REGIONS_NUMBER", "1"), new Parameter("RPMSG_BUFFER_SIZE", "512")));
	}

	private static void showWindow(Mcu mcu) {
		JFrame frame = new JFrame("MicroXplorer - " + mcu.getFamily());
		JTabbedPane tabs = new JTabbedPane();
		for (IP ip : mcu.getIPs()) {
			IPUIPlugin plugin = ip.getPlugin();
			Mode mode = ip.getMode(MODE_NAME);
			JCheckBox enabled = new JCheckBox(MODE_NAME);
			enabled.addActionListener(event -> {
				if (enabled.isSelected()) {
					mode.setMode();
				} else {
					mode.disable();
				}
			});
			JLabel state = new JLabel();
			Runnable refresh = () -> {
				enabled.setSelected(mode.isSet());
				plugin.setConfigurationState();
				state.setText("Configuration state: " + plugin.getConfigurationState());
			};
			PropertyChangeListener onEvent = event -> SwingUtilities.invokeLater(refresh);
			MxSystem.getMxSystem().addPropertyChangeListener(McuChangeEvents.EVENT_MCU_CHANGE_MODE, onEvent);
			MxSystem.getMxSystem().addPropertyChangeListener(McuChangeEvents.EVENT_MCU_SET_IP_PARAMETER, onEvent);
			JPanel top = new JPanel();
			top.add(enabled);
			top.add(state);
			JPanel tab = new JPanel(new BorderLayout());
			tab.add(top, BorderLayout.NORTH);
			tab.add(plugin.getUI(), BorderLayout.CENTER);
			tabs.addTab(ip.getInstanceName(), tab);
			refresh.run();
		}
		tabs.addChangeListener(event -> {
			JPanel tab = (JPanel) tabs.getSelectedComponent();
			tab.remove(((BorderLayout) tab.getLayout()).getLayoutComponent(BorderLayout.CENTER));
			tab.add(mcu.getIPs().get(tabs.getSelectedIndex()).getPlugin().getUI(), BorderLayout.CENTER);
			tab.revalidate();
			tab.repaint();
		});
		frame.add(tabs);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(640, 400);
		frame.setVisible(true);
	}
}
