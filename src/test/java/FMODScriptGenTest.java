/*
 * Tests FMODScriptGen end to end through its Swing window. Each test shows the real window on the
 * event thread and finds controls by their text. It clicks them with invokeLater so that a modal
 * dialog can open, then polls for that dialog by title and answers it on the event thread.
 * Assertions read the generator's fields, the preview text area and the written .cs file. A
 * fixture report is copied into a temporary folder, placed inside or outside an Assets folder, and
 * every window is disposed after each test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real window the way a user does: buttons are clicked by their text, and each dialog
 * that the program shows is answered through that dialog's own controls.
 */
public class FMODScriptGenTest
{
	/**
	 * Gives each test a fresh folder that is deleted afterwards, so reports and generated scripts
	 * never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FMODScriptGen gen;
	private Window frame;

	@Before
	public void start() throws Exception
	{
		gen = new FMODScriptGen();
		// invokeAndWait returns only after showWindow has run, and window() then polls for up to
		// ten seconds for a showing frame titled "Echo".
		SwingUtilities.invokeAndWait(gen::showWindow);
		frame = window("Echo");
	}

	@After
	public void close() throws Exception
	{
		// Disposes the frame and any dialog left open, for example after a failed assertion, so
		// that a later title search cannot find a stale window.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	// START
	@Test
	public void startShowsWindowWithOpenEnabledAndSaveRowDisabled()
	{
		assertTrue(frame.isShowing());
		assertNotNull(((Frame) frame).getIconImage());
		// Only labels that carry an icon are counted; plain text labels are left out.
		assertEquals(5, all(frame, JLabel.class).stream().filter(l -> l.getIcon() != null).count());
		assertTrue(button(frame, "Open...").isEnabled());
		assertFalse(button(frame, "Save...").isEnabled());
		assertFalse(field("Save...").isEnabled());
	}

	// OPEN .TXT
	@Test
	public void openParsesReportInsideAssetsAndEnablesSaving() throws Exception
	{
		open(report(tmp.newFolder("proj", "Assets", "Audio")));
		// Because the report sits under proj/Assets/Audio, the media path is the part from Assets
		// on with a trailing slash, and no Input dialog appears.
		assertEquals("Assets/Audio/", gen.mediaPath);
		assertEquals("game.fev", gen.mediaName);
		assertEquals("Ambience", gen.data[0][0][0]);
		assertEquals("Weapons", gen.data[1][0][0]);
		// Event rows hold null at slot 0, then the name, effects, parameters, ranges and category;
		// several parameters and their ranges are comma-joined in matching order.
		assertArrayEquals(new String[] {null, "Wind", "FMOD Echo, FMOD Lowpass", "(distance)", "0.0 -> 10.0", "ambience"}, gen.data[0][1]);
		// An event without effects keeps the text "none" and null parameter and range slots.
		assertArrayEquals(new String[] {null, "Rain", "none", null, null, "ambience"}, gen.data[0][2]);
		assertArrayEquals(new String[] {null, "Shot", "FMOD Delay", "(power),(pitch)", "0.0 -> 1.0,-1.0 -> 1.0", "weapons"}, gen.data[1][1]);
		assertNull(gen.data[0][3][1]);
		assertNull(gen.data[2][0][0]);
		assertTrue(preview().contains("Event 1: Wind\nDSP Effect(s): FMOD Echo, FMOD Lowpass\nParameter(s): (distance)\n"
				+ "Range(s): 0.0 -> 10.0\nCategory: ambience\n\nEvent 2: Rain\n"));
		assertFalse(button(frame, "Open...").isEnabled());
		assertTrue(button(frame, "Save...").isEnabled());
		assertTrue(field("Save...").isEnabled());
	}

	@Test
	public void cancelInChooserParsesNothing() throws Exception
	{
		click("Open...");
		answer("Open .txt File...", null, "Cancel");
		assertTrue(preview().contains("No Selection"));
		assertNull(gen.input);
		assertNull(gen.data[0][0][0]);
		assertTrue(button(frame, "Open...").isEnabled());
		assertFalse(button(frame, "Save...").isEnabled());
	}

	@Test
	public void reportOutsideAssetsTakesPromptedPathWithTrailingSlashAndCancelParsesNothing() throws Exception
	{
		File report = report(tmp.newFolder("proj", "Audio"));
		open(report);
		// Cancelling the path prompt leaves the same state as a cancelled chooser, so the same
		// report can be opened again.
		answer("Input", null, "Cancel");
		assertTrue(preview().endsWith("No Selection\n"));
		assertNull(gen.data[0][0][0]);
		assertTrue(button(frame, "Open...").isEnabled());
		assertFalse(button(frame, "Save...").isEnabled());
		open(report);
		// The typed "Assets/Sounds" is stored as "Assets/Sounds/" with a slash appended.
		answer("Input", "Assets/Sounds", "OK");
		assertEquals("Assets/Sounds/", gen.mediaPath);
		assertEquals("Weapons", gen.data[1][0][0]);
		// The line count matches the file once, so the cancelled first attempt left no lines
		// behind.
		assertEquals(Files.readAllLines(report.toPath()).size(), gen.lines.size());
	}

	// SAVE .CS
	@Test
	public void saveWritesScriptNamedAfterFileThenReviewKeepsWindow() throws Exception
	{
		File folder = tmp.newFolder("proj", "Assets", "Audio");
		open(report(folder));
		click("Save...");
		// The typed name becomes both the .cs file in the report's folder and the C# class name.
		answer("Save .cs File...", "GameAudio", "Save");
		answer("FMOD Script Generated", null, "Review Data");
		String cs = new String(Files.readAllBytes(new File(folder, "GameAudio.cs").toPath()));
		// Effect, parameter and category fields carry a number that keeps counting across events
		// (echo 1, lowpass 2, delay 3; distance1, power2, pitch3), and the delay effect of Shot is
		// written commented out.
		for (String line : new String[] {
				"public class GameAudio : MonoBehaviour{",
				"public String MediaPath = \"Assets/Audio/\";",
				"public String MediaName = \"game.fev\";",
				"static FMOD.EventGroup Ambience = null;",
				"public String AmbienceGroup = \"game/Ambience\";",
				"public String WeaponsGroup = \"game/Weapons\";",
				"static FMOD.Event Wind = null;",
				"public String RainEvent =\"Rain\";",
				"static FMOD.Event Shot = null;",
				"static FMOD.ChannelGroup WindChannel = null;",
				"\tstatic FMOD.DSP echoEffect1 = null;",
				"\tstatic FMOD.DSP lowpassEffect2 = null;",
				"\t//static FMOD.DSP delayEffect3 = null;",
				"public float distance1Min = 0.0f;\n\tpublic float distance1Max = 10.0f;",
				"public float power2Min = 0.0f;\n\tpublic float power2Max = 1.0f;",
				"public float pitch3Min = -1.0f;\n\tpublic float pitch3Max = 1.0f;",
				"static FMOD.EventCategory ambienceCategory2 = null;",
				"static FMOD.EventCategory weaponsCategory3 = null;",
				"result = Ambience.getEventByIndex(0, FMOD.EVENT_MODE.DEFAULT, ref Wind);",
				"result = Ambience.getEventByIndex(1, FMOD.EVENT_MODE.DEFAULT, ref Rain);",
				"result = Weapons.getEventByIndex(0, FMOD.EVENT_MODE.DEFAULT, ref Shot);",
				"result = distance1.setValue(Vector3.Distance(",
				"result = power2.setValue(Input.mousePosition.x*.01f);",
				"result = pitch3.setParameter(0,Input.mousePosition.y*.7f);" })
			assertTrue(line, cs.contains(line));
		assertFalse(cs.contains("none"));
		// Rain has no effects, so it gets no channel field.
		assertFalse(cs.contains("RainChannel"));
		assertTrue(frame.isShowing());
		// After "Review Data" the window stays open while the save row is disabled again.
		assertFalse(button(frame, "Save...").isEnabled());
		assertFalse(field("Save...").isEnabled());
	}

	@Test
	public void filtersAcceptFoldersAndTheirOwnExtensionOnly() throws Exception
	{
		File folder = tmp.newFolder("folder");
		File txt = tmp.newFile("a.txt");
		File cs = tmp.newFile("a.cs");
		File upper = tmp.newFile("b.CS");
		InputFilter in = new InputFilter();
		OutputFilter out = new OutputFilter();
		assertTrue(in.accept(folder) && in.accept(txt));
		// The extension check is case-sensitive, so b.CS is rejected by both filters.
		assertFalse(in.accept(cs) || in.accept(upper));
		assertTrue(out.accept(folder) && out.accept(cs));
		assertFalse(out.accept(txt) || out.accept(upper));
	}

	// HELPERS
	private File report(File folder) throws Exception
	{
		File report = new File(folder, "game.txt");
		try (InputStream in = getClass().getResourceAsStream("/game.txt")) {
			// Files.copy throws if the target already exists, so each call needs a folder without
			// game.txt.
			Files.copy(in, report.toPath());
		}
		return report;
	}

	private void open(File report) throws Exception
	{
		click("Open...");
		answer("Open .txt File...", report.getPath(), "Open");
	}

	private void click(String text)
	{
		JButton b = button(frame, text);
		// invokeAndWait would block until the modal dialog opened by the click closed, and the
		// test thread could then never answer it.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Types the text, if any, into the dialog's text field, presses its button, then waits for the program to go on. */
	private static void answer(String title, String text, String buttonText) throws Exception
	{
		Window dialog = window(title);
		SwingUtilities.invokeAndWait(() -> {
			if (text != null)
				all(dialog, JTextField.class).get(0).setText(text);
			button(dialog, buttonText).doClick();
		});
		// Waits for an empty task, so events that the button press queued ahead of it have run
		// before the assertions read state.
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static Window window(String title) throws Exception
	{
		// Polls 200 times at 50 ms, about ten seconds, and counts only showing windows, so
		// disposed windows with the same title are skipped.
		for (int tries = 0; tries < 200; tries++) {
			for (Window w : Window.getWindows()) {
				// Only dialogs and frames have titles; any other window gets null and never
				// matches.
				String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
				if (w.isShowing() && title.equals(t))
					return w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No window: " + title);
	}

	private JTextField field(String rowButton)
	{
		// Looks only inside the button's parent panel, so the field belongs to that button's row.
		return all(button(frame, rowButton).getParent(), JTextField.class).get(0);
	}

	private String preview()
	{
		return all(frame, JTextArea.class).get(0).getText();
	}

	private static JButton button(Container root, String text)
	{
		// Takes the first match in depth-first order and fails with the missing text if none
		// exists.
		return all(root, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
				.orElseThrow(() -> new AssertionError("No button: " + text));
	}

	private static <T extends Component> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			// Each container is added before its own children, giving depth-first layout order;
			// buttons are containers too, so their children are searched as well.
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}
}
