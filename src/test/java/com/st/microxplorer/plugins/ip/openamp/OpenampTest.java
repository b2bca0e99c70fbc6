package com.st.microxplorer.plugins.ip.openamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import com.l2fprod.common.propertysheet.Property;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampPanel;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampParametersView;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampParameterProperty;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The jobs of the plug-in, each started as Openamp.main starts it, under the host stand-in.
 */
public class OpenampTest {
	private static final String M4 = "OPENAMP_M4";
	private static final String M7 = "OPENAMP_M7";

	interface Step {
		void run() throws Exception;
	}

	/** Runs a step on the Swing thread, as the window does. */
	private static void onEdt(Step step) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** Starts as Openamp.main does, the listeners of an earlier start removed; returns the MCU. */
	private static Mcu start(String... args) throws Exception {
		for (PropertyChangeListener listener : MxSystem.getMxSystem().getPropertyChangeListeners()) {
			MxSystem.getMxSystem().removePropertyChangeListener(listener);
		}
		Openamp.main(args);
		onEdt(() -> { });
		return MxSystem.getMxMcu();
	}

	private static Openamp plugin(Mcu mcu, String ipName) {
		return (Openamp) mcu.getIP(ipName).getPlugin();
	}

	private static Mode mode(Mcu mcu, String ipName) {
		return mcu.getIP(ipName).getMode("OpenAmp_Enabled");
	}

	/** How many times the system holds the plug-in as a listener of the event. */
	private static long listening(Openamp plugin, String event) {
		return Arrays.stream(MxSystem.getMxSystem().getPropertyChangeListeners(event)).filter(plugin::equals).count();
	}

	private static String rows(OpenampParametersView view) {
		return Arrays.stream(view.getProperties()).map(row -> row.getName() + "=" + row.getValue())
				.collect(Collectors.joining(", "));
	}

	@Test
	public void startShowsEachCoreWithItsParameters() throws Exception {
		Mcu mcu = start();
		onEdt(() -> {
			OpenampPanel m4Panel = (OpenampPanel) plugin(mcu, M4).getUI();
			OpenampPanel m7Panel = (OpenampPanel) plugin(mcu, M7).getUI();
			assertEquals("Instance=OPENAMP_M4, OPENAMP_Version=1.0, MODE=SLAVE, METAL_MAX_DEVICE_REGIONS_NUMBER=1, RPMSG_BUFFER_SIZE=512",
					rows(m4Panel.getOpenampParametersView("Parameter Settings")));
			assertEquals("Instance=OPENAMP_M7, OPENAMP_Version=1.0, MODE=MASTER, METAL_MAX_DEVICE_REGIONS_NUMBER=1, RPMSG_BUFFER_SIZE=512",
					rows(m7Panel.getOpenampParametersView("Parameter Settings")));
		});
	}

	@Test
	public void rowsAreDrawnAndEditedByTheirOwnRendererAndEditor() throws Exception {
		Mcu mcu = start();
		onEdt(() -> {
			OpenampParametersView view = plugin(mcu, M4).getOpenampParametersView();
			for (Property row : view.getProperties()) {
				OpenampParameterProperty property = (OpenampParameterProperty) row;
				assertSame(property.getTableCellRenderer(), view.getRendererFactory().createTableCellRenderer(row));
				assertSame(property.getPropertyEditor(), view.getEditorFactory().createPropertyEditor(row));
			}
		});
	}

	@Test
	public void tickingOneCoreEnablesBoth() throws Exception {
		Mcu mcu = start();
		onEdt(() -> mode(mcu, M4).setMode());
		assertTrue(mode(mcu, M7).isSet());
		for (String ipName : new String[] {M4, M7}) {
			assertTrue(ipName, plugin(mcu, ipName).isEnabled());
			assertEquals(ipName, 1, listening(plugin(mcu, ipName), "EventMcuSetIPParameter"));
			assertEquals(ipName, 1, listening(plugin(mcu, ipName), "EventMcuChangeMode"));
		}
	}

	@Test
	public void aCoreWithNoModeStopsListening() throws Exception {
		Mcu mcu = start();
		onEdt(() -> mode(mcu, M4).setMode());
		onEdt(() -> mode(mcu, M4).disable());
		for (String ipName : new String[] {M4, M7}) {
			assertFalse(ipName, plugin(mcu, ipName).isEnabled());
			assertEquals(ipName, 0, listening(plugin(mcu, ipName), "EventMcuSetIPParameter"));
			assertEquals(ipName, 0, listening(plugin(mcu, ipName), "EventMcuChangeMode"));
		}
	}

	@Test
	public void eachTickAndUntickIsMirroredOnTheOtherCore() throws Exception {
		Mcu mcu = start();
		String[][] steps = {{M4, "set"}, {M4, "clear"}, {M7, "set"}, {M7, "clear"}, {M4, "set"}};
		for (String[] step : steps) {
			boolean set = step[1].equals("set");
			onEdt(() -> {
				if (set) {
					mode(mcu, step[0]).setMode();
				} else {
					mode(mcu, step[0]).disable();
				}
			});
			assertEquals(step[0] + " " + step[1], set, mode(mcu, M4).isSet());
			assertEquals(step[0] + " " + step[1], set, mode(mcu, M7).isSet());
		}
		assertEquals(1, listening(plugin(mcu, M4), "EventMcuSetIPParameter"));
		assertEquals(1, listening(plugin(mcu, M7), "EventMcuSetIPParameter"));
	}
}
