/*
 * Pairs a TutorialTable with a flag saying whether to show the ad icon. Both values are fixed at
 * construction, and there are no setters.
 */
package com.ixvoro.doodle.model.bean;

import unnamed.TutorialTable;

public class TutorialItem {
    private TutorialTable tutorialTable;
    private boolean showAdIcon;

    public TutorialItem(TutorialTable tutorialTable, boolean showAdIcon) {
        this.tutorialTable = tutorialTable;
        this.showAdIcon = showAdIcon;
    }

    public TutorialTable getTutorialTable() {
        return tutorialTable;
    }

    public boolean isShowAdIcon() {
        return showAdIcon;
    }

}
