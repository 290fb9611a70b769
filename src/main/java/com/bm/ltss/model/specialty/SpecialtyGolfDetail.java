/*
 * Holds the detail of one golf entry as a mutable bean of string fields with plain getters and
 * setters and no logic; every value stays null until it is set and is never parsed or
 * cross-checked. Its fields match MajorGolfTeamList except that it has videoSource in place of
 * shareUrl, so code copying between the two must handle those two fields by hand. All
 * numeric-looking data, such as rankings, round scores and ids, stays as text.
 */
package com.bm.ltss.model.specialty;

/**
 * Unlike the other classes in this package, it does not implement Serializable, so Java object
 * serialization rejects its instances unless that interface is added.
 */
public class SpecialtyGolfDetail {
	/**
     "name": "赛事名称",
     "type3Id", "subTypeid(等级)",
     "type2Id": 1,
     "type1Name": "闪亮视界",
     "type3Name": "登场球员",
     "type2Name": "直播室",
     "racName": "比赛名称",
     "ranking": "场上排名",
     "bannerImg": bannerImg,
     "totalMark": "球员总成绩",
     "nationnality": "国籍",
     "englishName": "英文名",
     "startTime": 开赛时间,
     "startDate": "开赛日期"
     "epicycle"："期数"
     "racId": "聊天室ID"
     "golfId": "高夫赛事id"
     "tid": "球员实时成绩对应id"
     vedioLink": "视频链接地址",
     "vedioTitle": "短片标题",
     "vedioCover": "短片封面地址",
     "thru": "线上排名",
     "r1": "第一轮总成绩",
     "r2": "第二轮总成绩",
     "r3": "第三轮总成绩",
     "r4": "第四轮总成绩"
	 */
	private String name;//赛事名称
	private String type3Id;
	/**
	 * type2Id is typed String, so a caller holding a number has to turn it into text before
	 * calling setType2Id.
	 */
	private String type2Id;
	private String type1Name;
	private String type3Name;
	private String type2Name;
	private String racName;
	/**
	 * ranking and thru are separate text fields with no link between them; as text "10" sorts
	 * before "9", so order by either one only after converting it to a number.
	 */
	private String ranking;
	private String bannerImg;
	private String totalMark;
	private String nationnality;
	private String englishName;
	private String startTime;
	private String startDate;
	private String epicycle;
	private String racId;
	private String golfId;
	private String tid;
	private String vedioLink;
	private String vedioTitle;
	private String vedioCover;
	/**
	 * videoSource is the only field here with the video spelling, while the clip link, title and
	 * cover use vedio, so use each name exactly as written.
	 */
	private String videoSource;
	private String thru;
	/**
	 * The four round scores share one declaration; totalMark is stored separately and never
	 * computed from them, so setting r1 to r4 does not update it.
	 */
	private String r1,r2,r3,r4;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNationnality() {
		return nationnality;
	}

	public void setNationnality(String nationnality) {
		this.nationnality = nationnality;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getType1Name() {
		return type1Name;
	}

	public void setType1Name(String type1Name) {
		this.type1Name = type1Name;
	}

	public String getType3Name() {
		return type3Name;
	}

	public void setType3Name(String type3Name) {
		this.type3Name = type3Name;
	}

	public String getType2Name() {
		return type2Name;
	}

	public void setType2Name(String type2Name) {
		this.type2Name = type2Name;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public String getRacName() {
		return racName;
	}

	public void setRacName(String racName) {
		this.racName = racName;
	}

	public String getType3Id() {
		return type3Id;
	}

	public void setType3Id(String type3Id) {
		this.type3Id = type3Id;
	}

	public String getType2Id() {
		return type2Id;
	}

	public void setType2Id(String type2Id) {
		this.type2Id = type2Id;
	}

	public String getTotalMark() {
		return totalMark;
	}

	public void setTotalMark(String totalMark) {
		this.totalMark = totalMark;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getGolfId() {
		return golfId;
	}

	public void setGolfId(String golfId) {
		this.golfId = golfId;
	}

	public String getEpicycle() {
		return epicycle;
	}

	public void setEpicycle(String epicycle) {
		this.epicycle = epicycle;
	}

	public String getRacId() {
		return racId;
	}

	public void setRacId(String racId) {
		this.racId = racId;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getR2() {
		return r2;
	}

	public void setR2(String r2) {
		this.r2 = r2;
	}

	public String getThru() {
		return thru;
	}

	public void setThru(String thru) {
		this.thru = thru;
	}

	public String getR4() {
		return r4;
	}

	public void setR4(String r4) {
		this.r4 = r4;
	}

	public String getR1() {
		return r1;
	}

	public void setR1(String r1) {
		this.r1 = r1;
	}

	public String getVedioTitle() {
		return vedioTitle;
	}

	public void setVedioTitle(String vedioTitle) {
		this.vedioTitle = vedioTitle;
	}

	public String getVedioLink() {
		return vedioLink;
	}

	public void setVedioLink(String vedioLink) {
		this.vedioLink = vedioLink;
	}

	public String getVedioCover() {
		return vedioCover;
	}

	public void setVedioCover(String vedioCover) {
		this.vedioCover = vedioCover;
	}

	public String getR3() {
		return r3;
	}

	public void setR3(String r3) {
		this.r3 = r3;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}
}
