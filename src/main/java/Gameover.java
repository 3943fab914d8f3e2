/*
 * Shows the end-of-game score and keeps one best score in the record store named highscore. The
 * constructor does all storage work at once: it scales the score, opens the store, seeds it with
 * "0" when empty, reads record 1, overwrites it if the new score is higher and closes the store.
 * After that, paint and keyPressed only read the resulting fields.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Gameover extends Canvas {
	private MainMenu menu;
	private Display display;

	private int score;
	private RecordStore rms;
	private int currentScore;
	private int totalRecord;
	private boolean getHighscore;

	public Gameover(MainMenu menu, Display display, int score) {
		setFullScreenMode(true);
		this.menu = menu;
		this.display = display;
		getHighscore = false;

		// Scores of zero or below are shown as 0, and positive ones are multiplied by ten, so a
		// difference of 3 is shown and stored as 30.
		if (score > 0)
			this.score = score * 10;
		else
			this.score = 0;

		try {
			rms = RecordStore.openRecordStore("highscore", true);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

		try {
			totalRecord = rms.getNumRecords();
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		}

		// A newly created store gets its first record, which RMS numbers 1, holding "0", so later
		// reads and edits of record 1 find it.
		if (totalRecord < 1) {
			writeData("0");
			currentScore = 0;
		} else {
			currentScore = Integer.parseInt(readData());
		}

		// Example: if record 1 holds "20" and the scaled score is 30, the record becomes "30" and
		// the highscore message is shown; a tie leaves the record unchanged.
		if (this.score > currentScore) {
			editData(String.valueOf(this.score));
			getHighscore = true;
		}

		try {
			rms.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xEAFF00);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		g.drawString("Your Score: " + String.valueOf(score),getWidth() / 2, getHeight() / 2,g.HCENTER | g.BOTTOM);
		
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		if (getHighscore == false) {
			g.setColor(0x00d2ff);
			g.drawString("Press Fire to go back to menu", getWidth() / 2,getHeight() - 5, g.HCENTER | g.BOTTOM);
		} else {
			g.setColor(0xfdff3f);
			g.drawString("Congratulation! you got a new highscore!",getWidth() / 2, getHeight() / 2 + 5, g.HCENTER | g.TOP);
			g.setColor(0xffffff);
			g.drawString("Press FIRE to go back to menu", getWidth() / 2,getHeight() - 5, g.HCENTER | g.BOTTOM);
		}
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
        } catch (RecordStoreException ex) {
        	ex.printStackTrace();
        }
    }
 
	
    private String readData() {
        byte[] data = new byte[5];
        try {
            // The five-byte buffer fits scores of up to five digits; a longer record gets a buffer
            // of its own size so getRecord has room for it.
            if (rms.getRecordSize(1) > data.length) {
                data = new byte[rms.getRecordSize(1)];
            }
            int len = rms.getRecord(1, data, 0);
            return new String(data, 0, len);            
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return null;
    }

 
    private void editData(String data){
		try {
			rms.setRecord(1, data.getBytes(), 0, data.getBytes().length);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}
}
