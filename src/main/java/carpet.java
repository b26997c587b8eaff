/*
 * Runs a solitaire card-game applet: two sprite sheets are loaded and cut into card faces and
 * backs, and a grid of cards is dealt. The player moves cards onto four suit piles by clicking or
 * dragging. A background thread waits for the images, then cardini lays out coordinates and
 * restart deals. The same run method later animates the completion message. All drawing goes to
 * the off-screen buffer gbf, which paint copies into the framed image imgfix at (zx, zy). Mouse
 * press records the source card, release picks the target and calls daiken, and cardcheck then
 * decides whether any move remains.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

public class carpet extends Applet implements ActionListener, MouseListener, MouseMotionListener,
 Runnable { 
	
	private static final long serialVersionUID = 1L;
	/**
	 * Indexed by card number suit*13+rank, 1 to 52, as cardini fills it.
	 */
	Image[] cardimg = new Image[54];//カード画像
	static Image[] backimg = new Image[13];
	Image cdimg,bkimg;	Graphics gfix,gbf,gdr;
	Image imgfix,imgbf,imgdr; MediaTracker mt;	Thread th = null;
	/**
	 * 0 while the sheets load, 1 while cards are cut, 2 when ready; during the finish animation it
	 * climbs to 17, and kansei shows mtnum-2 letters.
	 */
	int mtnum;	//画像ロード状況より判定
	/**
	 * Row 0 holds each pile's suit index 0 to 3, row 1 the rank of its top card, row 2 that card's
	 * number; the column is the pile.
	 */
	int[][] di = new int[3][4];//台札スート,カード数字,カード番号(#番号)
	/**
	 * Indexed [row][column] with row below tate and column below yoko; 0 marks an empty slot.
	 */
	int[][] ba = new int[4][5];	//場のカード番号配列
	/**
	 * te and st are stacks whose sizes are tenum and stnum, with the top card at index count-1.
	 */
	int[] te = new int[30];//手札カード番号配列
	int[] st = new int[30];//捨て札カード番号配列
	int[][] dxy = new int[2][4]; //台札桁座標
	static int cdw,cdh,backmax,backnum; 
	int w,h,dinum,tenum,stnum;
	Button trybt, setbt; //ボタン
	int bax,bay,dix,diy,tex,tey,stx,sty;  //座標XY
	/**
	 * prspl is the pressed source: 0 none, 1 hand, 2 waste, 3 grid; distx/disty hold the pointer's
	 * offset inside the grabbed card, and dr1stx/dr1sty the press point.
	 */
	int chox,choy,prspl,drx,dry,distx,disty,dr1stx,dr1sty;
	/**
	 * drgst makes the first drag event rebuild the drag background; a false finishfl shows the
	 * no-more-moves text; bafl chooses refilling from the waste first; a false msgfl makes
	 * cardcheck report true.
	 */
	boolean drgst,dspfl,finishfl;   static boolean chngfl,bafl,msgfl;
	/**
	 * zx, zy are where the play area sits inside the applet; mouse coordinates are shifted by
	 * them.
	 */
	int tate,yoko; 	final int zx = 8;	final int zy = 38;
	int allx,ally;	Font f1 = new Font("TimesRoman", Font.BOLD, 30);
	String kans = "CONGRATULATION!";
	int kanlen = getFontMetrics(f1).stringWidth(kans);

	public void init(){ //初期化・コンポーネント登録---------
		setLayout(null);
		allx = getSize().width - 2*zx; ally = getSize().height - zy -23;
		setBackground(new Color(208,158,0)); setForeground(Color.black);
		imgfix = createImage(getSize().width, getSize().height);
		gfix = imgfix.getGraphics();
		setBackground(new Color(0,128,0)); setForeground(Color.black);
		imgbf = createImage(allx, ally);
		gbf = imgbf.getGraphics();
		imgdr = createImage(allx, ally);	//ドラッグバッファ
		gdr = imgdr.getGraphics();		
		//ボタン表示...
		add(trybt = new Button("開　始")); trybt.setBounds(50,10,60,20);
		add(setbt = new Button("設　定")); setbt.setBounds(130,10,60,20);
		//イベントリスナー登録...
		trybt.addActionListener(this); setbt.addActionListener(this);
		addMouseListener(this);	addMouseMotionListener(this);
		//フラグセット...
		dspfl = true;
		mtnum = 0; msgfl = true;
		mt = new MediaTracker(this);	//画像ロード用
		// Both sheets share tracker ID 0, so run waits for them together.
		cdimg = getImage(getCodeBase(), "trump.gif");
		mt.addImage(cdimg,0);
		bkimg = getImage(getCodeBase(), "back.gif");
		mt.addImage(bkimg,0);
		backnum = 1; 
		tate = 4;
		yoko = 5;
		bafl = true;  
		dspset(gfix); //外枠表示
	}
 
	/**
	 * Needs cdw, cdh and backmax, which run derives from the loaded sheets. Sheet rows are suits
	 * and columns are ranks, so row 2, column 0 becomes card 27.
	 */
	public void cardini() {	//カード画像生成＆設定（52インスタンス生成）
		// A new tracker, so ID 1 covers only the cropped images.
		mt = new MediaTracker(this);
		int i;
		for (i = 0; i < 4; i++) {
			for (int j = 0; j < 13; j++) {
				int k = i * 13 + j + 1;
				cardimg[k] =
					createImage(
						new FilteredImageSource(
							cdimg.getSource(),
							new CropImageFilter(j * cdw, i * cdh, cdw, cdh)));
				mt.addImage(cardimg[k], 1);
			}
		}	

		for(i = 0; i < backmax; i++) {
			backimg[i] =
					createImage(
						new FilteredImageSource(
							bkimg.getSource(),
							new CropImageFilter(i * cdw, 0, cdw, cdh)));
				mt.addImage(backimg[i],1);
		}
		//パラメータ設定＆変更---------
		w  = (allx-8*cdw)/12;
		if (w > 20) w = 20;
		h  = (ally-4*cdh)/5;
		if (h > 20) h = 20;
		// Centres a layout 8 cards and 10 gaps wide: the hand is at the left, the grid begins
		// after 2 cards and 4 gaps, and the piles sit in columns 1 and 7 on the top and bottom
		// rows.
		tex = (allx-8*cdw-10*w)/2;	tey = h;//手札 座標
		bax = tex+4*w+2*cdw;	bay = tey;
		stx = tex;	sty = tey+cdh+h;
		dxy[0][0] = tex + cdw + w*2;	dxy[1][0] = tey;
		dxy[0][1] = tex + cdw*7 + w*10;	dxy[1][1] = tey+3*(cdh+h);	
		dxy[0][2] = tex + cdw*7 + w*10;	dxy[1][2] = tey;	
		dxy[0][3] = tex + cdw + w*2;	dxy[1][3] = tey+3*(cdh+h);	
		restart();
	}
	
	/**
	 * Clears the grid and piles, then deals again until cardcheck reports a move.
	 */
	public void restart() {	//リスタート時
		int i;
		for(i = 0; i < yoko; i++) {
			for(int j = 0; j < tate; j++) {
				ba[j][i] = 0;
			}
		}
		for(i = 0; i < 4; i++) {
			di[2][i] = 0;	di[1][i] = 0;	di[0][i] = 0;
		}
		finishfl = true;
		dinum = 4;
		// Cards left after the grid and the four aces: with a 4 by 5 grid, 52-20-4 = 28.
		tenum = 52-tate*yoko-4;
		stnum = 0;
		// Set to 2 so that playgame starts the finish animation once all cards are placed.
		mtnum = 2;
		// cardcheck is true whenever the hand is not empty, so this repeats only when the grid
		// takes all 48 cards.
		do{
			cardset();
		}while(!cardcheck());
	}
	
	public void cardset() { //カードセット
		int[] rd = new int[52];	int i;
		for (i = 0; i < 52; i++) {
			rd[i] = i + 1;
		}
		int j = 0,num = 0;
		//台札セット&カード混ぜる前記憶------------
		for (i = 0; i < 52; i++) {
			// Cards 1, 14, 27 and 40 (i%13 == 0) start the four piles at rank 1; all others are
			// packed into rd[0..47].
			if (i % 13 == 0) {
				di[2][j] = rd[i];
				di[1][j] = i % 13 + 1;
				di[0][j] = i / 13;
				j++;
			}else { 
				rd[num] = rd[i];
				num++; 
			}
		}
		//混ぜる----------------
		for(i = 0; i < 47; i++) {
			num = (int)(Math.random()*(48-i));
			int es = rd[num+i];
			rd[num+i] = rd[i];
			rd[i] = es;
		}
		//ba[y][x]にカードセット---------------
		for(i = 0; i < yoko; i++) {	
			for(j = 0; j < tate; j++) {
			ba[j][i] = 0;
			}
		}
		int x = 0,y = 0;
		// Fills the grid row by row from the front of the shuffled cards.
		for(i = 0; i < tate*yoko; i++) {
			ba[y][x] = rd[i];
			x++;
			if (x == yoko) {
				x = 0; 
				y++;
			}
		}
		// With 20 grid cards, rd[20..47] become te[0..27], and te[27] is dealt first.
		for (i = tate*yoko; i < 48; i++) {
			te[i-tate*yoko] = rd[i];
		}
	}
	
	//描画処理反映----------------------------
	public void paint(Graphics g) {
		// Composes the play buffer into the framed image, then shows that image.
		gfix.drawImage(imgbf, zx, zy, this);
		g.drawImage(imgfix, 0, 0, this);  
	} 
	
	/**
	 * Skips the default clear-before-paint, since paint covers the whole area.
	 */
	public void update(Graphics g) {
		paint(g);
	}
 
	//スレッドの開始----------------
	 public void start(){  
		 // Only one thread at a time; stop just drops the reference, and run returns by itself
		 // after either branch.
		 if(th == null){
			 th = new Thread(this);
			 th.start();
		 }
		 repaint();
	 } 
	 //スレッド停止----------
	 public void stop(){
		 if(th != null){
			 th = null;
		 }
	 } 
	 //破棄(FineAlization)----------
	 public void destroy(){
		 gfix.dispose();
		 gbf.dispose();
		 gdr.dispose();
		 removeMouseListener(this);
		 removeMouseMotionListener(this);
	 }

	public void run() {
	// First branch: polls tracker ID 0 every 500 ms while blinking a message, sizes the cards,
	// cuts them, then waits on ID 1 before drawing the game.
	if (mtnum < 2) { //画像読み込み中----------------
			dspfl = true;
			while(!mt.checkID(0, true)) {
				openwait(gbf);
			try{
			Thread.sleep(500);
			}catch(InterruptedException e){}
			}
			// Sheet width holds 13 cards and height 4; the +1 absorbs a sheet one pixel short.
			cdw  = (cdimg.getWidth(this)+1)/13;
			cdh  = (cdimg.getHeight(this)+1)/4;
			backmax = (bkimg.getWidth(this)+1)/cdw;
			// Capped to the 13 slots of backimg.
			if (backmax > 13) backmax = 13;
			openwait(gbf); //画像読み込み完了
			mtnum = 1;
			cardini();
			while(!mt.checkID(1, true)) { //カード設定中...
				openwait(gbf);
			try{
			Thread.sleep(500);
			}catch(InterruptedException e){}
			}
			mtnum = 2;
			stop();
			playgame(gbf);
			return;
		}else if (mtnum == 2 && dinum == 52) { //全カード配置後の完了表示---------
			// Fifteen steps reveal one more letter of the 15-character message each, as mtnum runs
			// from 3 to 17.
			for(int i = 0; i < 15; i++) {
				mtnum++;
				kansei(gbf);	//文字表示
			try{
			Thread.sleep(150);
			}catch(InterruptedException e){}
			}
			stop();
			return;
		}
	}

	public void openwait(Graphics g){	//画像ロード中表示（点滅）
		g.setColor(getBackground());
		g.fillRect(0,0,allx,ally);
		g.setFont(new Font("TimesRoman",Font.BOLD,26));
		g.setColor(new Color(255,255,0));
		// dspfl flips on every call, so the text shows on alternate calls and blinks with the 500
		// ms sleeps.
		if(!dspfl)dspfl = true;
		else {
			dspfl = false;
			if(mtnum == 0) g.drawString("Loading .....",(allx-130)/2,(ally-120)/2);
			else g.drawString("Setting .....",(allx-130)/2,(ally-120)/2);
		}
		repaint();
	}	

	public void kansei(Graphics g){	//完了表示
		//文字表示処理
		g.drawString(kans.substring(0,mtnum-2),(allx-kanlen)/2,ally/2);
		repaint();
	}	

	/**
	 * Draws the border, shading and titles into imgfix once; the play area is later copied inside
	 * it.
	 */
	public void dspset(Graphics g) { //外枠・タイトル表示
		g.setColor(new Color(208,158,0));
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(Color.black);
		g.drawRect(zx-3, zx-3, getSize().width-11, getSize().height-26);
		g.drawLine(zx-3, zy-3 , allx+zx+2, zy-3);
		g.setFont(new Font("TimesRoman", Font.BOLD, 26));
		g.drawString("C   A   R   P   E   T", allx-485, zy-8);
		g.setFont(new Font("TimesRoman", Font.PLAIN, 12));
		g.drawString("C A R P E T  Ver1.2",15, ally + 54);
		g.drawString("Copyright (c) 2002- Kaito  All rights reserved", allx-235, ally + 54);
		g.setColor(new Color(0,96,0));
		g.drawLine(zx-2, zy-2, allx+zx+1, zy-2);
		g.drawLine(zx-2, zy-1, allx+zx, zy-1);
		g.drawLine(zx-2, zy, zx-2, ally+zy+1);
		g.drawLine(zx-1, zy, zx-1, ally+zy);
		g.setColor(new Color(0,158,0));
		g.drawLine(allx+zx+1, zy-1, allx+zx+1, ally+zy+1);
		g.drawLine(allx+zx, zy, allx+zx, ally+zy+1);
		g.drawLine(zx, ally+zy, allx+zx-1, ally+zy);
		g.drawLine(zx-1, ally+zy+1, allx+zx-1, ally+zy+1);
	}
	
	/**
	 * Redraws the whole play area; dinum starts at 4 for the aces, so 52-dinum is the count still
	 * to place.
	 */
	public void playgame(Graphics g) {	//ゲーム画面描画（update処理）
		//背景
		g.setColor(getBackground());
		g.fillRect(0,0,allx,ally);
		g.setColor(Color.black);
		//残り枚数表示
		g.setFont(new Font("TimesRoman",Font.BOLD,14));
		g.drawString("残り枚数：" + (52 - dinum),tex,sty+cdh+30);
		g.setColor(new Color(0,158,0));
		//台札描画---------------------------------
		int i;
		for(i = 0; i < 4; i++) {
			g.drawImage(cardimg[di[2][i]],dxy[0][i],dxy[1][i],this);
		}
		//手札描画---------------------------------
		if(tenum == 0) {
			//カードなし
			g.drawRect(tex,tey,cdw,cdh);
		}else {
			//バック表示分
			g.drawImage(backimg[backnum],tex,tey,this);
		}
		//捨て札描画---------------------------------
		if(stnum == 0) {
			//カードなし
			g.drawRect(stx,sty,cdw,cdh);
		}else {
			g.drawImage(cardimg[st[stnum-1]],stx,sty,this);
		}
		//場札描画---------------------------------
		for(i = 0; i < tate; i++) {
			for(int j = 0; j < yoko; j++) {
				int prx = bax + (w+cdw)*j;	int pry = bay + (h+cdh)*i;
				if(ba[i][j] > 0) {
					g.drawImage(cardimg[ba[i][j]],prx,pry,this);			
				}else {
					g.drawRect(prx,pry,cdw,cdh);
				}
			}
		}
		if(!finishfl) {	
			g.setColor(Color.red);	//これ以上、置けません。
			g.setFont(new Font("TimesRoman",Font.BOLD,14));
			g.drawString("これ以上、", tex,sty+cdh+60);  
			g.drawString("置けません。",tex,sty+cdh+80);
		}
		if (dinum == 52) {	//全部カード置かれた時
			g.setColor(Color.black);
			g.setFont(f1);	
			// At mtnum 2 a thread runs the letter animation; once mtnum has passed 2, the full
			// message is drawn directly.
			if(mtnum == 2) {
				th = new Thread(this);
				th.start();
			}else {
				g.drawString(kans, (allx-kanlen)/2, ally/2);
			}
			finishfl = true;
		}
		repaint();
	}
	
	//グラフィクバッファにドラッグ時の画像描画処理---------------
	public void dragimgfx(Graphics g){//背景
		g.setColor(getBackground());
		g.fillRect(0,0,allx,ally);
		g.setColor(Color.black);
		//残り枚数
		g.setFont(new Font("TimesRoman",Font.BOLD,14));
		g.drawString("残り枚数：" + (52 - dinum),tex,sty+cdh+30);
		//台札描画
		int i;
		for(i = 0; i < 4; i++) {
			g.drawImage(cardimg[di[2][i]],dxy[0][i],dxy[1][i],this);
		}
		g.setColor(new Color(0,158,0));
		if(tenum == 0) {
			//カードなし
			g.drawRect(tex,tey,cdw,cdh);
		}else {
			g.drawImage(backimg[backnum],tex,tey,this);
		}
		//これ以上置けない時の表示
		if(!finishfl) {
			g.setColor(Color.red);
			g.drawString("これ以上、", tex,sty+cdh+60);
			g.drawString("置けません。",tex,sty+cdh+80);	
		}
	}
	public void dragimgst(Graphics g){
		g.setColor(new Color(0,158,0));
		// Shows the waste as it would look with its top card lifted: the card below, or an empty
		// outline.
		if(stnum <= 1) {
			g.drawRect(stx,sty,cdw,cdh);
		}else {
			g.drawImage(cardimg[st[stnum-2]],stx,sty,this);
		}
		//場カード描画---------------------------------
		for(int i = 0; i < tate; i++) {
			for(int j = 0; j < yoko; j++) {
				int prx = bax + (w+cdw)*j;	int pry = bay + (h+cdh)*i;
				if(ba[i][j] > 0) {
					g.drawImage(cardimg[ba[i][j]],prx,pry,this);
				}else {
					g.drawRect(prx,pry,cdw,cdh);
				}
			}
		}
	}
	public void dragimgba(Graphics g){
		g.setColor(new Color(0,158,0));
		//捨て札描画---------------------------------
		if(stnum == 0) {
			//カードなし
			g.drawRect(stx,sty,cdw,cdh);
		}else {
			g.drawImage(cardimg[st[stnum-1]],stx,sty,this);
		}
		//場カード描画---------------------------------
		for(int i = 0; i < tate; i++) {
			for(int j = 0; j < yoko; j++) {
				int prx = bax + (w+cdw)*j;	int pry = bay + (h+cdh)*i;
				if(ba[i][j] > 0) {	
					// Outlines the grabbed grid cell as if it were empty.
					if(i == choy && j == chox){
						g.drawRect(prx,pry,cdw,cdh);
					}else{
						g.drawImage(cardimg[ba[i][j]],prx,pry,this);
					}
				}else {
					g.drawRect(prx,pry,cdw,cdh);
				}
			}
		}
	}

	/**
	 * Each drag event copies the stored background over gbf, erasing the card's last position,
	 * then draws it at the pointer.
	 */
	public void dragamest(Graphics g){
		g.drawImage(imgdr,0,0,this);
		g.drawImage(cardimg[st[stnum-1]],drx,dry,this);
	} 
	public void dragameba(Graphics g){
		g.drawImage(imgdr,0,0,this);
		g.drawImage(cardimg[ba[choy][chox]],drx,dry,this);
	} 
	
	//イベント処理---------------------------------
	public void actionPerformed (ActionEvent e ) { 	
		if(e.getSource() == trybt) {//リスタートボタン
			restart();
			playgame(gbf);
		}else if(e.getSource() == setbt) {
			// chngfl is read right after setVisible returns; when set it is cleared and the game
			// is redealt.
			SetCpt setei = new SetCpt(getFrame(), "設　　定　　変　　更", true);	//ダイアログ表示
			setei.setVisible(true);
			if(chngfl) {
				chngfl = false;
				restart();
				playgame(gbf);
			}
		}
	} 
	public void mouseClicked(MouseEvent e) { 
	} 
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) { 
	} 
	public void mouseReleased(MouseEvent e) {
		// Hit-tests the same regions as mousePressed; rlspl is 1 hand, 2 waste, 3 grid, 4 pile, 0
		// nothing.
		int x = e.getX()-zx;	int y = e.getY()-zy;
		int rlspl = 0,canx=0,cany=0;
		if(x >= tex && x <= tex+cdw && y >= tey && y <= tey+cdh) {
			rlspl = 1; //手札	
		}else if(x >= stx && x <= stx+cdw && y >= sty && y <= sty+cdh) {	
			rlspl = 2; //捨て札
		}else if(x >= bax && x <= bax+(cdw+w)*yoko-w && y >= bay && y <= bay+(h+cdh)*tate-h) { 
			//場カードの判別---------------------------
			int i;
			for(i = 0; i < yoko; i++) {
				int sitenx = bax + i*(w+cdw);
				// The strict < leaves the gaps between cards with no hit; indexes are kept 1-based
				// so 0 means a miss.
				if(x >= sitenx && x < sitenx + cdw) {
					canx = i+1;
					break;
				}
			}
			if(canx > 0) {
				for(i = 0; i < tate; i++) {
					int siteny = bay + i*(cdh+h);
					if(y >= siteny && y < siteny + cdh) {
						cany = i+1;
						break;
					}
				}
			}
			if(canx > 0 && cany > 0) {
				canx--;	cany--;
				rlspl = 3;		
			}	
		}else { //台札
			for(int i = 0; i < 4; i++) {
				int sitenx = dxy[0][i];	int siteny = dxy[1][i];
				if(x >= sitenx && x <= sitenx + cdw && y >= siteny && y <= siteny + cdh) {	
					rlspl = 4;
					canx = i;
					break;
				}
			}
		}
		// A click is a release within 6 px of the press on the same place; hand and waste both
		// leave the cell at 0,0.
		if(Math.abs(x-dr1stx) < 7 && Math.abs(y-dr1sty) < 7  
		&& prspl > 0 && chox == canx && choy == cany) { //プレス
			switch(rlspl) {
			case 1:  //手札
					// Clicking the hand turns its top card onto the waste.
					if(tenum > 0) {
						st[stnum] = te[tenum-1];
						te[tenum-1] = 0;
						tenum--; stnum++;
					}
					break;
			case 2:  //捨て札プレス
					if(stnum > 0) {
						int num = st[stnum-1];
						// dp 0 lets daiken pick any pile that accepts the card.
						daiken(num,2,0,0,true,0);
					}
					break;
			case 3:	 //場カードプレス
					int num = ba[cany][canx];
					if(num > 0) {
						daiken(num,3,canx,cany,true,0);
					}
					break;
			}
		}else if(prspl > 0 && rlspl == 4) { //ドラッグ時
			switch(prspl) {
			case 2:  //捨て札ドラッグ
					if(stnum > 0) {
						int num = st[stnum-1];
						daiken(num,2,0,0,true,canx+1);
					}
					break;
			case 3:	 //場カードドラッグ
					int num = ba[choy][chox];
					if(num > 0) {
						daiken(num,3,chox,choy,true,canx+1);
					}
					break;
			}	
		}
		// Updates the stuck flag and redraws, which also clears drag leftovers.
		finishfl = cardcheck();
		playgame(gbf); //表示更新
	} 
	public void mousePressed(MouseEvent e) {
		int x = e.getX()-zx,y = e.getY()-zy;
		drgst = true;
		int i,sitenx=0,siteny=0;
		chox = 0; choy = 0; prspl = 0; dr1stx = x; dr1sty = y;
		// The hand only counts as pressed while it holds cards.
		if(x >= tex && x <= tex+cdw && y >= tey && y <= tey+cdh && tenum > 0) {
			prspl = 1; //手札	
		}else if(x >= stx && x <= stx+cdw && y >= sty && y <= sty+cdh) {	
			prspl = 2; //捨て札プレス
			distx = x - stx;
			disty = y - sty;
		}else if(x >= bax && x <= bax+(cdw+w)*yoko-w && y >= bay && y <= bay+(h+cdh)*tate-h) { 
			//場カードの判別---------------------------
			for(i = 0; i < yoko; i++) {
				sitenx = bax + i*(w+cdw);
				if(x >= sitenx && x < sitenx + cdw) {
					chox = i+1;
					break;
				}
			}
			if(chox > 0) {
				for(i = 0; i < tate; i++) {
					siteny = bay + i*(cdh+h);
					if(y >= siteny && y < siteny + cdh) {
						choy = i+1;
						break;
					}
				}
			}
			if(chox > 0 && choy > 0) {
				chox--;	choy--;
				// A press on an empty slot leaves prspl at 0, so no drag starts.
				if(ba[choy][chox] > 0) {
					prspl = 3; //場カードプレス
					distx = x - sitenx;
					disty = y - siteny;
				}
			}		
		}
	} 
	public void mouseMoved(MouseEvent e) {
		//未使用
	}
	public void mouseDragged(MouseEvent e) {
		//ドラッグ（引きずり）イベント処理
		int x = e.getX()-zx,y = e.getY()-zy;
		if(prspl > 0) {
			// Keeps the card under the same point it was grabbed by.
			drx = x-distx;	dry = y-disty;
			if(drgst){
				drgst = false;
				dragimgfx(gdr);
				switch(prspl) {
					case 2:
						if(stnum > 0)dragimgst(gdr);
						break;
					case 3:
						if(ba[choy][chox] > 0)dragimgba(gdr);
						break;
				}
			}
			switch(prspl) {
				case 2:
					if(stnum > 0) dragamest(gbf);
					break;
				case 3:
					if(ba[choy][chox] > 0) dragameba(gbf);
					break;
			}
			repaint();
		}
	} 

	/**
	 * Tests whether card num fits a pile and, when ff is true, moves it. Rank and suit come from
	 * the number: 28 gives rank 2, suit 2, which fits a suit-2 pile topped by rank 1.
	 */
	public boolean daiken(int num,int pl,int xx,int yy,boolean ff,int dp) {	//台札処理	
		boolean sfl = false; int stn = 0;
		if(num > 0) {
			int ncd = (num - 1)%13+1;	
			int	nst = (num - 1)/13; 
			// With dp 0 the first matching pile wins; with dp > 0 only pile dp-1 is tried.
			if(dp <= 0) {		//台札判別
				for(int i = 0; i < 4; i++) {
					int bst = di[0][i];	int bcd = di[1][i];
					stn = i;
					if(bcd+1 == ncd && bst == nst) {
						sfl = true; break;	
					}
				}	
			}else{
				dp--;
				stn = dp;	int bst = di[0][dp];
				int bcd = di[1][dp];
				if(bcd+1 == ncd && bst == nst) sfl = true;
			}
			// ff false is the test-only mode cardcheck uses.
			if(sfl && ff) {	//処理行う時
				di[0][stn] = nst;
				di[1][stn] = ncd;
				di[2][stn] = num;
				dinum++;
				switch(pl) {
				case 2:  //捨て札
					stnum--;
					st[stnum] = 0;
					break;
				case 3:	 //場カード
					ba[yy][xx] = 0;
					// The emptied grid slot is refilled from the waste top when bafl is set,
					// falling back to the hand when the waste is empty; otherwise only from the
					// hand.
					if(bafl) {
						//場カード移動後は捨て札から補充
						if(stnum > 0) {	
							stnum--;
							ba[yy][xx] = st[stnum];
							st[stnum] = 0;
						}else {	//捨て札カードなければ手札から
							if(tenum > 0) {
								tenum--;
								ba[yy][xx] = te[tenum];
								te[tenum] = 0;
							}
						}
					}else {//捨て札から補充しない時は手札から
						if(tenum > 0) {
							tenum--;
							ba[yy][xx] = te[tenum];
							te[tenum] = 0;
						}
					}
					break;
				}
			}
		}
		return sfl;
	}

	/**
	 * True while the hand holds cards, because a card can still be turned; otherwise true only if
	 * a grid card or the waste top fits a pile.
	 */
	public boolean cardcheck() {	//カード置けるか判断
		boolean chkfl = false;
		if(tenum == 0) {
			for(int i = 0; i < tate; i++) {
				for(int j = 0;j < yoko; j++) {
					int num = ba[i][j];
					if(num > 0) {
						if(daiken(num,3,j,i,false,0)) {
							chkfl = true; break;	
						}
					}	
				}
				if(chkfl)break;
			}
			if(!chkfl) {
				if(stnum > 0) {
					int num = st[stnum-1];
					if(daiken(num,2,0,0,false,0)) {
						chkfl = true;
					}
				}
			}	
		}else chkfl = true;
		// A false msgfl, or all 52 cards placed, suppresses the no-more-moves text.
		if(!msgfl || dinum == 52) chkfl = true;
		return chkfl;
	}

	/**
	 * Climbs the container parents to the enclosing Frame for the dialog owner; the result is null
	 * when none is found.
	 */
	public Frame getFrame() {	//フレーム取得
		Container getfr = getParent();
		while (!(getfr instanceof Frame) && getfr != null) {
			getfr = getfr.getParent();
		}
		return (Frame) getfr;
	}
}
