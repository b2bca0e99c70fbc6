/*
 * Drives the OPENAMP plug-ins end to end on a fresh MCU per test. start clears the listeners on
 * the shared MxSystem, runs Openamp.main and returns the MCU the system holds afterwards. Mode
 * ticks, sheet edits and dialog answers run on the Swing thread through onEdt, so plug-in
 * listeners have run before the assertions. Results are read through assertBothPlugins for
 * enabling and listener counts, through state for the configuration state and through rows, which
 * flattens a sheet into name=value text.
 */
package com.st.microxplorer.plugins.ip.openamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.l2fprod.common.propertysheet.Property;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampPanel;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampParametersView;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampManager;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampParameterProperty;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The jobs of the plug-in, each started as Openamp.main starts it, under the host stand-in.
 */
public class OpenampTest {
	/**
	 * Instance names of the two cores' IPs; tests reach each IP, mode and plug-in through them.
	 */
	private static final String M4 = "OPENAMP_M4";
	private static final String M7 = "OPENAMP_M7";

	/**
	 * Like Runnable but allowed to throw, so test bodies with checked calls can go to onEdt.
	 */
	interface Step {
		void run() throws Exception;
	}

	/** Runs a step on the Swing thread, as the window does. */
	private static void onEdt(Step step) throws Exception {
		// A one-slot array because the lambda can only capture an effectively final local; it
		// carries the step's throwable back to the test thread.
		Throwable[] failure = new Throwable[1];
		// invokeAndWait blocks until the step has run and would wrap a thrown failure in
		// InvocationTargetException, so the step's throwable is caught inside and rethrown
		// unchanged below.
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		// A failed assertion is an AssertionError, an Error, so JUnit still reports it as a
		// failure with its own message.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		}
		if (failure[0] != null) {
			throw (Exception) failure[0];
		}
	}

	/** Starts as Openamp.main does, the listeners of an earlier start removed; returns the MCU. */
	private static Mcu start(String... args) throws Exception {
		// The listener array holds named listeners wrapped as proxies, which
		// removePropertyChangeListener unwraps. Clearing them stops the plug-ins and windows of an
		// earlier start from reacting to events fired by this one.
		for (PropertyChangeListener listener : MxSystem.getMxSystem().getPropertyChangeListeners()) {
			MxSystem.getMxSystem().removePropertyChangeListener(listener);
		}
		Openamp.main(args);
		// The Swing thread runs tasks in order, so this empty step returns only after the tasks
		// main queued with invokeLater have run.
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
		// Counts only registrations of this plug-in under the event name; 1 means registered once,
		// 2 would mean registered twice.
		return Arrays.stream(MxSystem.getMxSystem().getPropertyChangeListeners(event)).filter(plugin::equals).count();
	}

	/** Both plug-ins are enabled or not, and held that many times as listeners of both events. */
	private static void assertBothPlugins(Mcu mcu, boolean enabled, long times) {
		for (String ipName : new String[] {M4, M7}) {
			assertEquals(ipName, enabled, plugin(mcu, ipName).isEnabled());
			assertEquals(ipName, times, listening(plugin(mcu, ipName), "EventMcuSetIPParameter"));
			assertEquals(ipName, times, listening(plugin(mcu, ipName), "EventMcuChangeMode"));
		}
	}

	/**
	 * Gives, for example, "MODE=SLAVE, RPMSG_BUFFER_SIZE=512", in the sheet's row order.
	 */
	private static String rows(OpenampParametersView view) {
		return Arrays.stream(view.getProperties()).map(row -> row.getName() + "=" + row.getValue())
				.collect(Collectors.joining(", "));
	}

	/** Edits a value in the sheet, as the table does. */
	private static void edit(OpenampParametersView view, String name, String value) {
		// Sets the value on the row, not on the parameter, so the sheet's change handling runs as
		// for a typed edit; an unknown name changes nothing.
		for (Property row : view.getProperties()) {
			if (row.getName().equals(name)) {
				row.setValue(value);
			}
		}
	}

	/** The state as the host shows it. */
	private static String state(Openamp plugin) {
		// Recomputes before reading, since getConfigurationState alone returns whatever was last
		// computed.
		plugin.setConfigurationState();
		return plugin.getConfigurationState();
	}

