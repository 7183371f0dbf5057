/*
 * Plain data holder for game initialisation settings, adding 24 private fields to the error code
 * and messages inherited from BaseDto. Each field has one getter and one setter that pass the
 * value straight through with no checks or conversion, so an unset int reads as 0 and an unset
 * string as null. The class does not override analyseBody, so the inherited version returns its
 * JSON unchanged and fills none of these fields. Because the fields are private, they change only
 * through the setters.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

public class GameInitDto extends BaseDto {

	/**
	 * Two separate integer identifiers, stored independently; nothing here ties id to gameid or
	 * checks the range of either.
	 */
	private int id;
	private int gameid;
	private String gamename;
	/**
	 * Integer stored apart from window_url; neither setter reads or changes the other field.
	 */
	private int window;
	private String window_url;
	private String autonym_url;
	private String agreement_url;
	private String issue_url;
	/**
	 * No range check, so any int, negatives included, is kept exactly as given.
	 */
	private int sandbox;
	private String shareimg;
	private int welfare;
	private String servicetel;
	private String serviceqq;
	private String serviceqqflock;
	private int account;
	private int service;
	/**
	 * Kept as raw text; no date parsing or format check happens in this class.
	 */
	private String createdate;
	/**
	 * Held as one raw string; any structure inside it is not parsed here.
	 */
	private String config;
	private int webview_cache;
	/**
	 * Two parallel version/URL pairs follow: update_version with update_url, and
	 * update_and_version with update_and_url. Each of the four has its own accessors, and none
	 * falls back to another when null.
	 */
	private String update_version;
	private String update_url;
	private String notice_url;
	private String update_and_version;
	private String update_and_url;

	public String getUpdate_and_version() {
		return update_and_version;
	}

	public void setUpdate_and_version(String update_and_version) {
		this.update_and_version = update_and_version;
	}

	public String getUpdate_and_url() {
		return update_and_url;
	}

	public void setUpdate_and_url(String update_and_url) {
		this.update_and_url = update_and_url;
	}

	public int getWebview_cache() {
		return webview_cache;
	}

	public void setWebview_cache(int webview_cache) {
		this.webview_cache = webview_cache;
	}

	public String getUpdate_version() {
		return update_version;
	}

	public void setUpdate_version(String update_version) {
		this.update_version = update_version;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	public String getNotice_url() {
		return notice_url;
	}

	public void setNotice_url(String notice_url) {
		this.notice_url = notice_url;
	}

	public String getAutonym_url() {
		return autonym_url;
	}

	public void setAutonym_url(String autonym_url) {
		this.autonym_url = autonym_url;
	}

	public String getWindow_url() {
		return window_url;
	}

	public void setWindow_url(String window_url) {
		this.window_url = window_url;
	}

	public String getAgreement_url() {
		return agreement_url;
	}

	public void setAgreement_url(String agreement_url) {
		this.agreement_url = agreement_url;
	}

	public String getIssue_url() {
		return issue_url;
	}

	public void setIssue_url(String issue_url) {
		this.issue_url = issue_url;
	}

	public String getShareimg() {
		return shareimg;
	}

	public void setShareimg(String shareimg) {
		this.shareimg = shareimg;
	}

	public int getAccount() {
		return account;
	}

	public void setAccount(int account) {
		this.account = account;
	}

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}

	public int getWelfare() {
		return welfare;
	}

	public void setWelfare(int welfare) {
		this.welfare = welfare;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGameid() {
		return gameid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public int getWindow() {
		return window;
	}

	public void setWindow(int window) {
		this.window = window;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public int getSandbox() {
		return sandbox;
	}

	public void setSandbox(int sandbox) {
		this.sandbox = sandbox;
	}

	public String getServicetel() {
		return servicetel;
	}

	public void setServicetel(String servicetel) {
		this.servicetel = servicetel;
	}

	public String getServiceqq() {
		return serviceqq;
	}

	public void setServiceqq(String serviceqq) {
		this.serviceqq = serviceqq;
	}

	public String getServiceqqflock() {
		return serviceqqflock;
	}

	public void setServiceqqflock(String serviceqqflock) {
		this.serviceqqflock = serviceqqflock;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

}
