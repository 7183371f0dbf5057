/*
 * Login result for one user, from uid and token to the notice fields. The fields are private with
 * no setters here. JsonAPI.jsonToObject fills such fields from the JSON key with exactly the
 * field's name, so renaming notice_title, notice_content or notice_stopdate would change which key
 * they read, and absent keys leave null or 0.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

/**
 * 登录信息
 */
public class LoginInfoDto extends BaseDto {
	private String uid;
	private String token;
	private String username;
	private String nickname;
	private String phone;
	private String age;
	private String name;
	private int type;
	private int attestation;
	private String notice_title;
	private String notice_content;
	private String notice_stopdate;

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getAge() {
		return age;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getAttestation() {
		return attestation;
	}

	public String getNotice_title() {
		return notice_title;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public String getNotice_stopdate() {
		return notice_stopdate;
	}

}
