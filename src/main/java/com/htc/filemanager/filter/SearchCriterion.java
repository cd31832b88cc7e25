/*
 * Pairs a match type with the text searched for; either may be null.
 */
package com.htc.filemanager.filter;

public class SearchCriterion {
	public CriterionType type;
	public String value;
	public SearchCriterion(CriterionType type, String value){
		this.type = type;
		this.value = value;
	}
}
