package com.pelvomex.splite.gateway.model.defaults;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * A bank settle file request and the generated file's description. It is sent and read back as
 * JSON; properties the reply carries beyond these are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettleFile extends BaseModel {

	private String id;

	/**
	 * Token of the generated file; blank when nothing was generated.
	 */
	private String fileToken;

	private String fileName;

	/**
	 * yyyyMMdd
	 */
	private String settleDate;

	private Long fileLength;

	private String secuNo;

	/**
	 * FundDetail or FundBala.
	 */
	private String fileType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileToken() {
		return fileToken;
	}

	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSettleDate() {
		return settleDate;
	}

	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}

	public Long getFileLength() {
		return fileLength;
	}

	public void setFileLength(Long fileLength) {
		this.fileLength = fileLength;
	}

	public String getSecuNo() {
		return secuNo;
	}

	public void setSecuNo(String secuNo) {
		this.secuNo = secuNo;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

}
