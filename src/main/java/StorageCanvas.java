/*
 * Keeps settings and scores in the record store named River, each record saved as name#value text.
 * The constructor opens or creates the store and fills it on first use. setRecord overwrites a
 * record by ID, and loadScore and loadSoundSetting read records back. Errors are printed and
 * swallowed, so callers get defaults instead of exceptions.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class StorageCanvas extends GameCanvas
{
  private RecordStore recordStore;
  private String recordStoreName = "River";
  RiverRacing racing;
  String recordText;
  public int indexSound = 0;
  public int indexPlayer = 1;
  public int indexScore = 2;
  public int maxRecords = 6;

  public StorageCanvas(Display d, RiverRacing racing)
  {
    super(true);
    this.racing = racing;

    try {
      this.recordStore = RecordStore.openRecordStore(this.recordStoreName, true);

      // first run: create the sound record and the player records
      if (this.recordStore.getNextRecordID() < 2) {
        addRecord("sound", "0");

        for (int i = this.recordStore.getNextRecordID(); i <= this.maxRecords; i++) {
          addRecord("Player", "0");
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void addRecord(String name, String score)
  {
    String rec = name + "#" + score;
    byte[] bt = rec.getBytes();
    try
    {
      this.recordStore.addRecord(bt, 0, bt.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setRecord(String name, String score, int index) {
    System.out.println("savedata");
    String rec = name + "#" + score;
    byte[] bt = rec.getBytes();
    try
    {
      this.recordStore.setRecord(index, bt, 0, bt.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ScoreRecord loadScore(int index) {
    ScoreRecord record = new ScoreRecord();
    try
    {
      byte[] data = this.recordStore.getRecord(index);
      String rec = new String(data);
      // Parses the text after the first '#'; with no '#', indexOf returns -1 and the whole text is
      // parsed. Any failure leaves the score at 0.
      record.score = Integer.parseInt(rec.substring(rec.indexOf("#") + 1));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return record;
  }

  public String loadSoundSetting()
  {
    this.recordText = "";
    try {
      byte[] data = this.recordStore.getRecord(1);
      this.recordText = new String(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this.recordText;
  }
}
