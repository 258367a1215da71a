/*
 * TutorialPresenterImpl inserts one with a null id for each unlocked tutorial, and counts the rows
 * matching tutorialId to test for an unlock.
 */
package unnamed;

/**
 * A tutorial unlocked by watching a rewarded ad, a row of TUTORIAL_AD (see TutorialAdDao).
 */
public class TutorialAd {
    private Long id;
    /**
     * The presenter's check prevents duplicates; nothing here does.
     */
    private String tutorialId;

    public TutorialAd(Long id, String tutorialId) {
        this.id = id;
        this.tutorialId = tutorialId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTutorialId() {
        return tutorialId;
    }

    public void setTutorialId(String tutorialId) {
        this.tutorialId = tutorialId;
    }
}
