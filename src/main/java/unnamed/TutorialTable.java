/*
 * Plain holder: TutorialPresenterImpl.cache builds rows from Firestore documents, available and
 * findDefault filter and order them, and toTutorial turns one back into a Tutorial.
 */
package unnamed;

/**
 * A cached tutorial, a row of TUTORIAL_TABLE (see TutorialTableDao); the columns mirror
 * model.bean.Tutorial. newFlag is not stored: the tutorial presenter sets it when it lists.
 */
public class TutorialTable {
    /**
     * The key: the document's id field, or the document id when that field is empty.
     */
    private String tutorialId;
    private String videoId;
    /**
     * Epoch milliseconds; the row stays unlisted until the clock reaches this time.
     */
    private long availableTime;
    /**
     * Epoch milliseconds; orders lists newest first and sets newFlag for uploads within seven
     * days.
     */
    private long uploadTime;
    private String frontImagePath;
    private String bgImagePath;
    /**
     * The presenter compares it with Tutorial.LEVEL_AD and LEVEL_DEFAULT.
     */
    private int level;
    private float whRatio;
    /**
     * 1 when uploaded within NEW_PERIOD at listing time, else 0; the constructor leaves it at 0.
     */
    private int newFlag;

    /**
     * availableTime comes before uploadTime here, unlike Tutorial's constructor.
     */
    public TutorialTable(String tutorialId, String videoId, long availableTime, long uploadTime, String frontImagePath, String bgImagePath, int level, float whRatio) {
        this.tutorialId = tutorialId;
        this.videoId = videoId;
        this.availableTime = availableTime;
        this.uploadTime = uploadTime;
        this.frontImagePath = frontImagePath;
        this.bgImagePath = bgImagePath;
        this.level = level;
        this.whRatio = whRatio;
    }

    public String getTutorialId() {
        return tutorialId;
    }

    public void setTutorialId(String tutorialId) {
        this.tutorialId = tutorialId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(long availableTime) {
        this.availableTime = availableTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public void setFrontImagePath(String frontImagePath) {
        this.frontImagePath = frontImagePath;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getWhRatio() {
        return whRatio;
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }
}
