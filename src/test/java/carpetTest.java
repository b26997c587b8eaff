/*
 * Tests carpet directly. Each test opens it through viewer.open and waits for the deal to finish
 * (mtnum 2 and th null). It then writes card arrays to set up a position, replays mouse events on
 * the event queue and checks where the cards went. The static helpers until, mouse and press are
 * shared with SetCptTest.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class carpetTest {

	carpet ap;

	static void until(BooleanSupplier c) throws Exception {
		// Polls up to 400 times at 50 ms, about 20 s, then asserts once more so that a timeout
		// fails the test.
		for (int i = 0; i < 400 && !c.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}
	static void mouse(Component c, int id, int x, int y) throws Exception {
		// A button-1 event with click count 1 and no modifiers; invokeAndWait makes the handler
		// finish before the caller asserts.
		MouseEvent e = new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
		EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
	}
	static void press(Button b) {
		// Listeners run at once on the calling thread; each caller runs this inside invokeAndWait
		// or a FutureTask on the event queue.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}
	//プレイ領域の座標 x,y にあるカードの中央を押して離す（離す位置 tx,ty）
	void drop(int x, int y, int tx, int ty) throws Exception {
		// x and y are relative to the play area at zx, zy; cx and cy shift them to the card's
		// center.
		int cx = ap.zx + carpet.cdw / 2, cy = ap.zy + carpet.cdh / 2;
		mouse(ap, MouseEvent.MOUSE_PRESSED, x + cx, y + cy);
		// A drag is sent only when the target differs, so click yields just a press and a release
		// at one point.
		if (x != tx || y != ty) mouse(ap, MouseEvent.MOUSE_DRAGGED, tx + cx, ty + cy);
		mouse(ap, MouseEvent.MOUSE_RELEASED, tx + cx, ty + cy);
	}
	void click(int x, int y) throws Exception {
		drop(x, y, x, y);
	}
	/**
	 * Column pitch is the gap w plus one card width; rows use h plus one card height.
	 */
	int bx(int j) { return ap.bax + (ap.w + carpet.cdw) * j; }	//場札 ba[i][j] の位置
	int by(int i) { return ap.bay + (ap.h + carpet.cdh) * i; }
	void clickba(int i, int j) throws Exception {
		click(bx(j), by(i));
	}
	void setst(int num) {	//捨て札を num の1枚に
		ap.st[0] = num;	ap.stnum = 1;
	}

	@Before public void start() throws Exception {	//スタブから起動し、配り終えるまで待つ
		ap = viewer.open();
		until(() -> ap.mtnum == 2 && ap.th == null);
	}
	@After public void close() {
		ap.getFrame().dispose();
	}

	@Test public void dealsAcesTableauAndHand() {
		// Cards are 1 to 52, 13 per suit, so 1, 14, 27 and 40 are the four aces; by the comments
		// below, 17 is suit 1, rank 4.
		assertArrayEquals(new int[] {1, 14, 27, 40}, ap.di[2]);
		assertEquals(4, ap.dinum);
		assertEquals(28, ap.tenum);
		assertEquals(0, ap.stnum);
		// Counts each card across the foundations, the tableau and the hand; 4 + 20 + 28 must
		// cover 1 to 52 exactly once.
		int[] n = new int[53];
		for (int k : ap.di[2]) n[k]++;
		for (int[] r : ap.ba) for (int k : r) n[k]++;
		for (int i = 0; i < ap.tenum; i++) n[ap.te[i]]++;
		for (int k = 1; k <= 52; k++) assertEquals("card " + k, 1, n[k]);
	}

	@Test public void handClickTurnsTopCardOntoWaste() throws Exception {
		int top = ap.te[27];
		click(ap.tex, ap.tey);
		assertEquals(27, ap.tenum);
		assertEquals(1, ap.stnum);
		assertEquals(top, ap.st[0]);
	}

	@Test public void tableauCardGoesUpAndSlotRefills() throws Exception {
		// The ace of suit 1 (14) needs 15 next, so 17 stays put.
		ap.ba[0][1] = 17;	//スート1の4: 合わない
		clickba(0, 1);
		assertEquals(17, ap.ba[0][1]);
		assertEquals(14, ap.di[2][1]);
		ap.ba[0][0] = 15;	setst(30);	// bafl: 捨て札から補充
		clickba(0, 0);
		assertEquals(15, ap.di[2][1]);
		assertEquals(30, ap.ba[0][0]);
		assertEquals(0, ap.stnum);
		carpet.bafl = false;	//手札から補充
		ap.ba[1][0] = 16;	setst(30);
		int top = ap.te[ap.tenum - 1];
		clickba(1, 0);
		assertEquals(16, ap.di[2][1]);
		assertEquals(top, ap.ba[1][0]);
		assertEquals(27, ap.tenum);
		assertEquals(1, ap.stnum);
		// Two cards went up, so 4 + 2 = 6.
		assertEquals(6, ap.dinum);
	}

	@Test public void wasteTopGoesUpByClickOrDrag() throws Exception {
		setst(2);
		click(ap.stx, ap.sty);
		assertEquals(2, ap.di[2][0]);
		assertEquals(0, ap.stnum);
		setst(15);	//スート1の2: 台札3（スート3のA）には置けない
		drop(ap.stx, ap.sty, ap.dxy[0][3], ap.dxy[1][3]);
		assertEquals(1, ap.stnum);
		assertEquals(14, ap.di[2][1]);
		drop(ap.stx, ap.sty, ap.dxy[0][1], ap.dxy[1][1]);
		assertEquals(0, ap.stnum);
		assertEquals(15, ap.di[2][1]);
		ap.ba[2][3] = 28;	//場札のドラッグ
		drop(bx(3), by(2), ap.dxy[0][2], ap.dxy[1][2]);
		assertEquals(28, ap.di[2][2]);
		assertEquals(7, ap.dinum);
	}

	@Test public void stuckOnlyWithEmptyHandAndNoMove() throws Exception {
		// Fills the tableau with ranks 3 to 7 of every suit, none of which fits on an ace, so only
		// the waste card 2 can move.
		for (int i = 0; i < 4; i++) for (int j = 0; j < 5; j++) ap.ba[i][j] = i * 13 + j + 3;
		ap.tenum = 0;
		setst(2);	//捨て札が置ける
		click(ap.tex, ap.tey);
		assertTrue(ap.finishfl);
		ap.stnum = 0;
		click(ap.tex, ap.tey);
		assertFalse(ap.finishfl);	//これ以上、置けません。
		carpet.msgfl = false;
		click(ap.tex, ap.tey);
		assertTrue(ap.finishfl);
	}

	@Test public void lastCardRunsCongratulation() throws Exception {
		// Stops and restarts as a browser would; the 500 ms wait checks that mtnum stays at 2.
		ap.stop();	ap.start();	//ブラウザがページを離れて戻る：途中のゲームに完了表示は出ない
		Thread.sleep(500);
		assertEquals(2, ap.mtnum);
		// Foundation 0 stands at 12 with 51 cards up, so placing 13 completes all 52.
		ap.di[1][0] = 12;	ap.di[2][0] = 12;	ap.dinum = 51;
		ap.ba[0][0] = 13;
		clickba(0, 0);
		assertEquals(52, ap.dinum);
		until(() -> ap.mtnum == 17);
	}

	@Test public void startButtonDealsNewGame() throws Exception {
		click(ap.tex, ap.tey);
		setst(2);
		click(ap.stx, ap.sty);
		EventQueue.invokeAndWait(() -> press(ap.trybt));
		assertEquals(28, ap.tenum);
		assertEquals(0, ap.stnum);
		assertEquals(4, ap.dinum);
		assertArrayEquals(new int[] {1, 14, 27, 40}, ap.di[2]);
	}
}
