/*
 * Main panel for the OpenAMP plugin that adds ways to rebuild its parameter tabs, all at once or
 * by tab name, and to fetch a tab by its name.
 */
package com.st.microxplorer.plugins.ip.openamp.gui;

import com.st.microxplorer.plugins.ip.openamp.Openamp;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;

import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * @see com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel cf
 *      this class for further details
 *
 */
public class OpenampPanel extends MainPanel implements PropertyChangeListener {
	final static Logger LOGGER = Logger.getLogger(OpenampPanel.class.getName());

	/**
	 * Panel containing views to parameter selection
	 */
	public OpenampPanel(Openamp OpenampPlugin,OpenampManager openampManager, OpenampParametersView openampParamView) {
		super(OpenampPlugin,openampManager, openampParamView);
		LOGGER.debug("[OPENAMP] - Constructor OpenampPanel");
	}
	
	/**
	 * Rebuilds every tab whose name equals name exactly; when no tab matches, nothing is rebuilt.
	 */
	public void rebuild(String name) {
		LOGGER.debug("[OPENAMP] - rebuild: "+ name);
		for (IpParametersView ParamView : ipParametersTabs) {
			if(ParamView.getTabName().equals(name)) {
				LOGGER.debug("[OPENAMP] - equal name to rebuild: "+ name);
				ParamView.rebuild();
			}
		}
	}
	public void rebuild() {
		LOGGER.debug("[OPENAMP] - rebuild");
		for (IpParametersView ParamView : ipParametersTabs) {
				ParamView.rebuild();
		}
	}
	/**
	 * Returns the first tab with that exact name, cast to OpenampParametersView, or null when no
	 * tab matches; a matching tab of another IpParametersView type fails the cast.
	 */
	public OpenampParametersView getOpenampParametersView(String name) {
		LOGGER.debug("[OPENAMP] - getOpenampParametersView(): "+ name);
		for (IpParametersView ParamView : ipParametersTabs) {
			if(ParamView.getTabName().equals(name)) {
					return (OpenampParametersView)ParamView;
			}
		}
		return null;
	}
}
