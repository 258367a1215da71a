/*
 * Holds one work as a plain bean: the empty constructor is for a new work, the full one takes
 * every column, and each field has a getter and a setter.
 */
package unnamed;

/**
 * One stored work, a row of DOODLE_WORK (see DoodleWorkDao). data is the DoodleData as JSON,
 * drawBitmapPath the saved drawing layer and bgBitmapPath the background picture, if any.
 */
public class DoodleInfo {
    /**
     * Stays null until the work is inserted; DoodleEditPresenterImpl.save relies on this to choose
     * between insert and update.
     */
    private Long id;
    private String name;
    /**
     * When an opened work is saved again, the strokes stored here are put before the new ones.
     */
    private String data;
    private int bgColor;
    private String bgBitmapPath;
    /**
     * Every save writes a new timestamped PNG and deletes the file this field pointed to before.
     */
    private String drawBitmapPath;
    /**
     * Milliseconds at the last save. DoodleStore lists works by this value, newest first, then by
     * id.
     */
    private long updateTime;
    /**
     * These four fields hold the editor's brush, pattern, colour and mode as they were at the
     * save.
     */
    private int brushId;
    private int patternId;
    private int color;
    private int mode;

    public DoodleInfo() {
    }

    public DoodleInfo(Long id, String name, String data, int bgColor, String bgBitmapPath, String drawBitmapPath, long updateTime, int brushId, int patternId, int color, int mode) {
        this.id = id;
        this.name = name;
        this.data = data;
        this.bgColor = bgColor;
        this.bgBitmapPath = bgBitmapPath;
        this.drawBitmapPath = drawBitmapPath;
        this.updateTime = updateTime;
        this.brushId = brushId;
        this.patternId = patternId;
        this.color = color;
        this.mode = mode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgBitmapPath() {
        return bgBitmapPath;
    }

    public void setBgBitmapPath(String bgBitmapPath) {
        this.bgBitmapPath = bgBitmapPath;
    }

    public String getDrawBitmapPath() {
        return drawBitmapPath;
    }

    public void setDrawBitmapPath(String drawBitmapPath) {
        this.drawBitmapPath = drawBitmapPath;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getBrushId() {
        return brushId;
    }

    public void setBrushId(int brushId) {
        this.brushId = brushId;
    }

    public int getPatternId() {
        return patternId;
    }

    public void setPatternId(int patternId) {
        this.patternId = patternId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
