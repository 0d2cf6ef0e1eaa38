package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.swt.DialogStep;
import com.torvevia.xcelsius.portletcreationutility.swt.PortletCreationGUI;

import java.io.File;

import junit.framework.TestCase;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Walks the wizard's dialogs (needs a display, e.g. Xvfb): a user's input and button presses are
 * made from timers on the dialogs' own event loops.
 */
public class PortletCreationWizardTest extends TestCase {

	private String shown;

	/** Once a shell with the button is open, fills its text fields with the texts given, notes its labels, presses the button. */
	private void pressLater(final String button, final String[] texts) {
		final Display display = Display.getDefault();
		display.timerExec(100, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					Control[] controls = shells[i].getChildren();
					for (int j = 0; j < controls.length; j++) {
						// pressed on the tick after the one that first sees the shell, when its open() is done
						if (controls[j] instanceof Button && button.equals(((Button) controls[j]).getText())
								&& shells[i].getData() != null) {
							int text = 0;
							shown = "";
							for (int k = 0; k < controls.length; k++) {
								if (controls[k] instanceof Text) {
									((Text) controls[k]).setText(texts[text++]);
								} else if (controls[k] instanceof Label) {
									shown += ((Label) controls[k]).getText() + "\n";
								}
							}
							controls[j].notifyListeners(SWT.Selection, null);
							return;
						}
					}
					shells[i].setData(Boolean.TRUE);
				}
				display.timerExec(100, this);
			}
		});
	}

	public void testWalkThroughTheWizard() throws Exception {
		String swf = new File(getClass().getClassLoader().getResource("Sales.swf").getFile()).getPath();
		new File("wizard").mkdirs();
		new File("wizard/Sales.war").delete();
		PortletCreationGUI gui = new PortletCreationGUI();
		pressLater("Next", new String[] { swf, "wizard" });
		assertEquals(DialogStep.NEXT, gui.openDialog(1));
		pressLater("Finish", new String[] { "com.torvevia.Sales", "Sales", "Sales", "Sales figures", "Sales", "Sales portlet", "sales" });
		assertEquals(DialogStep.NEXT, gui.openDialog(2));
		String war = new File("wizard/Sales.war").getAbsolutePath();
		assertTrue(new File(war).exists());
		pressLater("OK", new String[0]);
		assertEquals(DialogStep.DONE, gui.openDialog(3));
		assertTrue(shown.indexOf(war) > -1);
	}

	public void testEmptySwfNameOpensTheErrorDialog() throws Exception {
		pressLater("Next", new String[] { "", "" });
		pressLater("Back", new String[0]);
		assertEquals(DialogStep.DONOTHING, new PortletCreationGUI().openDialog(1));
		assertTrue(shown.indexOf("No swf file was given.") > -1);
	}
}