	/**
	 * Depth-first through nested containers; returns the first button whose text matches exactly,
	 * or null.
	 */
	private static JButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JButton && text.equals(((JButton) component).getText())) {
				return (JButton) component;
			}
			JButton button = component instanceof Container ? button((Container) component, text) : null;
			if (button != null) {
				return button;
			}
		}
		return null;
	}

	/** Ticks OPENAMP_M4, edits its MODE to MASTER in the sheet and presses the question's button. */
	private static void editMasterAndAnswer(Mcu mcu, String answer) throws Exception {
		// Ticks first so that the plug-ins are enabled and listening when the edit arrives.
		onEdt(() -> mode(mcu, M4).setMode());
		// invokeLater rather than onEdt: if the question is modal, the edit does not return until
		// it is answered, so waiting for it here would never end.
		SwingUtilities.invokeLater(() -> edit(plugin(mcu, M4).getOpenampParametersView(), "MODE", "MASTER"));
		JDialog question = null;
		// Polls about 10 s (100 × 100 ms) for any showing JDialog.
		for (int wait = 0; wait < 100 && question == null; wait++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				question = window instanceof JDialog && window.isShowing() ? (JDialog) window : question;
			}
		}
		assertNotNull("no question asked", question);
		// The button is looked up on the test thread; a missing one gives null and this line
		// throws NullPointerException.
		SwingUtilities.invokeLater(button(question, answer)::doClick);
		// Waits until the click and whatever it changes have been handled.
		onEdt(() -> { });
	}

	@Test
	public void startShowsEachCoreWithItsParameters() throws Exception {
		Mcu mcu = start();
		onEdt(() -> {
			OpenampPanel m4Panel = (OpenampPanel) plugin(mcu, M4).getUI();
			OpenampPanel m7Panel = (OpenampPanel) plugin(mcu, M7).getUI();
			// Each core keeps the MODE it was started with: SLAVE on M4, MASTER on M7.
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
				// assertSame: the factories must hand back the very renderer and editor owned by
				// the row.
				assertSame(property.getTableCellRenderer(), view.getRendererFactory().createTableCellRenderer(row));
				assertSame(property.getPropertyEditor(), view.getEditorFactory().createPropertyEditor(row));
			}
		});
	}

	@Test
	public void tickingOneCoreEnablesBoth() throws Exception {
		Mcu mcu = start();
		onEdt(() -> mode(mcu, M4).setMode());
		// Only M4 was ticked, so M7's mode was set by the plug-in's mirroring.
		assertTrue(mode(mcu, M7).isSet());
		assertBothPlugins(mcu, true, 1);
	}

	@Test
	public void aCoreWithNoModeStopsListening() throws Exception {
		Mcu mcu = start();
		onEdt(() -> mode(mcu, M4).setMode());
		onEdt(() -> mode(mcu, M4).disable());
		// Unticking leaves both plug-ins disabled and neither listening.
		assertBothPlugins(mcu, false, 0);
	}

	@Test
	public void eachTickAndUntickIsMirroredOnTheOtherCore() throws Exception {
		Mcu mcu = start();
		// Alternates which core is ticked; after each step both modes must agree.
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
		// After repeated re-enabling, each plug-in is still registered only once per event.
		assertBothPlugins(mcu, true, 1);
	}

	@Test
	public void sameModeOnBothCoresIsSettledByTheQuestion() throws Exception {
		Mcu mcu = start();
		// M4 is made MASTER while M7 is MASTER. OK keeps M4's edit and moves M7 to SLAVE.
		editMasterAndAnswer(mcu, "OK");
		assertEquals("MASTER", mcu.getIP(M4).getParameterValue("MODE", null));
		onEdt(() -> assertTrue(rows(((OpenampPanel) plugin(mcu, M7).getUI()).getOpenampParametersView("Parameter Settings"))
				.contains("MODE=SLAVE")));

		Mcu other = start();
		// On a fresh start, CANCEL keeps M7 as MASTER and sets M4 back to SLAVE.
		editMasterAndAnswer(other, "CANCEL");
		assertEquals("MASTER", other.getIP(M7).getParameterValue("MODE", null));
		onEdt(() -> assertTrue(rows(plugin(other, M4).getOpenampPanel().getOpenampParametersView("Parameter Settings"))
				.contains("MODE=SLAVE")));
	}

	@Test
	public void invalidValuesPutTheStateInErrorUntilPutBack() throws Exception {
		Mcu mcu = start();
		onEdt(() -> {
			mode(mcu, M4).setMode();
			Openamp plugin = plugin(mcu, M4);
			OpenampParametersView view = plugin.getOpenampParametersView();
			// Each case is an edit that gives Error followed by one that gives Configured again.
			// For example, RPMSG_BUFFER_SIZE 0 is refused and 8192 accepted, while 8193 is
			// refused.
			String[][] cases = {{"RPMSG_BUFFER_SIZE", "0", "8192"}, {"RPMSG_BUFFER_SIZE", "-1", "512"},
					{"RPMSG_BUFFER_SIZE", "8193", "512"}, {"METAL_MAX_DEVICE_REGIONS_NUMBER", "33", "32"},
					{"Instance", "OPENAMP_X", "OPENAMP_M4"}};
			for (String[] edited : cases) {
				edit(view, edited[0], edited[1]);
				assertEquals(edited[0] + "=" + edited[1], "Error", state(plugin));
				edit(view, edited[0], edited[2]);
				assertEquals(edited[0] + "=" + edited[2], "Configured", state(plugin));
			}
		});
	}

	@Test
	public void managerFindsParametersByName() throws Exception {
		OpenampManager manager = plugin(start(), M4).getOpenampManager();
		// getParameter returns the parameter itself, and null for an unknown name.
		assertEquals("SLAVE", manager.getParameter("MODE").getCurrentValue());
		assertNull(manager.getParameter("UNKNOWN"));
	}

	@Test
	public void tabsAreFoundAndRebuiltByName() throws Exception {
		Mcu mcu = start();
		onEdt(() -> {
			Openamp plugin = plugin(mcu, M4);
			OpenampPanel panel = plugin.getOpenampPanel();
			OpenampParametersView view = panel.getOpenampParametersView("Parameter Settings");
			assertNull(panel.getOpenampParametersView("Other"));
			// Written on the IP, not through the sheet, so the view keeps showing 512 until its
			// tab is rebuilt.
			mcu.getIP(M4).setParameterValue("RPMSG_BUFFER_SIZE", "64");
			// Rebuilding a tab name the panel does not have leaves this view as it was.
			panel.rebuild("Other");
			assertTrue(rows(view).endsWith("RPMSG_BUFFER_SIZE=512"));
			panel.rebuild("Parameter Settings");
			assertTrue(rows(view).endsWith("RPMSG_BUFFER_SIZE=64"));
			mcu.getIP(M4).setParameterValue("RPMSG_BUFFER_SIZE", "128");
			// The no-argument rebuild also refreshes this tab.
			panel.rebuild();
			assertTrue(rows(view).endsWith("RPMSG_BUFFER_SIZE=128"));
			mcu.getIP(M4).setParameterValue("RPMSG_BUFFER_SIZE", "256");
			// Asking the plug-in for its view returns the same object, refreshed with 256 without
			// an explicit rebuild.
			assertSame(view, plugin.getOpenampParametersView());
			assertTrue(rows(view).endsWith("RPMSG_BUFFER_SIZE=256"));
		});
	}

	@Test
	public void otherFamiliesFallThroughToTheBase() throws Exception {
		// Under STM32MP1 the two cores are not mirrored and RPMSG_BUFFER_SIZE 0 is accepted. The
		// state follows only whether the plug-in is enabled.
		Mcu mcu = start("STM32MP1");
		onEdt(() -> {
			Openamp plugin = plugin(mcu, M4);
			mode(mcu, M4).setMode();
			assertFalse(mode(mcu, M7).isSet());
			assertEquals("NotConfigured", state(plugin(mcu, M7)));
			edit(plugin.getOpenampParametersView(), "RPMSG_BUFFER_SIZE", "0");
			assertEquals("0", mcu.getIP(M4).getParameterValue("RPMSG_BUFFER_SIZE", null));
			assertEquals("Configured", state(plugin));
			mode(mcu, M4).disable();
			assertEquals("NotConfigured", state(plugin));
		});
	}
}
