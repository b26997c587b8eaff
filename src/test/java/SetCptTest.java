/*
 * Checks that OK copies the chosen back index and checkbox states into carpet and starts a new
 * deal, while Cancel and the close box leave both the settings and the current game alone. Because
 * the dialog is modal, the settings button press runs as a FutureTask on the event queue, and the
 * test polls Window.getWindows until the dialog shows.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SetCptTest {

	carpetTest g = new carpetTest();
	carpet ap;
	FutureTask<Void> setei;

	@Before public void start() throws Exception {
		g.start();
		ap = g.ap;
	}
	@After public void close() {
		g.close();
	}

	//設定ボタンを押し（モーダルなので別スレッドで）、開いたダイアログを返す
	SetCpt open() throws Exception {
		setei = new FutureTask<>(() -> carpetTest.press(ap.setbt), null);
		EventQueue.invokeLater(setei);
		SetCpt[] d = new SetCpt[1];
		carpetTest.until(() -> {
			for (Window w : Window.getWindows()) if (w instanceof SetCpt && w.isShowing()) d[0] = (SetCpt) w;
			return d[0] != null;
		});
		return d[0];
	}
	void closed(Runnable r) throws Exception {
		// The queued press task returns only after the modal dialog closes, so the get waits for
		// that; it fails after 10 seconds.
		EventQueue.invokeAndWait(r);
		setei.get(10, TimeUnit.SECONDS);
	}

	@Test public void okStoresChoicesAndDealsCancelKeepsAll() throws Exception {
		g.click(ap.tex, ap.tey);
		SetCpt d = open();
		assertTrue(d.bacb.getState());
		assertTrue(d.msgcb.getState());
		// x = 10 + 2(cdw + 10) + 5 gives (2(cdw + 10) + 10) / (cdw + 10) = 2, so this selects slot
		// 2.
		carpetTest.mouse(d.bkcv, MouseEvent.MOUSE_PRESSED, 10 + 2 * (carpet.cdw + 10) + 5, 20);
		closed(() -> {
			d.bacb.setState(false);
			carpetTest.press(d.okbt);
		});
		assertEquals(2, carpet.backnum);
		assertFalse(carpet.bafl);
		assertTrue(carpet.msgfl);
		assertFalse(carpet.chngfl);
		assertEquals(28, ap.tenum);	//新しく配った
		assertEquals(0, ap.stnum);

		g.click(ap.tex, ap.tey);
		SetCpt c = open();
		assertFalse(c.bacb.getState());
		// Picks slot 0, which Cancel and the close box below must both discard.
		carpetTest.mouse(c.bkcv, MouseEvent.MOUSE_PRESSED, 15, 20);
		closed(() -> {
			c.msgcb.setState(false);
			carpetTest.press(c.canbt);
		});
		SetCpt x = open();
		carpetTest.mouse(x.bkcv, MouseEvent.MOUSE_PRESSED, 15, 20);
		closed(() -> x.dispatchEvent(new WindowEvent(x, WindowEvent.WINDOW_CLOSING)));
		assertEquals(2, carpet.backnum);
		assertTrue(carpet.msgfl);
		// The one card turned by the click before the second dialog stays on the waste.
		assertEquals(1, ap.stnum);	//そのまま
	}
}
