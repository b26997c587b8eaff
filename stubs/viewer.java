// Stand-in for the browser, not part of the game: JDK 17 has no applet host, so this plays the
// applet tag's part (AppletStub, AppletContext, 800 x 600, init/start/stop/destroy) and no more.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class viewer implements AppletStub, AppletContext {

	public static void main(String[] args) throws Exception {
		open();
	}

	//アプレット起動（枠に載せて init・start）----------
	static carpet open() throws Exception {
		carpet ap = new carpet();
		ap.setStub(new viewer());
		ap.setPreferredSize(new Dimension(800, 600));
		Frame fr = new Frame("carpet");
		fr.add(ap);
		fr.pack();	//init の createImage・getSize 用に表示可能にする
		fr.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				ap.stop();
				ap.destroy();
				System.exit(0);
			}
		});
		ap.setVisible(false);	//init 中は隠す（setBackground の再描画が paint に届かないように）
		EventQueue.invokeAndWait(ap::init);
		ap.setVisible(true);
		fr.setVisible(true);
		ap.start();
		return ap;
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	public URL getCodeBase() {	// carpet.class と GIF のあるフォルダ
		try {
			return new URL(carpet.class.getResource("carpet.class"), ".");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Every parameter gives null here, as if the applet tag had no param elements.
	 */
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	/**
	 * No sound is ever loaded; every clip is null, where a browser host would return a playable
	 * clip.
	 */
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
