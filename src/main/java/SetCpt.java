/*
 * Shows a modal dialog for choosing one of carpet's back images and two options, starting from
 * carpet's static fields. Clicks on the image row change only the dialog's own copy of the index.
 * OK writes the index and both checkbox states back to carpet and raises carpet.chngfl. Cancel and
 * the window's close box only dispose, so carpet keeps its old values.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SetCpt extends Dialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Working copy of the index, so clicks made before Cancel never reach carpet.backnum.
	 */
	int bnum = carpet.backnum;	//選択中の裏面番号
	Checkbox bacb = new Checkbox("場札の補充は捨て札から", carpet.bafl);
	Checkbox msgcb = new Checkbox("置けない時にメッセージ表示", carpet.msgfl);
	Button okbt = new Button("Ｏ　Ｋ"), canbt = new Button("取　消");
	Canvas bkcv = new Canvas() {	//裏面一覧（選択中は赤枠）
		private static final long serialVersionUID = 1L;
		public void paint(Graphics g) {
			for (int i = 0; i < carpet.backmax; i++) {
				g.drawImage(carpet.backimg[i], 10 + i * (carpet.cdw + 10), 10, this);
			}
			g.setColor(Color.red);
			// Draws the frame 4 px left of and above image bnum; for bnum 2 it starts at x = 6 + 2
			// * (cdw + 10).
			g.drawRect(6 + bnum * (carpet.cdw + 10), 6, carpet.cdw + 7, carpet.cdh + 7);
		}
	};

	public SetCpt(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// Fits backmax images with a 10 px gap before each one and after the last, plus 10 px
		// above and below.
		bkcv.setPreferredSize(new Dimension(10 + carpet.backmax * (carpet.cdw + 10), carpet.cdh + 20));
		bkcv.addMouseListener(new MouseAdapter() {	//クリックで裏面選択
			public void mousePressed(MouseEvent e) {
				// Subtracting 5 makes each slot run from 5 px before its image to 5 px after it; x
				// = 15 gives 10 / (cdw + 10) = 0.
				int i = (e.getX() - 5) / (carpet.cdw + 10);
				// x below 5 would still truncate to slot 0, so it is rejected explicitly; i <
				// backmax drops clicks past the last slot.
				if (e.getX() >= 5 && i < carpet.backmax) {
					bnum = i;
					bkcv.repaint();
				}
			}
		});
		Panel chpn = new Panel(new GridLayout(2, 1));
		chpn.add(bacb);	chpn.add(msgcb);
		Panel btpn = new Panel();
		btpn.add(okbt);	btpn.add(canbt);
		okbt.addActionListener(this);	canbt.addActionListener(this);
		add(bkcv, BorderLayout.NORTH);
		add(chpn, BorderLayout.CENTER);
		add(btpn, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {	//閉じる＝取消
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okbt) {	//設定反映
			carpet.backnum = bnum;
			carpet.bafl = bacb.getState();
			carpet.msgfl = msgcb.getState();
			carpet.chngfl = true;
		}
		dispose();
	}
}
