// Stand-in for the host program (not the host): the panel that shows a plug-in's parameter views
// as tabs.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MainPanel extends JPanel implements PropertyChangeListener {
	protected List<IpParametersView> ipParametersTabs = new ArrayList<>();

	public MainPanel(IPUIPlugin plugin, ParamManager paramManager, IpParametersView ipParametersView) {
		super(new BorderLayout());
		ipParametersTabs.add(ipParametersView);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(ipParametersView.getTabName(), ipParametersView);
		add(tabs, BorderLayout.CENTER);
		ipParametersView.rebuild();
	}

	/**
	 * Nothing in this stand-in sends events to the panel.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}
}
