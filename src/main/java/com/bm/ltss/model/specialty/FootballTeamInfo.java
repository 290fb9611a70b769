/*
 * Serializable holder for two team images, two team names, an eventMatchTime string and a remind
 * flag. All six values come in through its one constructor and can be changed later through
 * setters.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

public class FootballTeamInfo implements Serializable {
    private String eventMatchTime;//赛况
    private String eventTeamImg1;//队徽1
    private String eventTeamImg2;//队徽2
    private String eventTeamName1;//队名1
    private String eventTeamName2;//队名2
    private boolean isRemind;//是否设置了提醒

    /**
     * The parameter order differs from the field order: images first, then names, then
     * eventMatchTime, then the flag. Swapping two string arguments still compiles, for example a
     * name passed where an image belongs. Because this is the only constructor, Java adds no
     * no-argument constructor, so every instance must supply all six values.
     */
    public FootballTeamInfo(String eventTeamImg1, String eventTeamImg2, String eventTeamName1, String eventTeamName2,
                            String eventMatchTime, boolean isRemind) {
        this.eventTeamImg1 = eventTeamImg1;
        this.eventTeamImg2 = eventTeamImg2;
        this.eventTeamName1 = eventTeamName1;
        this.eventTeamName2 = eventTeamName2;
        this.eventMatchTime = eventMatchTime;
        this.isRemind = isRemind;
    }

    public String getEventTeamImg1() {
        return eventTeamImg1;
    }

    public void setEventTeamImg1(String eventTeamImg1) {
        this.eventTeamImg1 = eventTeamImg1;
    }

    public String getEventTeamImg2() {
        return eventTeamImg2;
    }

    public void setEventTeamImg2(String eventTeamImg2) {
        this.eventTeamImg2 = eventTeamImg2;
    }

    public String getEventTeamName1() {
        return eventTeamName1;
    }

    public void setEventTeamName1(String eventTeamName1) {
        this.eventTeamName1 = eventTeamName1;
    }

    public String getEventTeamName2() {
        return eventTeamName2;
    }

    public void setEventTeamName2(String eventTeamName2) {
        this.eventTeamName2 = eventTeamName2;
    }

    public String getEventMatchTime() {
        return eventMatchTime;
    }

    public void setEventMatchTime(String eventMatchTime) {
        this.eventMatchTime = eventMatchTime;
    }

    /**
     * The flag follows the is/set bean pattern, so bean-style tools see a property named remind.
     */
    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean isRemind) {
        this.isRemind = isRemind;
    }

}
