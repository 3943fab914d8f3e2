/*
 * Displays the stored best score, changing the store only to seed it when it is empty. It opens
 * the same "highscore" record store that the game-over screen writes, reads record 1 once in the
 * constructor and then closes the store. The number shown stays fixed for the life of this canvas,
 * and the menu builds a new one on each visit.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Highscore extends Canvas {
	private MainMenu menu;
	private Display display;

	private int currentScore;
	private int totalRecord;
	private RecordStore rms;
	private Font boldLarge;
	private Font plainMedium;

	public Highscore(MainMenu menu, Display display) {
		setFullScreenMode(true);
		currentScore = 0;
		totalRecord = 0;
		this.menu = menu;
		this.display = display;
		this.boldLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		this.plainMedium = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);

		try {
			rms = RecordStore.openRecordStore("highscore", true);
		} catch (RecordStoreException ex) {
		}

		try {
			totalRecord = rms.getNumRecords();
		} catch (RecordStoreNotOpenException ex) {
		}

		// An empty store is seeded with "0" as record 1, so the displayed score is 0 and later
		// reads find the record.
		if (totalRecord < 1) {
			writeData("0");
			currentScore = 0;
		} else {
			currentScore = Integer.parseInt(readData());
		}

		try {
			rms.closeRecordStore();
		} catch (RecordStoreException ex) {
		}
	}

	protected void paint(Graphics g) {
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(boldLarge);
		g.setColor(0x00FF00);
		g.drawString("Current HIGHSCORE :", getWidth() / 2, getHeight() / 2, g.HCENTER | g.BOTTOM);
		g.setColor(0xFF0000);
		// The score is placed half a font height plus 5 pixels below the centre line, under the
		// heading that is anchored by its bottom edge on that line.
		g.drawString("" + currentScore, getWidth() / 2, getHeight() / 2	+ (boldLarge.getHeight() / 2) + 5, g.HCENTER | g.TOP);
		g.setColor(0xffffff);
		g.setFont(plainMedium);
		g.drawString("Press FIRE to go back to Menu", getWidth() / 2, getHeight() - 5, g.HCENTER | g.BOTTOM);
	}

	protected void keyPressed(int keyCode) {
		int key = getGameAction(keyCode);
		switch (key) {
		case FIRE:
			display.setCurrent(menu);
			break;
		}
	}

	private void writeData(String str) {
		byte[] data = str.getBytes();
		try {
			rms.addRecord(data, 0, data.length);
		} catch (Exception ex) {
		}
	}

	private String readData() {
		byte[] data = new byte[5];
		try {
			if (rms.getRecordSize(1) > data.length) {
				data = new byte[rms.getRecordSize(1)];
			}
			int len = rms.getRecord(1, data, 0);
			return new String(data, 0, len);
		} catch (RecordStoreException ex) {
			return null;
		}
	}
}
