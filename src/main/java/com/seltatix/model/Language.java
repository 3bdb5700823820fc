/*
 * Plain holder for one language's names, code and flag.
 */
package com.seltatix.model;

/**
 * Language item
 *
 */
public class Language {
	public String name, nameEnglish, code, flag;
}
