/*
 * Maps an output kind to a new parser on each call. Matching is case-sensitive, so "html" falls to
 * the default while "HTML" matches.
 */
package com.brivonix.cat.action;

public class CatOutputFactory {
	public CatOutputParser getParser(String outPut){
		// A null kind throws NullPointerException here rather than reaching the default.
		switch (outPut) {
		case "popup":
			return new CatOutPutPopUp();
		case "mail":
			return new CatOutputMail();
		case "ftp":
			return new CatOutputFTP();
		case "lineage":
			return new CatOutputLineage();
		case "download":
			return new CatOutputDownLoad();
		case "HTML":
			return new CatOutputStringForm();
		case "frame":
			return new CatOutputiFramePopup ();
		default:
			return new CatOutputDafault();
		}
	}
}
