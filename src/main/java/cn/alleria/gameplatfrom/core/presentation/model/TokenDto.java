/*
 * Extends LoginInfoDto with three private notice text fields.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

/**
 * token dto
 */

public class TokenDto extends LoginInfoDto {
	private String notice_title;
	private String notice_content;
	private String notice_stopdate;

}
