/*
 * Flat holder of twenty-five string fields, each with a getter and setter that store and return
 * the reference as given. No field is parsed, trimmed, validated or defaulted, so every getter
 * returns null until its setter runs, and every setter accepts any string, empty ones included.
 */
package com.bm.ltss.model.amateur;

/**
 * @ClassName: AmateurInfoObject
 * @Description:业余赛事大咖IP的信息实体类
 */
public class AmateurInfoObject {
    private String coverImg;
    /**
     * logoImg1 to logoImg5 are five separate fields, not a list; nothing requires them to be
     * filled in order, so logoImg3 can hold a value while logoImg2 is still null, and code that
     * reads them must check each one.
     */
    private String logoImg1;
    private String logoImg2;
    private String logoImg3;
    private String logoImg4;
    private String logoImg5;
    private String videoImg;
    /**
     * type1Id, type2Id and type3Id are independent strings declared out of numeric order; setting
     * one never changes the others.
     */
    private String type2Id;
    private String cid;
    /**
     * title, title1 and title2 are unrelated fields as far as this class goes; none of them falls
     * back to another when it is null.
     */
    private String title;
    private String type3Id;
    private String type1Id;
    /**
     * coPonsor and sponsor are separate fields, and the accessors keep the coPonsor spelling as
     * getCoPonsor and setCoPonsor.
     */
    private String coPonsor;
    /**
     * pubtime is kept as text, so any date ordering or formatting has to parse it outside this
     * class.
     */
    private String pubtime;
    private String sponsor;
    /**
     * viewScreen and recommend are strings rather than booleans, so callers compare their text;
     * the values they may take are not defined here.
     */
    private String viewScreen;
    private String recommend;
    private String title1;
    private String title2;
    /**
     * videoTitle, videoLink and videoSource sit beside videoImg, but nothing makes them be set
     * together.
     */
    private String videoTitle;
    private String videoLink;
    private String videoSource;
    /**
     * shareUrl, resource and content are stored exactly as given, with no escaping or checks.
     */
    private String shareUrl;
    private String resource;
    private String content;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getLogoImg1() {
        return logoImg1;
    }

    public void setLogoImg1(String logoImg1) {
        this.logoImg1 = logoImg1;
    }

    public String getLogoImg2() {
        return logoImg2;
    }

    public void setLogoImg2(String logoImg2) {
        this.logoImg2 = logoImg2;
    }

    public String getLogoImg3() {
        return logoImg3;
    }

    public void setLogoImg3(String logoImg3) {
        this.logoImg3 = logoImg3;
    }

    public String getLogoImg4() {
        return logoImg4;
    }

    public void setLogoImg4(String logoImg4) {
        this.logoImg4 = logoImg4;
    }

    public String getLogoImg5() {
        return logoImg5;
    }

    public void setLogoImg5(String logoImg5) {
        this.logoImg5 = logoImg5;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getType2Id() {
        return type2Id;
    }

    public void setType2Id(String type2Id) {
        this.type2Id = type2Id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType3Id() {
        return type3Id;
    }

    public void setType3Id(String type3Id) {
        this.type3Id = type3Id;
    }

    public String getType1Id() {
        return type1Id;
    }

    public void setType1Id(String type1Id) {
        this.type1Id = type1Id;
    }

    public String getCoPonsor() {
        return coPonsor;
    }

    public void setCoPonsor(String coPonsor) {
        this.coPonsor = coPonsor;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getViewScreen() {
        return viewScreen;
    }

    public void setViewScreen(String viewScreen) {
        this.viewScreen = viewScreen;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
